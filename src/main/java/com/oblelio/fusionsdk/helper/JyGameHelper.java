/*
 * Static helpers that build MD5-based login verify keys and check whether an app package is
 * installed.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.security.MessageDigest;

public class JyGameHelper {

	/**
	 * @param loginAccount
	 * @param privateKey
	 * @param timeStamp
	 * @return
	 *         生成带有前缀的MD5（单点登录校验key）
	 */
	public static String getJyLoginVerifyKey(String loginAccount,
			String privateKey, int timeStamp) {
		// For example, account "a", key "k" and timestamp 100 hash "ak100", and the result is
		// "jyvrf_" plus that hex digest.
		String temp = loginAccount + privateKey + timeStamp;
		return ("jyvrf_" + stringToMD5(temp));
	}

	/**
	 * @param text
	 * @return
	 *         生成MD5十六进制字符串
	 */
	public static String stringToMD5(String text) {
		try {
			// 加密后的字符串 
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] encryContext = md.digest(text.getBytes("UTF-8"));
			// 把每一个byte 做一个与运算 0xff;
			StringBuffer buf = new StringBuffer(encryContext.length * 2);

			// Each byte becomes two lowercase hex digits; values below 0x10 get a leading zero, so
			// 0x0a gives "0a" and the result is 32 characters.
			for (byte b : encryContext) {
				// 与运算 
				if ((b & 0xff) < 0x10) {
					buf.append("0");
				}
				// 把十进制转化为 十六进制 
				buf.append(Integer.toHexString(b & 0xff));
			}
			text = buf.toString();
		} catch (Exception e) {
			// On failure the input text itself is returned, cut to 32 characters, not a hash.
			if (text.length() > 32) {
				text = text.substring(0, 32);
			}
		}
		return text;
	}

	public static boolean hasInstallApk(Context context, String packageName)
			throws Resources.NotFoundException {
		boolean flag = true;
		if (TextUtils.isEmpty(packageName)) {
			flag = false;
		} else {
			PackageManager packageManager = context.getPackageManager();
			// type is always 0, so any exception other than NameNotFoundException is rethrown as
			// Resources.NotFoundException; an empty name gives false.
			int type = 0;
			try {
				packageManager.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				flag = false;
			} catch (Exception e) {
				flag = false;
				if (type == 0) {
					throw new Resources.NotFoundException();
				}
			}
		}
		return flag;
	}
}
