/*
 * Holds in memory the state that SDK classes share: init and pay params, listeners, login
 * identity, extension maps, per-key init flags, and logout and init-by-login flags. It is a lazily
 * created singleton. PayManagement reads the listener from it and ActivationHelper reads the init
 * params. Nothing is persisted, so all values start empty in a new process. Getters derived from
 * the init params return fixed defaults until setFsInitParams is called.
 */
package com.oblelio.fusionsdk.helper;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.listener.FsOverseaListener;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.HashMap;
import java.util.Map;

/**游戏中可以共享的本地缓存
 *
 */
public class FsLocalSaveHelper {

	private static FsLocalSaveHelper _instance;

	private FsInitParams fsInitParams = null;
	private FsPayParams fsPayParams = null;
	private FsListener fsListener;
	private FsOverseaListener fsOverseaListener;
    /**
     * Only true is ever stored; a key that was never set reads as not finished.
     */
    private Map<String,Boolean> sdkInitMap;
	private String loginAccount;//登录账号
	private String loginUUID;//登录账号的UUID
	private String loginPlatform;
	/**
	 * Both extension maps stay null until set, and their getters hand back the stored map itself.
	 */
	private Map<String,String> fsPayExts = null;// 支付扩展参数
	private Map<String,String> fsLoginExts = null;// 登录扩展参数

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isLogoutState = false;
	private boolean isInitSuccByLogin = false;
	// SDK登录的信息
	private ApiLoginAccount sdkUserLoginRet;

	private FsLocalSaveHelper() {
	    // Starts as an empty ApiLoginAccount, so getSdkUserLoginRet is non-null unless a caller
	    // sets null.
	    sdkUserLoginRet = new ApiLoginAccount();
        sdkInitMap = new HashMap<>();
    }

	public static FsLocalSaveHelper getInstance() {
		if (FsLocalSaveHelper._instance == null) {
			FsLocalSaveHelper._instance = new FsLocalSaveHelper();
		}
		return FsLocalSaveHelper._instance;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getLoginUUID() {
		return loginUUID;
	}

	public void setLoginUUID(String loginUUID) {
		this.loginUUID = loginUUID;
	}

	public String getLoginPlatform() {
		return loginPlatform;
	}

	public void setLoginPlatform(String loginPlatform) {
		this.loginPlatform = loginPlatform;
	}

	public void setSdkInitFinished(String initKey){
	    sdkInitMap.put(initKey,true);
    }

    public boolean isSdkInitFinished(String initKey){
        // Boolean.TRUE.equals treats the null from a missing key as false, with no unboxing
        // exception.
        return Boolean.TRUE.equals(sdkInitMap.get(initKey));
    }

	public Map<String,String> getFsPayExts() {
		return fsPayExts;
	}

	public void setFsPayExts(Map<String,String> fsPayExts) {
		this.fsPayExts = fsPayExts;
	}

	public Map<String,String> getFsLoginExts() {
		return fsLoginExts;
	}

	public void setFsLoginExts(Map<String,String> fsLoginExts) {
		this.fsLoginExts = fsLoginExts;
	}

	public boolean isShowErrTip() {
		// Until init params are saved, tips and the loading dialog are off and the log level is debug.
		return fsInitParams != null ? fsInitParams.showErrTip : false;
	}

	public boolean isShowLoadingDialog() {
		return fsInitParams != null ? fsInitParams.showLoadingDialog : false;
	}

	public int getLogLevel() {
		return fsInitParams != null ? fsInitParams.logLevel : JyLog.LV_DEBUG;//未初始化时的默认日志级别
	}

	/**
	 * Delegates to FusionConfigHelper, so the value is null until that class has loaded its
	 * config.
	 */
	public String getSdkName() {
		return FusionConfigHelper.getInstance().getSdkName();
	}

	public FsInitParams getFsInitParams() {
		return fsInitParams;
	}

	/**保存融合SDK初始化参数
	 * @param initParams
	 */
	public void setFsInitParams(FsInitParams initParams) {
		fsInitParams = initParams;
	}

	public FsPayParams getFsPayParams() {
		return fsPayParams;
	}

	public void setFsPayParams(FsPayParams fs_payParams) {
		this.fsPayParams = fs_payParams;
	}
	
	public FsListener getFsListener() {
		return fsListener;
	}
	
	public void setFsListener(FsListener fsListener) {
		this.fsListener = fsListener;
	}
	
	public FsOverseaListener getFsOverseaListener() {
		return fsOverseaListener;
	}
	
	public void setFsOverseaListener(FsOverseaListener fsOverseaListener) {
		this.fsOverseaListener = fsOverseaListener;
	}

	public String getInitChannelTag() {
		// Null until init params have been saved.
		return fsInitParams != null ? fsInitParams.channel_tag : null;
	}

	/**获取SDK登录的信息
	 * @return
	 */
	public ApiLoginAccount getSdkUserLoginRet() {
		return sdkUserLoginRet;
	}

	/**设置SDK登录的信息
	 * @param sdkUserLoginRet
	 */
	public void setSdkUserLoginRet(ApiLoginAccount sdkUserLoginRet) {
		this.sdkUserLoginRet = sdkUserLoginRet;
	}
	public boolean isLogoutState() {
		return isLogoutState;
	}
	public void setLogoutState(boolean isLogoutState) {
		this.isLogoutState = isLogoutState;
	}

	public boolean isInitSuccByLogin() {
		return isInitSuccByLogin;
	}

	public void setIsInitSuccByLogin(boolean initSuccByLogin) {
		isInitSuccByLogin = initSuccByLogin;
	}
}
