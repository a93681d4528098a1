/*
 * Supplies default behaviour for channel adapters. Configuration is read through
 * FusionConfigHelper and session data through FsLocalSaveHelper. Channel subclasses call the
 * after* methods once their own SDK finishes init, login, logout, pay or exit. Each of these
 * methods looks up the FsListener saved in FsLocalSaveHelper, and the game is not notified when no
 * listener is set. A channel login is first sent to the server through JyApiManager, and the
 * listener hears of it only in the server callback. Lifecycle hooks either forward to
 * ThirdComponentsUtil or are left empty for subclasses to override.
 */
package com.oblelio.fusionsdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;

import java.util.Map;

/**
 * 渠道适配器基类
 */
@SuppressLint("DefaultLocale")
public abstract class BaseAdapter implements IAdapter {
	/**
	 * Set only by setAppActivity and null until then. afterLogoutSDK posts through it, so it must
	 * be set before a logout result arrives.
	 */
	private Activity _appActivity = null;
	/**
	 * Landscape until setIsLandScape changes it.
	 */
	private boolean _isLandScape = true;
	private boolean _isAdapterLoginDialog = false;
	/**
	 * Becomes true only when afterInitSDK reports success while a listener is registered.
	 */
	private boolean _isSdkInitSucc = false;
	/**
	 * True by default; a subclass can turn it off with setIsUserBugly.
	 */
	private boolean _isUseBugly = true;
	
	public String getAppName(Activity activity){
		return JyUtil.getAppName(activity, activity.getPackageName());
	}

	@Override
	public boolean isSdkInitSucc() {
		return _isSdkInitSucc;
	}

	@Override
	public boolean isUseBugly() {
		return _isUseBugly;
	}

	public void setIsUserBugly(boolean isUse) {
		_isUseBugly = isUse;
	}

	@Override
    public String getSdkName() {
	    return FusionConfigHelper.getInstance().getSdkName();
    }

	@Override
    public int getFsAppID() {
	    return FusionConfigHelper.getInstance().getFsAppID();
    }

	@Override
	public String getSdkParam(String key) {
		return FusionConfigHelper.getInstance().getSdkParam(key);
	}

	@Override
	public boolean isDebugMode() {
		String isDebugMode = getSdkParam("is_debug");
		// Matches the is_debug parameter without regard to case. "TRUE" or "true" gives true,
		// while null, "1" or "yes" give false. toLowerCase uses the default locale, which the
		// DefaultLocale suppression on the class permits.
		return (isDebugMode != null && isDebugMode.toLowerCase().equals("true"));
	}

	@Override
	public void setIsLandScape(boolean isLandScape) {
		_isLandScape = isLandScape;
	}

	@Override
	public boolean isLandScape() {
		return _isLandScape;
	}

	@Override
	public boolean isAdapterLoginDialog() {
		return _isAdapterLoginDialog;
	}

	@Override
	public boolean isShowUserCenter() {
		return false;
	}

	public void setIsAdapterLoginDialog(boolean isShow){
		_isAdapterLoginDialog = isShow;
	}
	
	@Override
	public void setAppActivity(Activity appActivity) {
		this._appActivity = appActivity;
	}

	/**
	 * 获取应用Activity
	 * @return 应用Activity
	 */
	public Activity getAppActivity(){
		return _appActivity;
	}

	@Override
	public String getLoginAccount() {
		return  FsLocalSaveHelper.getInstance().getLoginAccount();
	}

	/**
	 * 检测SDK
	 * @param activity 应用Activity
	 */
	public void callCheckSdk(Activity activity, Map<String,String> sdkParams, ApiCheckSdkCallback apiCheckSdkCallback){
		JyApiManager.getInstance().callCheckSdk(activity,sdkParams,apiCheckSdkCallback);
	}

	/**
	 * 用户登录时的扩展数据
	 * @return 登录扩展数据
	 */
	public Map<String,String> getFsLoginExts(){
		return FsLocalSaveHelper.getInstance().getFsLoginExts();
	}

	/**
	 * 设置支付扩展数据
	 * @param fsPayExts 扩展数据
	 */
	public void setFsPayExts(Map<String, String> fsPayExts){
		FsLocalSaveHelper.getInstance().setFsPayExts(fsPayExts);
	}

	@Override
	public void switchLogin(Activity activity, String platformName) {
		// Switching is a fresh login on the named platform through login.
		login(activity,platformName);
	}

	/**
	 * 初始化SDK成功回调
	 */
	@Override
	public void afterInitSDK(){
		afterInitSDK(true, 0, "");
	}

	/**
	 * 初始化SDK失败回调
	 * @param code 错误码
	 * @param msg 错误描述
	 */
	@Override
	public void afterInitSDKFailed(int code,String msg){
		afterInitSDK(false, code, msg);
	}

	/**
	 * Shared by the success and failure entry points; the success path passes code 0 and an empty
	 * message.
	 */
	private void afterInitSDK(boolean isInitSuccess,int code,String msg){
		JyLog.i("afterInitSDK,isInitSuccess="+isInitSuccess);
		FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		// Without a listener the result is dropped and _isSdkInitSucc keeps its previous value.
		if(fsListener != null){
			if(isInitSuccess){
				_isSdkInitSucc = true;
				fsListener.onInitSuccess();
				// After the game's listener, FusionSDK receives the success together with the
				// stored app activity, which is null if setAppActivity was never called.
				FusionSDK.getInstance().onInitSuccess(_appActivity);
			}else {
				_isSdkInitSucc = false;
				// The failure is reported with the fixed first argument 2, followed by the
				// channel's code and message.
				fsListener.onInitFailed(2, code, msg);
			}
		}
	}
	
	/**
	 * 注销SDK成功回调
	 */
	@Override
	public void afterLogoutSDK() {
		afterLogoutSDK(true, 0, "");
	}

	/**
	 * 注销SDK失败回调
	 * @param code 错误码
	 * @param msg 错误描述
	 */
	@Override
	public void afterLogoutSDKFailed(int code, String msg){
		afterLogoutSDK(false, code, msg);
	}
	
	/**
	 * The parameters are final because the two anonymous Runnables capture them.
	 */
	private void afterLogoutSDK(final boolean isSuccess,final int code,final String msg){
		JyLog.i("afterLogoutSDK,isSuccess="+isSuccess);
		final FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		if(fsListener != null){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The result is delivered about 500 ms later, posted to the main thread
						// because this code runs on a new background thread. If the sleep is
						// interrupted, the result is never delivered.
						Thread.sleep(500);    // 延迟500毫秒后在UI线程回调注销结果
						
						_appActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(isSuccess){
									// The logout flag is stored before onLogoutSuccess is called.
									FsLocalSaveHelper.getInstance().setLogoutState(true);
									fsListener.onLogoutSuccess();
								}else{
									fsListener.onLogoutFailed(2, code, msg);
								}
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			
			
		}
	}

	/**
	 * 退出SDK成功回调
	 */
	@Override
	public void afterExitSDK(){
		JyLog.i("afterExitSDK");
		FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		if(fsListener != null){
			fsListener.onExitSuccess();
		}
	}

	/**
	 * 登录SDK失败回调
	 * @param code 错误码
	 * @param msg 错误描述
	 */
	@Override
	public void afterLoginSDKFailed(int code,String msg){
		JyLog.i("afterLoginSDKFailed");
		FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		// The platform reported is the one last saved as the login platform, not the configured
		// SDK name that the success path uses.
		String platformName = FsLocalSaveHelper.getInstance().getLoginPlatform();
		if(fsListener != null){
			fsListener.onLoginFailed(platformName,2,code,msg);
		}
	}

	@Override
	public void afterLoginSDK(ApiLoginAccount accountInfo) {
		// This form treats the configured SDK name as the platform and passes no follow-up
		// callback.
		String platformName = FusionConfigHelper.getInstance().getSdkName();
		afterLoginSDK(_appActivity, accountInfo, platformName, null);
	}

	/**
	 * 登录指定平台的SDK成功回调
	 * @param activity 应用Activity
	 * @param accountInfo 账号信息
	 * @param platformName 平台管理名称
	 * @param adapterCallback 回调接口
	 */
	public void afterLoginSDK(final Activity activity, final ApiLoginAccount accountInfo, final String platformName, final IAdapterCallback adapterCallback){
		JyLog.i("afterLoginSDK");
		// The channel account is saved and the logged-out flag cleared before the server call, so
		// both hold even if the server login never answers.
		FsLocalSaveHelper.getInstance().setSdkUserLoginRet(accountInfo);
		FsLocalSaveHelper.getInstance().setLogoutState(false);
		String sdkName = getSdkName();
		// The game is told of the login only after the server returns a LoginUserInfo; the
		// channel's own login result is not passed on directly.
		JyApiManager.getInstance().callLoginAccount(activity, sdkName, platformName, accountInfo, new ApiLoginAccountCallback() {
			@Override
			public void onLoginAccountCallback(LoginUserInfo loginUser) {
				FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
				if(fsListener != null){
					JyLog.i("loginUser = "+loginUser.toString());
					fsListener.onLoginSuccess(platformName, loginUser);
					// adapterCallback runs only when a listener exists, and only after the game
					// has been notified.
					if(adapterCallback != null){
						adapterCallback.onCallback();
					}
				}
				// Login statistics are sent whether or not a listener is set, using the account
				// name from the channel result.
				ThirdSdkUtil.getInstance().statLoginAccount(activity, platformName, accountInfo.accountName);
			}
		});
	}
	
	/**
	 * 支付SDK成功回调
	 */
	@Override
	public void afterPaySDK(){
		afterPaySDK(true, 0, "");
		
		// Third-party components hear of the payment only on success. They receive the pay
		// parameters last saved in FsLocalSaveHelper, even when no listener is set.
		ThirdComponentsUtil.getInstance().onPaySuccess(_appActivity, FsLocalSaveHelper.getInstance().getFsPayParams());
	}

	/**
	 * 支付SDK失败回调
	 * @param code 错误码
	 * @param msg 错误描述
	 */
	@Override
	public void afterPaySDKFailed(int code, String msg) {
		afterPaySDK(false, code, msg);
	}
	
	private void afterPaySDK(boolean isPaySuccess, int code, String msg){
		JyLog.i("afterPaySDK,isPaySuccess="+isPaySuccess);
		FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		if(fsListener != null){
			if(isPaySuccess){
				fsListener.onPaySuccess();
			}else {
				fsListener.onPayFailed(2, code, msg);
			}
		}else{
			JyLog.e("afterPaySDK，未设置SDK支付监听器,无法回调支付结果");
		}
	}

	/**
	 * 通知支付结果
	 * @param context 应用Activity
	 * @param fsOrderInfo 订单信息
	 * @param payTokens 支付token
	 */
	public void afterPayNotify(Activity context, FsOrderInfo fsOrderInfo, String payTokens){
		JyLog.i("afterPayNotify");
		String sdkName = FusionConfigHelper.getInstance().getSdkName();
		// Forwards the order and the channel's pay tokens to the server under the configured SDK
		// name. The game listener is not called here.
		JyApiManager.getInstance().callPayNotify(context,sdkName,fsOrderInfo,payTokens);
	}

	@Override
	public void afterExtendSDK(int type, String msg) {
		JyLog.i("afterExtendSDK");
		FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		if(fsListener != null){
			fsListener.onExtendResult(type,msg);
		}
	}

	/**
	 * 获取支付token
	 * @return 支付token
	 */
	@Override
	public String getPayTokens() {
		// Default for channels that have no pay tokens; a subclass overrides it when its SDK
		// supplies them.
		return "";
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// By default no optional methods are reported. The two callFunction overloads likewise
		// return null until a subclass handles them.
		return false;
	}
	
	@Override
	public String callFunction(Activity activity,int funcType,String funcParams) {
		return null;
	}

	@Override
	public String callFunction(Activity activity,String funcName,String funcParams) {
		return null;
	}

	/**
	 * Always returns null. For the key of extend type TYPE_FS_EXT_INFO, the value instead arrives later
	 * through afterExtendSDK(TYPE_FS_EXT_INFO, result) from a network request.
	 */
	@Override
	public String getExtrasConfig(String key) {
		// key must not be null, since equals is called on it. Only the name of TYPE_FS_EXT_INFO
		// starts the request; any other key has no effect.
		if(key.equals(FusionExtendListenerType.getDesc(FusionExtendListenerType.TYPE_FS_EXT_INFO))){
			JyApiManager.getInstance().callFsExtInfoRequest(_appActivity, new JyRequestCallback() {
				@Override
				public boolean onRequestCallback(int requestType, boolean isNetworkSucc, String result) {
					BaseAdapter.this.afterExtendSDK(FusionExtendListenerType.TYPE_FS_EXT_INFO, result);
					return false;
				}
			});
		}
		return null;
	}

	@Override
	public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
		
	}

	@Override
	public void showFloatView(Activity activity, boolean isShow) {
		
	}

	@Override
	public void showUserCenter(Activity activity, boolean isShow) {
		
	}

	@Override
	public void onCreate(Activity activity) {
		
	}

	@Override
	public void onStart(Activity activity) {
		// The start, resume, pause, stop and destroy hooks forward to ThirdComponentsUtil. A
		// subclass that overrides them should call super to keep those components informed.
		ThirdComponentsUtil.getInstance().onStart(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

	@Override
	public void onResume(Activity activity) {
		ThirdComponentsUtil.getInstance().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		ThirdComponentsUtil.getInstance().onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		ThirdComponentsUtil.getInstance().onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		ThirdComponentsUtil.getInstance().onDestroy(activity);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onRestoreInstanceState(Bundle outState) {
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void onBackPressed() {
		
	}

	@Override
	public SDKUserInfo queryUserInfo() {
		return null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
}
