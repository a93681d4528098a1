/*
 * Loads SDK settings from the asset "fssdk_config": it decrypts the file with AzDG and copies the
 * entries of the first top-level JSON object into a string map. setSdkConfig parses only while the
 * map is null. The map is created before parsing, so after any attempt later calls return true
 * without reparsing. Lookups give null before loading; getPlatformTag loads on demand, while the
 * other getters do not.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;

import com.oblelio.fusionsdk.util.AzDG;
import com.oblelio.fusionsdk.util.JyLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FusionConfigHelper {

	private static FusionConfigHelper _instance;

	private HashMap<String, String> _keyValues;

	private FusionConfigHelper() {
	}

	public static FusionConfigHelper getInstance() {
		if (_instance == null) {
			_instance = new FusionConfigHelper();
		}
		return _instance;
	}

	public boolean setSdkConfig(Context mContext) {
		boolean iAmOK = true;
		// The asset is read on every call, even after the map already exists.
		byte[] inputfile = getBytesFromAssets(mContext, "fssdk_config");
		if (_keyValues == null) {
			if (inputfile == null) {
				return false;
			}
			String key = "YOUR_CONFIG_KEY";
			byte[] outputfile = AzDG.decrypt(inputfile, key.getBytes());
			_keyValues = new HashMap<String, String>();
			try {
				JSONObject js = new JSONObject(new String(outputfile));
				JSONArray keys = js.names();
				// Empty content or a parse exception returns false and leaves an empty map in
				// place.
				if (keys.length() == 0) {
					iAmOK = false;
					JyLog.e("SDK配置文件错误！内容为空！");
				} else {
					// Only the first name returned by names() is read; any other top-level object
					// is ignored.
					JSONObject configObj = js.getJSONObject(keys.getString(0));
					if (configObj != null) {
						Iterator<String> it = configObj.keys();
						while (it.hasNext()) {// 遍历JSONObject
							String configKey = it.next();
							// optString stores every value as text, so numeric settings such as
							// fs_app_id must be converted by the caller.
							_keyValues.put(configKey, configObj.optString(configKey));
						}
					} else {
						iAmOK = false;
						JyLog.e("SDK配置文件错误！配置项为空！");
					}
				}
			} catch (Exception e) {
				JyLog.e(e.getMessage(), e);
				iAmOK = false;
			}
		}
		return iAmOK;
	}
	/**
	 * @return 返回sdkName配置项
	 */
	public String getSdkName() {
		return getSdkParam("sdk_name");
	}


	/**
	 * @return 获取融合SDK中渠道，从配置文件中读取的
	 */
	public String getPlatformTag(Context context) {
		if (_keyValues == null) {
			setSdkConfig(context);
		}
		return getSdkParam("platform_tag");
	}

	/**
	 * @return 获取融合SDK中应用APPID
	 */
	public int getFsAppID() {
		// Integer.valueOf throws NumberFormatException when fs_app_id is missing or not numeric.
		return Integer.valueOf(getSdkParam("fs_app_id"));
	}

	/**
	 * @return 获取融合SDK中应用APPKEY
	 */
	public String getFsAppKey() {
		return getSdkParam("fs_app_key");
	}

	/**
	 * @param key
	 * @param value
	 *            设置配置项
	 */
	@Deprecated
	public void setSdkParam(String key, String value) {
		// Stores the key exactly as given and does nothing before the config is loaded.
		if (_instance != null) {
			if (_keyValues != null) {
				_keyValues.put(key, value);
			}
		}
	}

	/**
	 * @param key
	 * @return 配置项的值，键名按小写查找
	 */
	public String getSdkParam(String key) {
		String value = null;
		if (_instance != null) {
			if (_keyValues != null) {
				// The key is lowercased before lookup, so getSdkParam("SDK_NAME") finds an entry
				// stored as sdk_name.
				value = _keyValues.get(key.toLowerCase());
			}
		}
		return value;
	}

	/**
	 * Copies the asset in 1 KB chunks and returns null if it cannot be opened or read.
	 */
	public byte[] getBytesFromAssets(Context mContext, String fileName) {
		byte[] buffer = null;
		try {
			BufferedInputStream bis = new BufferedInputStream(mContext
					.getResources().getAssets().open(fileName));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] temp = new byte[1024];
			int count = 0;
			while ((count = bis.read(temp)) != -1) {
				baos.write(temp, 0, count);
			}
			buffer = baos.toByteArray();
			bis.close();
			baos.close();
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
			JyLog.e("getBytesFromAssets error!!!!!! fileName = " + fileName);
		}

		return buffer;
	}

	public String getFromAssets(Context mContext, String fileName) {
		String result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(mContext
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			// Lines are joined without newlines; an empty file gives "" and an error gives null.
			while ((line = bufReader.readLine()) != null)
				result += line;
			bufReader.close();
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
			return null;
		}
		return result;
	}

}
