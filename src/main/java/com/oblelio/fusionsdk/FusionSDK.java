/*
 * Singleton facade that games call for init, login, pay, role reporting and UI actions; most calls
 * are passed to the platform adapter created in init and posted to the activity's UI thread. init
 * loads the assets config and creates the adapter through AdapterManager. It stores the init
 * params and listener in FsLocalSaveHelper, and when the permission flag allows it starts the
 * adapter SDK, activation, third-party components and Bugly. login reads those stored params back,
 * so init must run first. If the adapter is not ready, login flags a login-triggered init, and
 * onInitSuccess later replays the login with the saved platform name.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.widget.Toast;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.fspyment.PayManagement;
import com.oblelio.fusionsdk.helper.ActivationHelper;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.IFusionSDK;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.listener.FsOverseaListener;
import com.oblelio.fusionsdk.util.FusionPermissionManagement2;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class FusionSDK extends FusionActivitySDK implements IFusionSDK {

    /**
     * Created eagerly at class load and the constructor is private, so the _adapter inherited from
     * FusionActivitySDK is shared by every caller.
     */
    private static FusionSDK instance = new FusionSDK();
    private static Handler initHandler = null;

    /**
     * 私有化构造器
     */
    private FusionSDK() {
    }

    /**
     * 获取当前SDK版本
     */
    public static String getVersion() {
        return "2.1";
    }

    /**
     * 获取SDK实例,饿汉式单例模式
     *
     * @return {@link FusionSDK}
     */
    public static FusionSDK getInstance() {
        if (instance == null) {
            instance = new FusionSDK();
        }
        return instance;
    }

    /**
     * 显示错误信息
     *
     * @param activity
     * @param tip
     */
    private static void showErrorTip(final Activity activity, final String tip) {
        // Toasts must be shown on the main thread, so the toast is posted through runOnUiThread
        // and this helper can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void init(final Activity activity, final FsInitParams fsInitParams, final FsListener fsListener) {
        JyLog.i("FusionSDK init");
        // The config loads before anything else because the getSdkParam lookups below read it; a
        // missing config only reports failure and does not stop init, so onInitFailed may fire
        // here and again below.
        checkLoadFusionConfig(activity, fsListener);
        // An adapter from an earlier call is reused, so a repeated init from login or the
        // permission callback does not recreate it.
        if (_adapter == null) {
            _adapter = AdapterManager.initAdapter(activity);
        }
        if (_adapter == null) {
            String msg = "初始化SDK适配器失败";
            JyLog.e(msg);
            showErrorTip(activity, msg);
            doFsListenerFailed(fsListener, msg);
        } else {
            try {
                // Stored so that login and the retry paths can rebuild the init call without the
                // caller passing the params again; a null fsInitParams throws at the permission
                // check below and ends in the catch.
                FsLocalSaveHelper.getInstance().setFsInitParams(fsInitParams);
                FsLocalSaveHelper.getInstance().setFsListener(fsListener);

                _adapter.setAppActivity(activity);
                // Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape; sensor or reverse
                // landscape values give false.
                _adapter.setIsLandScape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                // The check reports through the callback: a deny re-enters init with the same
                // three arguments, while allow does nothing here.
                if (fsInitParams.isCheckPhoneStatePermission) {
                    doCheckPermission(activity, new FusionPermissionManagement2.FusionPermissionCallback() {

                        @Override
                        public void onPermissionDeny() {
                            //重复进行SDK初始化
                            init(activity, fsInitParams, fsListener);
                        }

                        @Override
                        public void onPermissionAllow() {
                        }
                    });
                }

                // isAllow is a static flag read right after the check; while it is false init
                // stops after logging, and the adapter SDK, activation and components are not
                // started.
                if (!FusionPermissionManagement2.isAllow) {
                    JyLog.i("FusionPermissionManagement2.isAllow = " + FusionPermissionManagement2.isAllow);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _adapter.initSDK(activity);
                        }
                    });
                    String fsSdkUrl = FusionConfigHelper.getInstance().getSdkParam("fs_sdk_url");
                    // A configured fs_sdk_url replaces the base address; activation then goes
                    // to that address.
                    if (fsSdkUrl != null && fsSdkUrl.length() > 0) {
                        setFsSdkUrl(fsSdkUrl);
                    }
                    ActivationHelper.getInstance(activity).sendActivation();

                    initComponents(activity, fsInitParams);

                    // The debug dialog is built and shown directly, not through runOnUiThread, and
                    // it comes after every other init step.
                    checkIsDebugMode(activity);
                }
            } catch (Exception e) {
                // Any exception thrown once the adapter exists becomes a toast plus onInitFailed
                // carrying the exception message.
                JyLog.e("fusioninitSDK exception=" + e.getMessage(), e);
                showErrorTip(activity, "初始化融合SDK失败");
                doFsListenerFailed(fsListener, e.getMessage());
            }
        }
    }

    /**
     * Makes the base address end with a slash, e.g. "abc" becomes "abc/", and stores it in a
     * static field, so the override lasts for the process.
     */
    private void setFsSdkUrl(String url) {
        if (url != null && url.length() > 0) {
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            JyMiYue.FS_SDK_URL = url;
        }
    }

    private void doFsListenerFailed(FsListener fsListener, String msg) {
        if (fsListener != null) {
            // Every init failure passes the fixed codes 1 and -1; only the message differs.
            fsListener.onInitFailed(1, -1, msg);
        }
    }

    private void checkLoadFusionConfig(Activity activity, FsListener fsListener) {
        if (!FusionConfigHelper.getInstance().setSdkConfig(activity)) {
            String msg = "找不到SDK配置,请检查assets文件下是否有配置文件!";
            showErrorTip(activity, msg);
            doFsListenerFailed(fsListener, msg);
        }
    }

    private void checkIsDebugMode(Activity activity) {
        // When the adapter reports debug mode, a dialog that cannot be cancelled is shown; only
        // its button closes it.
        if (_adapter.isDebugMode()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("现在是debug模式,请勿上线！否则后果自负!");
            builder.setCancelable(false);
            builder.setPositiveButton("知道了！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private void doCheckPermission(Activity activity, FusionPermissionManagement2.FusionPermissionCallback callback) {
        FusionPermissionManagement2.checkPermissions(activity, null, callback);
    }

    private void initComponents(Activity activity, FsInitParams fsInitParams) {
        // Bugly starts first, then ThirdSdkUtil and ThirdComponentsUtil, both keyed by the
        // channel_tag from the init params.
        setBugly(activity, fsInitParams);
        ThirdSdkUtil.getInstance().init(activity, fsInitParams.channel_tag);
        ThirdComponentsUtil.getInstance().init(activity, fsInitParams.channel_tag);
    }

    private void setBugly(Activity activity, FsInitParams fsInitParams) {
        boolean isInitBugly = fsInitParams.isbugly;
        String isBugly = FusionConfigHelper.getInstance().getSdkParam("is_bugly");

        // Bugly starts only when all of these hold: the game's isbugly flag, is_bugly equal to the
        // string "1" in the config, and the adapter's isUseBugly. For example, is_bugly "true"
        // keeps it off.
        if (isInitBugly && isBugly != null && "1".equals(isBugly) && _adapter.isUseBugly()) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity);
            String fsAppId = FusionConfigHelper.getInstance().getSdkParam("fs_app_id");
            String sdkName = FusionConfigHelper.getInstance().getSdkParam("sdk_name");
            String bugly_id;
            // A non-empty bugly_id from the game wins; otherwise the constant below is used.
            if (fsInitParams.bugly_id != null && fsInitParams.bugly_id.length() > 0) {
                bugly_id = fsInitParams.bugly_id;
            } else {
                bugly_id = "YOUR_BUGLY_APP_ID";
            }
            // The channel is built as appName_sdkName_fsAppId, e.g. app "Demo", sdk_name "xx" and
            // fs_app_id "100" give "Demo_xx_100"; a missing config param shows up as "null" in the
            // string.
            strategy.setAppChannel(JyUtil.getAppName(activity, activity.getPackageName()) + "_" + sdkName + "_" + fsAppId);
            strategy.setAppPackageName(activity.getPackageName());
            // The false argument turns off Bugly's debug mode.
            CrashReport.initCrashReport(activity.getApplicationContext(), bugly_id, false, strategy);
            JyLog.i("setBugly id = " + bugly_id);
        }
    }

	@Override
	public void login(final Activity activity, final String platformName) {
        JyLog.i("FusionSDK login");
		try {
			// These are the params stored by init; if init never ran, fsInitParams is null, the
			// permission check below throws, and control lands in the catch.
			final FsInitParams fsInitParams = FsLocalSaveHelper.getInstance().getFsInitParams();
			final FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
			if(fsInitParams.isCheckPhoneStatePermission){
				// Both callback outcomes rerun init only while the adapter is not initialised, and
				// they flag the run as login-triggered so that onInitSuccess resumes the login.
				doCheckPermission(activity, new FusionPermissionManagement2.FusionPermissionCallback() {
					
					@Override
					public void onPermissionDeny() {
						if(!isSdkInitSucc()){
							FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(true);
							init(activity, fsInitParams, fsListener);
						}
					}
					
					@Override
					public void onPermissionAllow() {
						if(!isSdkInitSucc()){
							FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(true);
							init(activity, fsInitParams, fsListener);
						}
					}
				});
			}
			
			// Without an adapter, login does nothing further and sends no callback.
			if(this._adapter != null){
				this._adapter.setAppActivity(activity);
				
				if(this._adapter.isSdkInitSucc()){
					// The platform name is saved so that onInitSuccess can replay this login
					// later.
					FsLocalSaveHelper.getInstance().setLoginPlatform(platformName);
					
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// After a logout, the adapter's switchLogin is used instead of login.
							if(FsLocalSaveHelper.getInstance().isLogoutState()){
								_adapter.switchLogin(activity, platformName);
							} else {
								_adapter.login(activity, platformName);
							}
						}
					});
				} else {
					JyLog.e("未完成初始化,不能登录.login failed, please init");
					showErrorTip(activity, "正在初始化,请稍后重试...");
					// Reruns init with the stored params and sets the login-triggered flag, so the
					// login resumes from onInitSuccess.
					if(fsInitParams != null && fsListener != null){
						FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(true);
						init(activity, fsInitParams, fsListener);
					}
				}
			}
		} catch (Exception e) {
			JyLog.e("fusionlogin exception=" + e.getMessage(), e);
			// The exception is always logged; the toast appears only when isShowErrTip is on.
			if(FsLocalSaveHelper.getInstance().isShowErrTip()){
				showErrorTip(activity, "登录融合SDK失败，" + e.getMessage());
			}
		}
	}

	@Override
	public void logout(final Activity activity) {
        JyLog.i("FusionSDK logout");
		if(this._adapter != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_adapter.logout(activity);
				}
			});
		}
	}

	@Override
	public void pay(final Activity activity, final FsPayParams fsPayParams, final GameRoleInfo gameRoleInfo) {
		JyLog.i("FusionSDK pay");
		try {
			if(this._adapter != null){
				// is_sandbox from the adapter params overrides the game's setting when it parses
				// as an int: "1" sets 1, while "yes" is logged and the game's value is kept.
				String strIsSandbox = _adapter.getSdkParam("is_sandbox");
				if(strIsSandbox != null && strIsSandbox.length() > 0){
					try {
						fsPayParams.setIsSandbox(Integer.parseInt(strIsSandbox));
					} catch (NumberFormatException numEx) {
						JyLog.w(numEx.getMessage(), numEx);
					}
				}
				
				// An empty game name is filled with the app label before the params are stored and
				// the payment runs.
				fixGameName(activity, gameRoleInfo);
				
				FsLocalSaveHelper.getInstance().setFsPayParams(fsPayParams);
				// createManagement runs on the calling thread before fusionSdkPay is posted, so it
				// is already done when the UI thread starts the payment.
				PayManagement.createManagement(activity);

				// The SDK name is read now, on the calling thread, and captured by the posted
				// runnable.
				final String sdkName = FusionConfigHelper.getInstance().getSdkName();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The fusion payment starts first, and ThirdComponentsUtil is told about
						// the same order afterwards.
						PayManagement.fusionSdkPay(activity, sdkName, fsPayParams, gameRoleInfo);
						ThirdComponentsUtil.getInstance().pay(activity, fsPayParams);
					}
				});
			}
		} catch (Exception e) {
			JyLog.e("fusionpay exception=" + e.getMessage(), e);
			if(FsLocalSaveHelper.getInstance().isShowErrTip()){
				showErrorTip(activity, "充值融合SDK失败，" + e.getMessage());
			}
		}
	}
	
	/**
	 * Changes the caller's GameRoleInfo in place: a null or empty name becomes the application
	 * label.
	 */
	private void fixGameName(Activity activity, GameRoleInfo gameRoleInfo){
		String gameName = gameRoleInfo.getGameName();
		if(gameName == null || gameName.length() == 0){
			gameName = JyUtil.getAppName(activity, activity.getPackageName());
			gameRoleInfo.setGameName(gameName);
		}
	}

	@Override
	public void exit(final Activity activity) {
		if(this._adapter != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_adapter.exit(activity);
				}
			});
		}
	}

	@Override
	public void setIsLandScape(boolean isLandScape) {
		if(this._adapter != null){
			this._adapter.setIsLandScape(isLandScape);
		}
	}
	
	public void setFsOverseaListener(FsOverseaListener fsOverseaListener){
		FsLocalSaveHelper.getInstance().setFsOverseaListener(fsOverseaListener);
	}

	@Override
	public boolean isShowExitDialog() {
		// Without an adapter, this query and the ones below return false or null instead of
		// throwing.
		return this._adapter != null ? this._adapter.isShowExitDialog() : false;
	}

	/**
	 * 扩展接口
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		return this._adapter != null ? this._adapter.isSupportMethod(methodName) : false;
	}

	@Override
	public String getSdkName() {
		return this._adapter != null ? this._adapter.getSdkName() : null;
	}

	@Override
	public String callFunction(final Activity activity, final int funcType, final String funcParams) {
		return this._adapter != null ? this._adapter.callFunction(activity, funcType, funcParams) : null;
	}

	@Override
	public String callFunction(final Activity activity, final String funcName, final String funcParams) {
		return this._adapter != null ? this._adapter.callFunction(activity, funcName, funcParams) : null;
	}

	public String getFsExtInfo() {
		// Looks up the extras config under the description string of TYPE_FS_EXT_INFO.
		return getExtrasConfig(FusionExtendListenerType.getDesc(FusionExtendListenerType.TYPE_FS_EXT_INFO));
	}
	
	@Override
	public String getExtrasConfig(String key) {
		return this._adapter != null ? this._adapter.getExtrasConfig(key) : null;
	}

	@Override
	public void submitGameRoleInfo(final Activity activity, final GameRoleInfo gameRoleInfo) {
		// gameRoleInfo is dereferenced here, before the try, so a null argument throws to the
		// caller.
		JyLog.i("FusionSDK submitGameRoleInfo, dataType = " + gameRoleInfo.getDataType());
		try {
			if(this._adapter != null){
				activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 若游戏未传游戏名或游戏名为空,则取应用名为游戏名
                        fixGameName(activity, gameRoleInfo);
                        _adapter.submitGameRoleInfo(activity, gameRoleInfo);

                        // Only dataType 1 and 3 send stats to ThirdSdkUtil; any other value skips
                        // them but still reaches ThirdComponentsUtil.
                        if (gameRoleInfo.getDataType() == 1) {//创建角色
                            ThirdSdkUtil.getInstance().statCreateRole(activity, gameRoleInfo);//统计创角信息
                        } else if (gameRoleInfo.getDataType() == 3) {//登录角色
                            ThirdSdkUtil.getInstance().statLoginRole(activity, gameRoleInfo);
                        }
                        ThirdComponentsUtil.getInstance().submitGameRoleInfo(activity, gameRoleInfo);
                    }
                });
			}
		} catch (Exception e) {
			// Only exceptions thrown while posting are caught here; errors inside the runnable
			// happen later on the UI thread, outside this try.
			JyLog.e("fusionpay exception=" + e.getMessage(), e);
		}
	}

	@Override
	public void showFloatView(final Activity activity, final boolean isShow) {
		if(this._adapter != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_adapter.showFloatView(activity, isShow);
				}
			});
		}
	}

	@Override
	public boolean isShowUserCenter() {
		return this._adapter != null && this._adapter.isShowUserCenter();
	}

	@Override
	public void showUserCenter(final Activity activity, final boolean isShow) {
		if(this._adapter != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_adapter.showUserCenter(activity, isShow);
				}
			});
		}
	}
	
	public boolean isSdkInitSucc(){
		boolean isSucc = this._adapter != null && this._adapter.isSdkInitSucc();
		// Logged on every call, including calls from the login permission callbacks.
		JyLog.i("isSdkInitSucc = " + String.valueOf(isSucc));
		return isSucc;
	}
	
	public void onInitSuccess(final Activity activity){
		// Acts only when the init was started by login; the flag is cleared at once so that a
		// second success does not start another login.
		if(FsLocalSaveHelper.getInstance().isInitSuccByLogin()){
			FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(false);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The 500 ms pause runs on a worker thread rather than the UI thread; an
						// interrupt skips the toast and the login entirely.
						Thread.sleep(500);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showErrorTip(activity, "初始化完成,正在登录...");
								FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(false);
								login(activity, FsLocalSaveHelper.getInstance().getLoginPlatform());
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
	 * 添加本地推送
	 * 
	 * @param activity
	 * @param title 推送标题
	 * @param content 推送内容
	 * @param timeStamp 推送时间
	 */
	public void addLocalNotification(Activity activity, String title, String content, String timeStamp){
		ThirdComponentsUtil.getInstance().addLocalNotification(activity, title, content, timeStamp);
	}

	@Override
	@Deprecated
	public boolean checkNeedLoginView() {
		return this._adapter != null && this._adapter.isAdapterLoginDialog();
	}

    @Override
    public SDKUserInfo queryUserInfo() {
        return _adapter != null ? _adapter.queryUserInfo() : null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission manager gets the result first with the adapter cast to BaseAdapter (null
        // passes as null); the superclass then forwards the same result to the adapter's own
        // handler.
        FusionPermissionManagement2.onRequestPermissionsResult((BaseAdapter) _adapter, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
