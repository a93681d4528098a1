/*
 * Sets up the optional statistics and payment SDKs named in the fusion config and forwards role,
 * account and payment events to them. init must run first: until it creates an SDK object, the
 * matching forward methods skip the call. Each forward logs and swallows exceptions, so a failing
 * SDK does not reach the caller.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.thirdsdk.IPay3rdSdk;
import com.oblelio.fusionsdk.thirdsdk.IStat3rdSdk;
import com.oblelio.fusionsdk.thirdsdk.ThirdSdkDdyouxi;

import org.json.JSONObject;

public class ThirdSdkUtil {
	
	private static ThirdSdkUtil _instance = null;
	
	/**
	 * These stay null unless init finds "ddyouxi" for the matching config param; null means every
	 * forward of that kind is skipped.
	 */
	private IPay3rdSdk pay3rdSdk = null;
	private IStat3rdSdk stat3rdSdk = null;

	private ThirdSdkUtil() {

	}
	
	public static ThirdSdkUtil getInstance() {		
		if (_instance == null) {
			_instance = new ThirdSdkUtil();
		}	
		return _instance;
	}
	
	public void init(Activity activity, String channelTag) {
		JyLog.i("ThirdSdkUtil, init");
		
		String sdkName = FusionConfigHelper.getInstance().getSdkName(); 

		// 初始化操作
		String stat_3rd_sdk = FusionConfigHelper.getInstance().getSdkParam("stat_3rd_sdk");
		String pay_3rd_sdk = FusionConfigHelper.getInstance().getSdkParam("pay_3rd_sdk");
		// Either param alone is enough to proceed; any value other than "ddyouxi" leaves that SDK
		// null.
		if (stat_3rd_sdk != null || pay_3rd_sdk != null) {
			
			String stat_app_id = FusionConfigHelper.getInstance().getSdkParam("stat_app_id");
			String stat_app_key = FusionConfigHelper.getInstance().getSdkParam("stat_app_key");
			try {
				// stat sdk
				if ("ddyouxi".equals(stat_3rd_sdk)) {
					stat3rdSdk = new ThirdSdkDdyouxi();
					stat3rdSdk.initStat(activity, stat_app_id, stat_app_key, channelTag, sdkName);
				}
				
				// pay sdk
				if ("ddyouxi".equals(pay_3rd_sdk)) {
					pay3rdSdk = new ThirdSdkDdyouxi();
					// Payment reuses the stat_app_id and stat_app_key params and gets its own
					// ThirdSdkDdyouxi instance, separate from the statistics one.
					pay3rdSdk.initPay(stat_app_id, stat_app_key, channelTag, sdkName);
				}
			} catch (Exception e) {
				JyLog.e("ThirdSdkUtil init exception=" + e.getMessage(), e);
			}
		}	
	}
	
	public void statCreateRole(Activity activity, GameRoleInfo gameRoleInfo) {
		// 创建角色				
		if (stat3rdSdk != null) {
			JyLog.i("ThirdSdkUtil, statCreateRole");
			try {
				stat3rdSdk.statCreateRole(activity, gameRoleInfo);
			} catch (Exception e) {
				JyLog.e("ThirdSdkUtil statCreateRole exception=" + e.getMessage(), e);
			}					
		}
	}
	
	public void statLoginRole(Activity activity, GameRoleInfo gameRoleInfo) {
		// 登录角色				
		if (stat3rdSdk != null) {
			JyLog.i("ThirdSdkUtil, statLoginRole");
			try {
				stat3rdSdk.statLoginRole(activity, gameRoleInfo);
			} catch (Exception e) {
				JyLog.e("ThirdSdkUtil statLoginRole exception=" + e.getMessage(), e);
			}					
		}
	}
	
	public void statLoginAccount(Activity activity, String platformName,  String accountName) {
		// 账号相关信息
		if (stat3rdSdk != null) {
			JyLog.i("ThirdSdkUtil, statLoginAccount");
			try {
				stat3rdSdk.statLoginAccount(activity, platformName, accountName);
			} catch (Exception e) {
				JyLog.e("ThirdSdkUtil statLoginAccount exception=" + e.getMessage(), e);
			}					
		}
	}
	
	/**
	 * Only this method forwards to the pay SDK; the order info, role info and JS arguments are
	 * handed over as given.
	 */
	public void pay3rdSdk(Activity activity, FsOrderInfo orderInfo, GameRoleInfo gameRoleInfo, JSONObject jsPayArgs) {
		// 支付
		if (pay3rdSdk != null) {
			JyLog.i("ThirdSdkUtil, pay3rdSdk");
			try {
				pay3rdSdk.doPay(activity, orderInfo, gameRoleInfo, jsPayArgs);
			} catch (Exception e) {
				JyLog.e("ThirdSdkUtil pay3rdSdk exception=" + e.getMessage(), e);
			}					
		}
	}
	
}
