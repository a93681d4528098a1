/*
 * Forwards SDK events to an optional companion class that is loaded by name and called only
 * through reflection, so the host needs no compile-time link to it. init decides from the app's
 * manifest meta-data whether the companion is used, creates it, and passes it the meta-data plus
 * the channel tag. Until init finds that flag, every other call returns without calling anything.
 * Payment and role events are packed into JSON objects, while notification and lifecycle events
 * pass their arguments through unchanged.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdComponentsUtil {
	
	private static ThirdComponentsUtil _instance = null;
	
	/**
	 * Fully qualified name of the companion class that init loads and creates with its no-argument
	 * constructor.
	 */
	public static String FS_THIRD_COMPONENTS_NAME = "com.oblelio.fsthirdcomponents.FsThirdUtils";
	
	/**
	 * Set only by init and false until then, which turns every forwarded call into a no-op.
	 */
	private boolean _isUseThirdComponents;
	
	/**
	 * Keyed by method name alone, so overloads share one entry: whichever signature is found first
	 * is reused for all later calls with that name.
	 */
	private HashMap<String, Method> thirdComponentMethods = new HashMap<String, Method>();

	private static Class<?> thirdComponentCls;
	private static Object thirdComponentInstance;
	
	private ThirdComponentsUtil() {
		
	}
	
	public static ThirdComponentsUtil getInstance() {
		try {
			if (_instance == null) {
				_instance = new ThirdComponentsUtil();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return _instance;
	}
	
	/**
	 * Returns the invoked method's result, null when the companion is disabled, or an empty string
	 * if lookup or invocation throws; exceptions are printed, not rethrown.
	 */
	protected Object callThirdComponentsMethod(String name, Object... args) {
		Method method = null;
		if (_isUseThirdComponents == false) {
			return null;
		}
		
		try {
			Object retObj = null;
			
			if (thirdComponentMethods.containsKey(name) == false) {
				// getMethods lists public methods, inherited ones included; the first one with a
				// matching name supplies the parameter types for getMethod below.
				Method[] methods = thirdComponentCls.getMethods();
				// Sized by the number of arguments passed, so that count must equal the parameter
				// count of the matched method.
				Class<?>[] parameterTypes = new Class<?>[args.length];
				
				for(int i=0; i<methods.length; i++) {
					Method tempMethod = methods[i];
					if (name.equals(tempMethod.getName())) {
						Class<?>[] paramterClsTmp = methods[i].getParameterTypes();
						for(int j=0; j<paramterClsTmp.length; j++) {
							parameterTypes[j] = Class.forName(paramterClsTmp[j].getName());
						}
						break;
					}
				}
			
				method = thirdComponentCls.getMethod(name, parameterTypes);			
				// Cached before the first invoke, so later calls skip the scan even if this one
				// throws.
				thirdComponentMethods.put(name, method);

				retObj = method.invoke(thirdComponentInstance, args);
			}
			else {
				method = thirdComponentMethods.get(name);
				retObj = method.invoke(thirdComponentInstance, args);
			}
			
			return retObj;	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	//
	// 初始化接口
	// 
	public void init(Activity activity, String channel_tag) {
		JyLog.i("ThirdComponentsUtil, init");
		
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			JSONObject thirdSDKParamsJson = new JSONObject();
			
			// Only the presence of the USE_THIRD_COMPONENTS key matters, not its value; an app
			// with no meta-data at all also disables the companion.
			_isUseThirdComponents = appInfo.metaData != null && appInfo.metaData.containsKey("USE_THIRD_COMPONENTS");	
			JyLog.i("ThirdComponentsUtil, _isUseThirdComponents = " + String.valueOf(_isUseThirdComponents));
			if (_isUseThirdComponents) {
				// 在 init参数里 添加 渠道标识 channel_tag
				thirdSDKParamsJson.put("channel_tag", channel_tag);
				// 获取 meta-data 信息
				for(String key : appInfo.metaData.keySet()) {
					// Every meta-data entry is copied in, so a key named channel_tag would replace
					// the value put just above.
					thirdSDKParamsJson.put(key, appInfo.metaData.get(key));
				}	
				
				thirdComponentCls = Class.forName(FS_THIRD_COMPONENTS_NAME);
				// These fields are static, so the class and instance outlive the call; a failure
				// here is logged by the catch below and leaves them unset.
				thirdComponentInstance = thirdComponentCls.newInstance();

				// 调用其中的 init方法
				callThirdComponentsMethod("init", activity, thirdSDKParamsJson);
			}	
			
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
		}
		
	}
	
	//
	// 支付接口
	// 
	public void pay(Activity activity, FsPayParams fsPayParams) {
		try {
			if (_isUseThirdComponents) {
				JSONObject data = new JSONObject();
				
				// The account comes from the locally saved login, not from fsPayParams.
				data.put("account_name", FsLocalSaveHelper.getInstance().getLoginAccount());
				// pay and onPaySuccess send the same twelve keys, so the companion sees matching
				// data for an order before and after payment.
				data.put("pay_money", fsPayParams.getPayMoney());
				data.put("goods_name", fsPayParams.getGoodsName());
				data.put("goods_desc", fsPayParams.getGoodsDesc());
				data.put("goods_id", fsPayParams.getGoodsId());
				data.put("goods_count", fsPayParams.getGoodsCount());
				data.put("cp_order_id", fsPayParams.getCpOrderId());
				data.put("cp_notify_url", fsPayParams.getCpNotifyUrl());
				data.put("cp_ext", fsPayParams.getCpExt());
				data.put("is_sandbox", fsPayParams.getIsSandbox());
				data.put("pay_type", fsPayParams.getPayType());
				data.put("exchange_good_rate", fsPayParams.getExchangeGoldRate());
				
				JyLog.i("ThirdComponentsUtil, pay, fsPayParams = " + data.toString());
				callThirdComponentsMethod("pay", activity, data);
			}			
		} catch (JSONException e) {
			JyLog.e(e.getMessage(), e);
		}
	}
	
	//
	// 支付成功后 调用这个接口
	// 
	public void onPaySuccess(Activity activity, FsPayParams fsPayParams) {
		try {
			if (_isUseThirdComponents) {
				JSONObject data = new JSONObject();
				
				data.put("account_name", FsLocalSaveHelper.getInstance().getLoginAccount());
				data.put("pay_money", fsPayParams.getPayMoney());
				data.put("goods_name", fsPayParams.getGoodsName());
				data.put("goods_desc", fsPayParams.getGoodsDesc());
				data.put("goods_id", fsPayParams.getGoodsId());
				data.put("goods_count", fsPayParams.getGoodsCount());
				data.put("cp_order_id", fsPayParams.getCpOrderId());
				data.put("cp_notify_url", fsPayParams.getCpNotifyUrl());
				data.put("cp_ext", fsPayParams.getCpExt());
				data.put("is_sandbox", fsPayParams.getIsSandbox());
				data.put("pay_type", fsPayParams.getPayType());
				data.put("exchange_good_rate", fsPayParams.getExchangeGoldRate());
				
				JyLog.i("ThirdComponentsUtil, onPaySuccess, fsPayParams = " + data.toString());
				callThirdComponentsMethod("onPaySuccess", activity, data);
			}			
		} catch (JSONException e) {
			JyLog.e(e.getMessage(), e);
		}
	}
	
	//
	// 游戏角色信息接口
	// 
	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
		try {
			if (_isUseThirdComponents) {
				JSONObject data = new JSONObject();
				
				data.put("account_name", FsLocalSaveHelper.getInstance().getLoginAccount());
				data.put("coin_num", gameRoleInfo.getCoinNum());
				data.put("create_time", gameRoleInfo.getCreateRoleTime());
				data.put("data_type", gameRoleInfo.getDataType());
				data.put("family_name", gameRoleInfo.getFamilyName());
				data.put("role_category", gameRoleInfo.getRoleCategory());
				data.put("role_id", gameRoleInfo.getRoleID());
				data.put("role_level", gameRoleInfo.getRoleLevel());
				data.put("role_name", gameRoleInfo.getRoleName());
				data.put("server_id", gameRoleInfo.getServerID());
				data.put("server_name", gameRoleInfo.getServerName());
				data.put("vip_level", gameRoleInfo.getVipLevel());
				
				JyLog.i("ThirdComponentsUtil, submitGameRoleInfo, gameRoleInfo = " + data.toString());
				// Role data is forwarded under the companion method name submitData, not
				// submitGameRoleInfo.
				callThirdComponentsMethod("submitData", activity, data);
			}			
		} catch (JSONException e) {
			JyLog.e(e.getMessage(), e);
		}
	}
	
	//
	// 本地推送
	// 
	public void addLocalNotification(Activity activity, String title, String content, String message_time) {
		// Arguments are passed through unpacked, so the companion needs a method taking these four
		// parameters.
		callThirdComponentsMethod("addLocalNotification", activity, title, content, message_time);
	}
	
	//
	// 生命周期  onResume
	// 
	public void onResume(Activity activity) {
		// Lifecycle forwards have no flag check of their own; callThirdComponentsMethod returns
		// null while the companion is disabled.
		callThirdComponentsMethod("onResume", activity);
	}
	
	//
	// 生命周期  onPause
	// 
	public void onPause(Activity activity) {
		callThirdComponentsMethod("onPause", activity);
	}
	
	//
	// 生命周期  onStart
	// 
	public void onStart(Activity activity) {
		callThirdComponentsMethod("onStart", activity);
	}
	
	//
	// 生命周期  onStop
	// 
	public void onStop(Activity activity) {
		callThirdComponentsMethod("onStop", activity);
	}
	
	//
	// 生命周期  onDestroy
	// 
	public void onDestroy(Activity activity) {
		callThirdComponentsMethod("onDestroy", activity);
	}
	
}
