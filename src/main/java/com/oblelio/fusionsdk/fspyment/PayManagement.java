/*
 * Sends a game's purchase to the platform's pay-request API, then hands the order to the active
 * adapter. fusionSdkPay reads the adapter's pay tokens and lets the MSDK check turn the call into
 * a re-login. Otherwise it sends the request, and its callback reads pay_args: AES-decrypted when
 * enc_type is "AES", else taken as a JSON object. On success pay4Adapter builds the FsOrderInfo
 * and calls the adapter's pay. Failure codes and parse errors reach the listener stored in
 * FsLocalSaveHelper through afterPaySDKFailed, while code 1018 with need_relogin set calls the
 * adapter's pay with empty order objects instead.
 */
package com.oblelio.fusionsdk.fspyment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.CryptAES;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类为支付管理统一入口
 *
 */
public class PayManagement {
	/**
	 * Static and shared; only createManagement writes it in this class.
	 */
	public static Activity activityInstance = null;
	/**
	 * Values of the server's pay_type field: 1, 2 and any unknown value go to pay4Adapter, and 3
	 * only shows a toast.
	 */
	public static final int FUSION_PAY_TYPE_OBLELIO = 1;
	public static final int FUSION_PAY_TYPE_SDK_SELF = 2;
	public static final int FUSION_PAY_TYPE_3RD_SDK = 3;
	public static final String SWIFTPASS_WXPAY_URL = "https://paya.swiftpass.cn/pay/gateway";
	
	public static String WXPackageName = "com.tencent.mm";

	public static void createManagement(Activity mActivity) {
		activityInstance = mActivity;	
	}

	/**
	 * Passes a fixed first argument of 2 with the code and message; with no listener registered
	 * the failure is only logged and the game gets no callback.
	 */
	private static void afterPaySDKFailed(final int errCode,final String errMsg) {
		FsListener listenr = FsLocalSaveHelper.getInstance().getFsListener();
		if(listenr!=null){
			listenr.onPayFailed(2,errCode,errMsg);
		}else {
			JyLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
		}	
	}

	/**融合SDK自行支付
	 * @param activity
	 * @param sdkName
	 * @param payParams
	 * @param roleInfo
	 */
	public static void fusionSdkPay(final Activity activity,
									final String sdkName,
									final FsPayParams payParams,
									final GameRoleInfo roleInfo) {
		// An absent adapter gives "" here; the MSDK check below reads the tokens again on its own.
		final String payTokens = getAdapterPayTokens();
		// A true result means the adapter's pay has already been started for re-login, so no order
		// request is sent.
		if(isCancelAuthorization4MSDK(activity)){
			return;//msdk缺少pfkey时已转为重新登录
		}
		JyApiManager.getInstance().callPayRequest(activity, sdkName, payParams,roleInfo,payTokens , new ApiPayRequestCallback() {
			@Override
			public void onPayRequestCallback(Map<String, Object> mapForJson) {
				// A null map ends the callback without reporting anything to the listener.
				if (mapForJson != null) {
					// The cast to Integer sits outside every try block, so a missing or
					// non-integer code throws out of the callback.
					int resultCode = ((Integer) mapForJson.get("code")).intValue();
					if (resultCode == 0) {
						int payType = ((Integer) mapForJson.get("pay_type")).intValue();
						String deCodeType = (String) mapForJson.get("enc_type");// 解密方式，没有加密直接为空
						String fsBillNo = (String) mapForJson.get("fs_bill_no");// 聚游帐单号
						String strPayArgs = "";
						// When encrypted, pay_args must be a String ciphertext; otherwise it must
						// be a JSONObject or the cast throws.
						if (!TextUtils.isEmpty(deCodeType) && deCodeType.equals("AES")) {
							strPayArgs = CryptAES.AES_Decrypt("YOUR_PAY_ARGS_AES_KEY", (String) mapForJson.get("pay_args"));// 聚游支付参数
						} else {
							strPayArgs = ((JSONObject) mapForJson.get("pay_args")).toString();// 聚游支付参数
						}
						try {
							if (TextUtils.isEmpty(strPayArgs)) {
								JyLog.e("onPayRequestCallback,api error,payArgs is empty");
								afterPaySDKFailed(resultCode,"充值API参数不能为空！");
							} else {

								JSONObject jsPayArgs = new JSONObject(strPayArgs);
								// Type 1 and the final else both call pay4Adapter, so only type 3
								// behaves differently.
								if (FUSION_PAY_TYPE_OBLELIO == payType) {
									pay4Adapter(activity, fsBillNo, jsPayArgs,
												payParams, roleInfo);
								} else if (FUSION_PAY_TYPE_3RD_SDK == payType) {
									Toast.makeText(activity,"无third方式,请联系客服.",Toast.LENGTH_LONG).show();
								} else {
									pay4Adapter(activity, fsBillNo, jsPayArgs,
												payParams, roleInfo);
								}
							}

						} catch (JSONException e) {
							JyLog.e("fusionSdkPay exception=" + e.getMessage(),
									e);
							afterPaySDKFailed(resultCode,e.getMessage());
						}
					} else if (1018 == resultCode) {
						try {
							String temp = ((JSONObject) mapForJson.get("pay_args")).toString();
							JSONObject jsonObject = new JSONObject(temp);
							int needRelogin = jsonObject.optInt("need_relogin");
							if (needRelogin == 1) {//重新登录
								IAdapter adapter = AdapterManager.getAdapter();
								if (adapter != null) {
									final FsOrderInfo orderInfo = new FsOrderInfo();
									final GameRoleInfo extendInfo = new GameRoleInfo();
									adapter.pay(activity, orderInfo, extendInfo, jsonObject);
								}
							} else {
								afterPaySDKFailed(resultCode,(String) mapForJson.get("msg"));
							}
						} catch (Exception e) {
							JyLog.e(e.getMessage());
							afterPaySDKFailed(resultCode, e.getMessage());
						}
					}else {
						String msg = (String) mapForJson.get("msg");
						afterPaySDKFailed(resultCode,msg);
					}
				}
			}
		});
	}

	private static String getAdapterPayTokens() {
		final String payTokens;
		final IAdapter adapter = AdapterManager.getAdapter();
		if (adapter != null) {
			payTokens = adapter.getPayTokens();
		} else {
			payTokens = "";
		}
		return payTokens;
	}
	/**
	 * Runs only when the configured sdk_name is SDK_MSDK. Tokens that do not parse as JSON (such
	 * as "" when no adapter exists) are logged and give false, so the payment goes ahead.
	 */
	private static boolean isCancelAuthorization4MSDK(final Activity activity) {
		if(FusionPlatform.SDK_MSDK.equals(FusionConfigHelper.getInstance().getSdkName())){
			try {
				String payTokens = getAdapterPayTokens();
				JSONObject payTokenJsonObject = new JSONObject(payTokens);
				JyLog.e(payTokenJsonObject.toString());
				// An empty pfkey starts the adapter's pay with fixed args (need_pay 1, pay_gold 1,
				// zoneid "1"). It returns true even when no adapter is set.
				if(TextUtils.isEmpty(payTokenJsonObject.optString("pfkey"))){//pfkey为空则为拒绝授权，重新登录

					JSONObject jsPayArgs  = new JSONObject();
					jsPayArgs.put("need_pay",1);
					jsPayArgs.put("pay_gold",1);
					jsPayArgs.put("zoneid","1");
					final IAdapter adapter = AdapterManager.getAdapter();
					if (adapter != null) {
						final FsOrderInfo orderInfo = new FsOrderInfo();
						final GameRoleInfo extendInfo = new GameRoleInfo();
						adapter.pay(activity, orderInfo, extendInfo, jsPayArgs);
					}
					return true;
				}
			} catch (Exception e) {
				JyLog.e(e.getMessage());
			}

		}
		return false;
	}
	
	/**SDK走适配器充值
	 * @param activity
	 * @param fsBillNo
	 * @param jsPayArgs
	 * @param payParams
	 * @param roleInfo
	 */
	private static void pay4Adapter(Activity activity,String fsBillNo,JSONObject jsPayArgs,FsPayParams payParams,GameRoleInfo roleInfo){
		JyLog.i("pay4Adapter");
		// With no adapter the order is dropped and nothing is reported to the listener.
		IAdapter adapter = AdapterManager.getAdapter();
		if (adapter != null) {
			String fsNotifyUrl = jsPayArgs.optString("fs_notify_url");// 回调地址
			JyLog.i("fsNotifyUrl="+fsNotifyUrl);
			JyLog.i("fsBillNo="+fsBillNo);
			String fsGoodsId = jsPayArgs.optString("fs_goods_id");
			String goodsId = payParams.getGoodsId();
			// A non-empty fs_goods_id from the server replaces the game's goods id; for example, a
			// game id "g1" with server "g9" becomes an order for "g9".
			if(fsGoodsId!=null && fsGoodsId.length()>0){
				goodsId = fsGoodsId;//进行参数替换
				JyLog.i("PayManager fs_goods_id = " + fsGoodsId);
			}
			// Money, name, description and the extra fields come from the game's payParams; only
			// the goods id, bill number and notify URL come from the server.
			FsOrderInfo orderInfo = new FsOrderInfo(payParams.getPayMoney(),
					payParams.getGoodsName(), payParams.getGoodsDesc(), goodsId,
					fsBillNo, fsNotifyUrl);
			orderInfo.setCpExt(payParams.getCpExt());
			orderInfo.setIsSandbox(payParams.getIsSandbox());
			orderInfo.setExchangeGoldRate(payParams.getExchangeGoldRate());
			orderInfo.setGoodsCount(payParams.getGoodsCount());
			adapter.pay(activity, orderInfo, roleInfo, jsPayArgs);
		}
	}

}
