package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.inf.IFusionActivitySDK;

import org.json.JSONObject;

/**
 * Contract each channel adapter fulfils for Fusion; the after* methods carry results from the
 * channel SDK back to Fusion.
 */
public interface IAdapter extends IFusionActivitySDK {

	/**
	 * 获取渠道SDK名称
	 * 
	 * @return
	 */
	public String getSdkName();

	/**
	 * 初始化第三方SDK
	 * 
	 * @param activity
	 * @return void
	 */
	public abstract void initSDK(Activity activity);

	/**
	 * 判断第三方SDK是否初始化完成
	 * 
	 * @return
	 */
	public abstract boolean isSdkInitSucc();

	/**
	 * 通知Fusion，渠道SDK初始化完成
	 * 
	 * @return void
	 */
	public abstract void afterInitSDK();

	/**
	 * 通知Fusion，渠道SDK初始化失败
	 * 
	 * @return void
	 */
	public abstract void afterInitSDKFailed(int errorCode,
			String errorDescription);

	/**
	 * 设置当前Activity
	 * 
	 * @param activity
	 * @return void
	 */
	public abstract void setAppActivity(Activity activity);

	/** 登入对应的渠道SDK */
	public abstract void login(Activity activity, String channelName);

	/** 切换帐号 */
	public abstract void switchLogin(Activity activity, String channelName);

	/** 查询用户信息 */
	public abstract SDKUserInfo queryUserInfo();

	/**
	 * 用来通知Fusion，渠道SDK登入已经完成
	 * 
	 * @return void
	 */
	public abstract void afterLoginSDK(ApiLoginAccount account);

	/**
	 * 用来通知Fusion，渠道SDK登入已经失败
	 * 
	 * @return void
	 */
	public abstract void afterLoginSDKFailed(int errorCode,
			String errorDescription);

	/**
	 * 判断是否为横屏
	 * 
	 * @return
	 */
	public boolean isLandScape();

	/**
	 * 判断是否使用debug模式
	 * 
	 * @return
	 */
	public boolean isDebugMode();

	/**
	 * 提交角色信息给渠道
	 * 
	 */
	public abstract void submitGameRoleInfo(Activity context, GameRoleInfo data);

	/**
	 * 调用第三方SDK支付
	 * 
	 * @param activity
	 * @param orderInfo
	 * @param roleInfo
	 * @param jsPayArgs 游戏传过来的JSON参数
	 */
	public abstract void pay(Activity activity, FsOrderInfo orderInfo,
			GameRoleInfo roleInfo, JSONObject jsPayArgs);

	/**
	 * 调用第三方退出方法
	 * 
	 * @param activity
	 */
	public abstract void exit(Activity activity);

	/**
	 * Notifies Fusion that the channel SDK has completed its exit flow.
	 */
	public abstract void afterExitSDK();

	/**
	 * 退出时是否弹出退出对话框
	 * 
	 * @return
	 */
	public abstract boolean isShowExitDialog();

	/**
	 * Shows or hides the channel's floating view; an adapter may leave this empty when the channel
	 * has none.
	 */
	public abstract void showFloatView(Activity activity, boolean show);

	/**
	 * 调用第三方登出SDK
	 */
	public abstract void logout(Activity activity);

	/**
	 * Notifies Fusion that the channel SDK has logged out, including logouts the SDK starts
	 * itself.
	 */
	public abstract void afterLogoutSDK();

	/**
	 * Notifies Fusion that the channel logout failed, passing the channel's error code and text.
	 */
	public abstract void afterLogoutSDKFailed(int errorCode,
			String errorDescription);

	/**
	 * Notifies Fusion that the channel payment succeeded.
	 */
	public abstract void afterPaySDK();

	/**
	 * Notifies Fusion that the channel payment failed, passing the channel's error code and text.
	 */
	public abstract void afterPaySDKFailed(int errorCode,
			String errorDescription);

	/**
	 * Notifies Fusion of an extend result, passing the extend type and its result text; type 2
	 * carries the fusion ext info.
	 */
	public abstract void afterExtendSDK(int type, String msg);

	/**
	 * 登入帐号
	 * 
	 * @return
	 */
	public abstract String getLoginAccount();

	/**
	 * 支付渠道回调时需要的参数
	 * 
	 * @return
	 */
	public abstract String getPayTokens();

	/**
	 * 该SDK对游戏提供的扩展接口
	 * 
	 * @param activity
	 * @param functionID
	 * @param jsonParam
	 * @return
	 */
	public abstract String callFunction(Activity activity, int functionID,
			String jsonParam);

	/**
	 * Name-keyed form of the extension call; the adapter decides which names it handles and what
	 * string it returns.
	 */
	public abstract String callFunction(Activity activity, String functionName,
			String jsonParam);

	/**
	 * SDK是否支持该功能
	 * 
	 * @param functionName
	 * @return true为支持;false为不支持
	 */
	public abstract boolean isSupportMethod(String functionName);

	/**
	 * 渠道SDK的相应参数
	 * 
	 * @return
	 */
	public abstract String getSdkParam(String key);

	/**
	 * 该渠道SDK的一些扩展设置
	 * 
	 * @param key
	 * @return
	 */
	public abstract String getExtrasConfig(String key);

	/**
	 * FUSIONSDK ID
	 * 
	 * @return
	 */
	public abstract int getFsAppID();

	/**
	 * 是否显示用户中心
	 * 
	 * @return
	 */
	public abstract boolean isShowUserCenter();

	/**
	 * 显示用户中心
	 * 
	 * @param activity
	 * @param show
	 */
	public abstract void showUserCenter(Activity activity, boolean show);

	/**
	 * 是否使用fusionsdk的登入窗体
	 * 
	 * @return
	 */
	public abstract boolean isAdapterLoginDialog();

	/**
	 * 是否使用了Bugly
	 * @return
	 */
	public abstract boolean isUseBugly();

	/**
	 * Sets the orientation flag that isLandScape reports.
	 */
	public abstract void setIsLandScape(boolean isLandScape);

    /**
     * Redeclared here so adapters receive the permission result and can forward it to their
     * channel SDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
