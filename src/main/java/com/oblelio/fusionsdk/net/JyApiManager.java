/*
 * Wraps each backend call the SDK makes (SDK check, account login, pay order request, pay result
 * notification, extra game info and activation) in an anonymous ApiRequestCallback and hands it to
 * JyNetWorker.requestData. Each callback builds its JSON body in getDataJson from the call
 * arguments, FusionConfigHelper, FsLocalSaveHelper and device data from FsStatUtil, then routes
 * the server code either to a caller-supplied callback or to the shared FsListener. State flows
 * between calls through FsLocalSaveHelper: a successful login stores the login UUID, account and
 * login extras, and callPayRequest refuses to run until a login UUID is present. A static flag
 * blocks overlapping pay requests, and an instance counter limits how often a failed pay
 * notification is retried.
 */
package com.oblelio.fusionsdk.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblelio.fusionsdk.constant.JyConstanst;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.inf.ApiSendActivationCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.FsStatUtil;
import com.oblelio.fusionsdk.util.JyJsonObject;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API调用管理类
 */
public class JyApiManager {

	/**
	 * Created eagerly when the class loads, so every caller of getInstance shares this one object
	 * and therefore the same payNotifyTimes counter.
	 */
	private static JyApiManager instance = new JyApiManager();

	/**
	 * Loading text passed to the request callback for the SDK check; the other TIP_ strings are
	 * passed the same way for their requests.
	 */
	private static String TIP_CHECK_SDK = "正在初始化SDK，请稍候....";
	private static String TIP_LOGIN = "正在请求登录数据，请稍候....";
	private static String TIP_PAY = "正在请求充值数据，请稍候....";
	private static String TIP_PAY_NOTIFY = "正在请求充值结果，请稍候....";
	/**
	 * Message handed to the FsListener failure methods when the user cancels after a network
	 * error, for both login and pay.
	 */
	private static String TIP_NETWORK_ERR_CANCEL = "调用SDK的API函数发生网络错误";
	// 充值通知失败，重试次数和重试间隔时间
	private static final int CALL_PAY_NOTIFY_TIMES = 3;
	/**
	 * Milliseconds; callPayNotifyAgain sleeps this long on a background thread before each
	 * notification retry.
	 */
	private static final int CALL_PAY_NOTIFY_INTERVAL = 5000;
	
	/**
	 * Static, so the guard covers all pay requests in the process; it is set only after
	 * callPayRequest's checks pass and cleared on every callback path of that request.
	 */
	private static int IS_AGAIN_REQUEST = 0;  //0 无进行中的充值请求，1 充值请求进行中，不再重复请求
	/**
	 * Failed notification attempts for the current order; reset only by callPayNotify and when the
	 * retry limit is passed.
	 */
	private int payNotifyTimes = 0;

	/**
	 * Returns the shared instance.
	 */
	public static JyApiManager getInstance() {
		if (instance == null) {
			instance = new JyApiManager();
		}
		return instance;
	}

	/**
	 * 请求登录
	 * 
	 * @param context
	 * @param platformName
	 *            当前登录平台
	 * @param loginAccountInfo
	 *            登录平台相关参数
	 * @param apiLoginAccountCallback
	 *            登录API回调接口对象
	 */
	public void callLoginAccount(final Activity context, final String sdkName, final String platformName,
			final ApiLoginAccount loginAccountInfo, final ApiLoginAccountCallback apiLoginAccountCallback) {
		// The listener is read once, when the request is built, so a listener registered
		// afterwards is not used for this request.
		final FsListener fsFsListener = FsLocalSaveHelper.getInstance().getFsListener();
		ApiRequestCallback loginRequest = new ApiRequestCallback(context, TIP_LOGIN, JyConstanst.LOGIN_ACCOUNT_URL) {

			@Override
			public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
				// Request body: app and platform identity, the account data from the login
				// platform, channel tag and device identifiers; the app and package fields are
				// added only when isSendStat is set.
				JyJsonObject jsObj = new JyJsonObject();
				jsObj.put("req_time", JyUtil.now());
				jsObj.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
				jsObj.put("sdk_name", sdkName);
				jsObj.put("platform_name", platformName);
				jsObj.put("account_name", loginAccountInfo.accountName);
				jsObj.put("account_detail", loginAccountInfo.accountDetail);
				jsObj.put("channel_tag", fsInitParams.channel_tag);
				
				jsObj.put("imei", FsStatUtil.getPhoneIMEI(context));
				jsObj.put("android_id", FsStatUtil.getAndroidId(context)); 
				jsObj.put("fac_no", FsStatUtil.getFacNo(context));
				jsObj.put("devc_info", FsStatUtil.getDeviceInfo());
				if (fsInitParams.isSendStat) {
					jsObj.put("client_ip", FsStatUtil.getIpAddress(context));
					jsObj.put("app_name", FsStatUtil.getAppName(context));
					jsObj.put("pkg_name", FsStatUtil.getPackageName(context));
					jsObj.put("pkg_ver", FsStatUtil.getPackageVersion(context));
				}
				return jsObj;
			}

			// Retrying rebuilds the whole request from the same arguments, so req_time is fresh on
			// each attempt.
			@Override
			public void onNetworkErrOkCallback() {
				// 重新请求数据
				callLoginAccount(context, sdkName, platformName, loginAccountInfo, apiLoginAccountCallback);
			}

			@Override
			public void onNetworkErrCancelCallback() {
				// A cancelled network error reports the fixed pair 3, 3 with
				// TIP_NETWORK_ERR_CANCEL, while a server error below passes 2 with the server's
				// own code.
				if (fsFsListener != null) {
					fsFsListener.onLoginFailed(platformName, 3, 3, TIP_NETWORK_ERR_CANCEL);
				}
			}

			@Override
			public void onApiRequestCallback(int code, String msg, Map<String, Object> returnVals) {
				if (code == 0) {
					// Read without a containsKey check; String.valueOf turns a missing value into
					// the text "null", whereas the optional keys below default to an empty string.
					String loginAccount = String.valueOf(returnVals.get("login_account"));
					String loginUUID = "";
					if (returnVals.containsKey("login_uuid")) {
						loginUUID = String.valueOf(returnVals.get("login_uuid"));
					}
					String fsLoginExts = "";
					if (returnVals.containsKey("fs_login_exts")) {
						fsLoginExts = String.valueOf(returnVals.get("fs_login_exts"));
					}
					String token = "";
					if (returnVals.containsKey("token")) {
						token = String.valueOf(returnVals.get("token"));
					}
					String platformUid = "";
					if (returnVals.containsKey("platform_uid")) {
						platformUid = String.valueOf(returnVals.get("platform_uid"));
					}
					String platformToken = "";
					if (returnVals.containsKey("platform_token")) {
						platformToken = String.valueOf(returnVals.get("platform_token"));
					}
					String platformTime = "";
					if (returnVals.containsKey("platform_time")) {
						platformTime = String.valueOf(returnVals.get("platform_time"));
					}
					// 本地保存登录UUID
					FsLocalSaveHelper.getInstance().setLoginUUID(loginUUID);
					// 本地保存登录账号
					FsLocalSaveHelper.getInstance().setLoginAccount(loginAccount);
					// 保存登录扩展信息
					setFsLoginExts(fsLoginExts);

					// Built from the account, token, platform uid and platform time; the other
					// parsed values go only to local storage.
					LoginUserInfo user = new LoginUserInfo(loginAccount, token, platformUid, platformTime);
					apiLoginAccountCallback.onLoginAccountCallback(user);
				} else { // 登录失败
					if (fsFsListener != null) {
						fsFsListener.onLoginFailed(platformName, 2, code, msg);
					}
				}
			}
		};

		// 请求登录
		JyNetWorker.requestData(JyConstanst.LOGIN_ACCOUNT_URL, loginRequest, 107);
	}

	/**
	 * 请求初始化SDK
	 * 
	 * @param context
	 * @param sdkParams
	 * @param apiCheckSdkCallback
	 */
	public void callCheckSdk(final Activity context, final Map<String, String> sdkParams, final ApiCheckSdkCallback apiCheckSdkCallback) {
		final FsListener fsFsListener = FsLocalSaveHelper.getInstance().getFsListener();
		// Same pattern as login, but the request carries the caller's sdkParams instead of device
		// identifiers.
		ApiRequestCallback checkSdkRequest = new ApiRequestCallback(context, TIP_CHECK_SDK, JyConstanst.CHECK_SDK_URL) {

			@Override
			public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
				JyJsonObject jsObj = new JyJsonObject();
				jsObj.put("req_time", JyUtil.now());
				jsObj.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
				Set<String> keys = sdkParams.keySet();
				// Every entry of sdkParams is copied into the body as its own top-level field,
				// after req_time and fs_app_id.
				for (String key : keys) {
					jsObj.put(key, sdkParams.get(key));
				}
				jsObj.put("channel_tag", fsInitParams.channel_tag);
				if (fsInitParams.isSendStat) {
					jsObj.put("client_ip", FsStatUtil.getIpAddress(context));
					jsObj.put("app_name", FsStatUtil.getAppName(context));
					jsObj.put("pkg_name", FsStatUtil.getPackageName(context));
					jsObj.put("pkg_ver", FsStatUtil.getPackageVersion(context));
				}
				return jsObj;
			}

			@Override
			public void onNetworkErrOkCallback() {
				// 重新请求数据
				callCheckSdk(context, sdkParams, apiCheckSdkCallback);
			}

			// Left empty, so cancelling after a network error during the SDK check reports nothing
			// to the listener.
			@Override
			public void onNetworkErrCancelCallback() {
			}

			@Override
			public void onApiRequestCallback(int code, String msg, Map<String, Object> returnVals) {
				if (code == 0) {
					// The raw server map goes to the caller unchanged; failures go to onInitFailed
					// with 2 and the server code.
					apiCheckSdkCallback.onCheckSdkCallback(returnVals);
				} else { // 初始化SDK失败
					if (fsFsListener != null) {
						fsFsListener.onInitFailed(2, code, msg);
					}
				}
			}
		};

		// 检查SDK
		JyNetWorker.requestData(JyConstanst.CHECK_SDK_URL, checkSdkRequest, 118);

	}

	/**
	 * 请求充值入口
	 * 
	 * @param context
	 * @param sdkName
	 * @param fsPayParams
	 *            充值参数
	 * @param gameRoleInfo
	 *            角色信息
	 * @param payTokens
	 *            SDK调用插件支付时需要的Token数据
	 * @param apiPayRequestCallback
	 *            充值数据获取完成回调接口对象
	 */
	public void callPayRequest(final Activity context, final String sdkName, final FsPayParams fsPayParams,

	final GameRoleInfo gameRoleInfo, final String payTokens, final ApiPayRequestCallback apiPayRequestCallback) {

		// Drops the call silently while a pay request is in flight, so repeated taps do not create
		// duplicate orders.
		if (IS_AGAIN_REQUEST != 0) {
			return;
		}
		
		if (fsPayParams == null) {
			JyLog.e("未设置获取支付参数所需数据，请检查所传递的参数");
			return;
		}

		// Only negative amounts are rejected; a zero amount passes on to the server.
		if (fsPayParams.getPayMoney() < 0) {
			JyUtil.showTip(context, "充值金额不能小于0");
			return;
		}

		String loginUUID = FsLocalSaveHelper.getInstance().getLoginUUID();

		// A missing UUID means callLoginAccount has not succeeded yet; the tip is shown and the
		// flag stays 0.
		if (TextUtils.isEmpty(loginUUID)) {
			JyUtil.showTip(context, "暂未登录不可使用充值功能");
			JyLog.e("未获取登录数据，请确认是否已经登录");
			return;
		}
		// Set only after all early returns, so a rejected call never leaves the guard locked.
		IS_AGAIN_REQUEST = 1;

		// 获取所用平台
		final String loginPlatform = FsLocalSaveHelper.getInstance().getLoginPlatform();

		final FsListener fsFsListener = FsLocalSaveHelper.getInstance().getFsListener();

		// Pay extras are read once here; later changes to the stored map do not reach this
		// request.
		final Map<String, String> fsPayExtArgs = FsLocalSaveHelper.getInstance().getFsPayExts();
		// 创建充值请求对象
		ApiRequestCallback requestPay = new ApiRequestCallback(context, TIP_PAY, JyConstanst.PAY_REQUEST_URL) {

			@Override
			public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
				// The login UUID is read again from storage while the body is built, not taken
				// from the value checked above.
				JyJsonObject jsObj = new JyJsonObject();
				String accountName = FsLocalSaveHelper.getInstance().getLoginAccount();
				// 登录返回loginUUID
				jsObj.put("login_uuid", FsLocalSaveHelper.getInstance().getLoginUUID());
				jsObj.put("req_time", JyUtil.now());
				jsObj.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
				jsObj.put("sdk_name", sdkName);
				jsObj.put("account_name", accountName);
				// 角色信息
				jsObj.put("role_id", gameRoleInfo.getRoleID());
				jsObj.put("role_name", gameRoleInfo.getRoleName());
				jsObj.put("role_level", gameRoleInfo.getRoleLevel());
				jsObj.put("vip_level", gameRoleInfo.getVipLevel());
				jsObj.put("family_name", gameRoleInfo.getFamilyName());
				jsObj.put("coin_num", gameRoleInfo.getCoinNum());
				jsObj.put("server_id", gameRoleInfo.getServerID());
				jsObj.put("server_name", gameRoleInfo.getServerName());
				// 所用平台
				jsObj.put("platform_name", loginPlatform);
				// 透传SDK参数
				jsObj.put("pay_tokens", payTokens);
				// 充值扩展参数
				if (fsPayExtArgs != null && fsPayExtArgs.size() > 0) {
					// Sent as a nested JSON string and only when there is at least one extra, so
					// an empty or missing map adds no fs_pay_exts field.
					jsObj.put("fs_pay_exts", getFsPayExtsJson(fsPayExtArgs));
				}
				// 充值相关参数
				jsObj.put("pay_money", fsPayParams.getPayMoney());
				jsObj.put("goods_id", fsPayParams.getGoodsId());
				jsObj.put("goods_name", fsPayParams.getGoodsName());
				jsObj.put("goods_desc", fsPayParams.getGoodsDesc());
				jsObj.put("goods_count", fsPayParams.getGoodsCount());

				jsObj.put("pay_type", fsPayParams.getPayType());
				jsObj.put("exchange_gold_rate", fsPayParams.getExchangeGoldRate());
				// cp订单号
				jsObj.put("cp_order_id", fsPayParams.getCpOrderId());
				// cp异步通知url
				jsObj.put("cp_notify_url", fsPayParams.getCpNotifyUrl());
				// cp扩展参数
				jsObj.put("cp_ext", fsPayParams.getCpExt());
				// cp第3方计费sdk参数
				jsObj.put("cp_3rd_pay_sdk", fsPayParams.getCp3rdPaySdk());
				// 是否为沙箱调试
				jsObj.put("is_sandbox", fsPayParams.getIsSandbox());
				// 加密方式(AES)
				jsObj.put("enc_type", "AES");
				
				jsObj.put("channel_tag", fsInitParams.channel_tag);
				jsObj.put("imei", FsStatUtil.getPhoneIMEI(context));
				jsObj.put("android_id", FsStatUtil.getAndroidId(context)); 
				jsObj.put("fac_no", FsStatUtil.getFacNo(context));
				jsObj.put("devc_info", FsStatUtil.getDeviceInfo());
				if (fsInitParams.isSendStat) {
					jsObj.put("client_ip", FsStatUtil.getIpAddress(context));
					jsObj.put("app_name", FsStatUtil.getAppName(context));
					jsObj.put("pkg_name", FsStatUtil.getPackageName(context));
					jsObj.put("pkg_ver", FsStatUtil.getPackageVersion(context));
				}

				return jsObj;
			}

			@Override
			public void onNetworkErrOkCallback() {
				// Must be cleared before calling callPayRequest again, or the guard at the top
				// would return at once and the retry would never be sent.
				IS_AGAIN_REQUEST = 0;
				// 重新请求数据
				callPayRequest(context, sdkName, fsPayParams, gameRoleInfo, payTokens, apiPayRequestCallback);
			}

			@Override
			public void onNetworkErrCancelCallback() {
				// Cleared on cancel too, otherwise no later pay request could start.
				IS_AGAIN_REQUEST = 0;
				if (fsFsListener != null) {
					fsFsListener.onPayFailed(3, 3, TIP_NETWORK_ERR_CANCEL);
				}
			}

			@Override
			public void onApiRequestCallback(int code, String msg, Map<String, Object> returnVals) {
				// Cleared before any branch runs, so the callee may start a new pay request from
				// inside its callback.
				IS_AGAIN_REQUEST = 0;
				
				if (code == 0) {
					apiPayRequestCallback.onPayRequestCallback(returnVals);
                }
                else if( code == 1018 ){  //状态码1018同样交给充值回调处理
                	apiPayRequestCallback.onPayRequestCallback(returnVals);
                } else {
					// 充值错误处理
					if (fsFsListener != null) {
						// Any other code goes to onPayFailed with 2 and the server code and
						// message.
						fsFsListener.onPayFailed(2, code, msg);
					}
				}
			}
		};

		// 充值请求
		JyNetWorker.requestData(JyConstanst.PAY_REQUEST_URL, requestPay, 108);

	}

	/**
	 * 请求充值结果通知
	 * 
	 * @param context
	 * @param sdkName
	 * @param fsOrderInfo
	 *            充值订单数据
	 * @param payTokens
	 *            SDK调用插件支付时需要的Token数据
	 */
	private void doCallPayNotify(final Activity context, final String sdkName, final FsOrderInfo fsOrderInfo, final String payTokens) {
		// Does one notification attempt for an order; counting and limits live in payNotifyTimes,
		// which callPayNotify resets before the first attempt.
		ApiRequestCallback validRequest = null;
		final String loginPlatform = FsLocalSaveHelper.getInstance().getLoginPlatform();
		final FsListener fsFsListener = FsLocalSaveHelper.getInstance().getFsListener();

		validRequest = new ApiRequestCallback(context, TIP_PAY_NOTIFY, JyConstanst.PAY_NOTIFY_URL) {
			@Override
			public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
				JyJsonObject jsObj = new JyJsonObject();
				// The body carries only the bill number, amount, SDK name, platform and pay
				// tokens, no device or role data.
				jsObj.put("fs_bill_no", fsOrderInfo.getFsBillNo());
				jsObj.put("req_time", JyUtil.now());
				jsObj.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
				jsObj.put("sdk_name", sdkName);
				jsObj.put("pay_money", fsOrderInfo.getPayMoney());
				jsObj.put("platform_name", loginPlatform);
				// 透传SDK参数
				jsObj.put("pay_tokens", payTokens);
				
				return jsObj;
			}

			@Override
			public void onNetworkErrOkCallback() {
				// 重新请求验证
				doCallPayNotify(context, sdkName, fsOrderInfo, payTokens);
			}

			@Override
			public void onNetworkErrCancelCallback() {
				if (fsFsListener != null) {
					fsFsListener.onPayFailed(3, 3, TIP_NETWORK_ERR_CANCEL);
				}
			}

			@Override
			public void onApiRequestCallback(int code, String msg,
					Map<String, Object> returnVals) {
				JyLog.i("onApiRequestCallback 通知游戏服务器，code="+code + ",msg="+msg);
				if (code != 0) {
					// Keeps the loading dialog up across the wait, since the retry happens about
					// five seconds later.
					LoadingProgressDialog.getInstance().showProgressDialog(context, TIP_PAY_NOTIFY);
					JyApiManager.this.payNotifyTimes++;
					// Example: the first request fails (count 1), then three retries fail (2, 3,
					// 4); at 4 the count exceeds 3, so an order gets at most four server replies
					// before the error toast.
					if (JyApiManager.this.payNotifyTimes > CALL_PAY_NOTIFY_TIMES) {
						// 重试3次仍然无法成功，提示错误
						JyApiManager.this.payNotifyTimes = 0;
						showErrorTip(context, "充值成功后，通知游戏服务器发生错误，code=" + code + "," + "msg=" + msg);
						LoadingProgressDialog.getInstance().disProgressDialog();
					} else {
						// 重新请求验证
						callPayNotifyAgain(context, sdkName, fsOrderInfo, payTokens);
					}
				} else {
					// Success closes the dialog and reports nothing further to the listener.
					LoadingProgressDialog.getInstance().disProgressDialog();
				}
			}
		};

		// 请求验证
		JyNetWorker.requestData(JyConstanst.PAY_NOTIFY_URL, validRequest, 109);
	}

	/**
	 * 最初请求充值结果通知入口
	 * 
	 * @param context
	 * @param sdkName
	 * @param fsOrderInfo
	 *            充值订单数据
	 * @param payTokens
	 *            SDK调用插件支付时需要的Token数据
	 */
	public void callPayNotify(final Activity context, final String sdkName, final FsOrderInfo fsOrderInfo, final String payTokens) {
		// Reset must come first so a new order does not inherit failures left from an earlier one.
		payNotifyTimes = 0;
		doCallPayNotify(context, sdkName, fsOrderInfo, payTokens);
	}

	/**
	 * 根据配置的次数和间隔时间重试充值通知
	 * 
	 * @param context
	 * @param sdkName
	 * @param fsOrderInfo
	 *            充值订单数据
	 * @param payTokens
	 *            SDK调用插件支付时需要的Token数据
	 */
	private void callPayNotifyAgain(final Activity context, final String sdkName, final FsOrderInfo fsOrderInfo, final String payTokens) {
		// The delay runs on a plain thread so the UI thread is not blocked for the five-second
		// wait.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(CALL_PAY_NOTIFY_INTERVAL);
					// The request is issued back on the activity's UI thread, the same thread the
					// first attempt ran on.
					context.runOnUiThread(new Runnable() {
						public void run() {
							// 回到主线程中重新请求充值通知
							doCallPayNotify(context, sdkName, fsOrderInfo, payTokens);
						}
					});
				} catch (InterruptedException e) {
					// If the sleep is interrupted, the stack trace is printed and this retry is
					// not sent.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 请求游戏额外信息
	 * 
	 * @param context
	 * @param jyRequestCallback
	 */
	public void callFsExtInfoRequest(final Activity context, final JyRequestCallback jyRequestCallback) {
		// Built without a tip string, using the two-argument constructor.
		ApiRequestCallback request = new ApiRequestCallback(context, JyConstanst.REQUEST_FS_EXT_INFO) {

			@Override
			public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
				JyJsonObject jsObj = new JyJsonObject();
				jsObj.put("req_time", JyUtil.now());
				jsObj.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
				jsObj.put("sdk_name", FusionConfigHelper.getInstance().getSdkName());

				return jsObj;
			}

			@Override
			public void onNetworkErrOkCallback() {
				// 重新请求
				callFsExtInfoRequest(context, jyRequestCallback);
			}

			@Override
			public void onNetworkErrCancelCallback() {
				JyLog.e("游戏获取额外信息  网络异常");
			}

			// Left empty; this request takes its reply through onApiRequestJsonCallback instead of
			// the map form.
			@Override
			public void onApiRequestCallback(int code, String msg, Map<String, Object> returnVals) {
			}

			@Override
			public void onApiRequestJsonCallback(int code, String msg, JSONObject returnVals) {
				// On success the whole reply object goes to the caller as JSON text with true;
				// failures are only logged and the callback is not called.
				if (code == 0) {
					JyLog.i("游戏获取额外信息" + returnVals.toString());
					if (jyRequestCallback != null) {
						jyRequestCallback.onRequestCallback(code, true, returnVals.toString());
					}
				} else {
					JyLog.e("游戏获取额外信息  网络异常");
				}
			}
		};
		// 请求额外信息
		JyNetWorker.requestData(JyConstanst.REQUEST_FS_EXT_INFO, request, 119);
	}

	/**
	 * 发送激活信息
	 * 
	 * @param context
	 * @param activationCallback
	 */
	public void sendActivationInfo(final Activity context, final ApiSendActivationCallback activationCallback) {
		// Like the extra-info request, no loading tip is passed; the body carries app, package,
		// channel and device data.
		ApiRequestCallback activationRequest = new ApiRequestCallback(context, JyConstanst.ACTIVATE_URL) {

			@Override
			public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
				JyJsonObject jsObj = new JyJsonObject();
				jsObj.put("req_time", JyUtil.now());
				jsObj.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
				jsObj.put("sdk_name", FusionConfigHelper.getInstance().getSdkName());
				jsObj.put("fac_no", FsStatUtil.getFacNo(context));
				jsObj.put("pkg_name", FsStatUtil.getPackageName(context));
				jsObj.put("channel_tag", fsInitParams.channel_tag);
				jsObj.put("devc_info", FsStatUtil.getDeviceInfo());
				jsObj.put("imei", FsStatUtil.getPhoneIMEI(context));
				jsObj.put("os_ver", FsStatUtil.getSysVersion());

				return jsObj;
			}

			@Override
			public void onNetworkErrOkCallback() {
				// 重新请求
				sendActivationInfo(context, activationCallback);
			}

			@Override
			public void onNetworkErrCancelCallback() {
				JyLog.e("发送激活数据 网络异常");
			}

			@Override
			public void onApiRequestCallback(int code, String msg, Map<String, Object> returnVals) {
				if (code == 0) {
					JyLog.d("activate" + returnVals.toString());
					// A null callback is allowed; the reply is then only logged.
					if (activationCallback != null) {
						activationCallback.onSendActivationCallback(returnVals);
					}
				} else {
					// Any non-zero code is logged with the same text as a network error and the
					// caller gets no callback.
					JyLog.e("发送激活数据 网络异常");
				}
			}
		};
		JyNetWorker.requestData(JyConstanst.ACTIVATE_URL, activationRequest, 111);
	}

	/**
	 * 发送创建角色信息
	 * 
	 * @param activity
	 * @param gameRoleInfo
	 */
	public void sendCreateRoleInfo(final Activity activity, final GameRoleInfo gameRoleInfo) {

	}

	/**
	 * 发送角色登录信息
	 * 
	 * @param activity
	 * @param gameRoleInfo
	 */
	public void sendLoginRoleInfo(final Activity activity, final GameRoleInfo gameRoleInfo) {

	}

	/**
	 * Short toast on the given context; used when pay notification retries run out.
	 */
	private void showErrorTip(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Blank or null input leaves the stored extras untouched; JSON that fails to parse is logged
	 * and nothing is stored.
	 */
	private void setFsLoginExts(String fsLoginExts) {
		if (fsLoginExts != null && fsLoginExts.trim().length() > 0) {
			try {
				// {"key":"value","key":"value"...}
				JSONObject jsObj = new JSONObject(fsLoginExts);
				Map<String, String> maps = new HashMap<String, String>();
				Iterator<String> iterator = jsObj.keys();
				String key = null;
				while (iterator.hasNext()) {
					key = iterator.next();
					// Each top-level value is saved through optString, so {"vip":3} is stored as
					// "vip" to "3" and nested objects are kept as their JSON text.
					maps.put(key, jsObj.optString(key));
				}
				FsLocalSaveHelper.getInstance().setFsLoginExts(maps);
			} catch (JSONException e) {
				JyLog.e("setFsLoginExts," + e.getMessage(), e);
			}
		}
	}

	/**
	 * Builds a flat JSON object from the map and returns its text; if a put throws, the error is
	 * logged and the entries added so far are still returned.
	 */
	private String getFsPayExtsJson(Map<String, String> fsPayExtArgs) {
		JyJsonObject jsDetail = new JyJsonObject();
		try {
			Set<String> keys = fsPayExtArgs.keySet();
			for (String key : keys) {
				jsDetail.put(key, fsPayExtArgs.get(key));
			}
		} catch (JSONException e) {
			JyLog.e("getFsPayExtArgsJson," + e.getMessage(), e);
		}
		return jsDetail.toString();
	}

}
