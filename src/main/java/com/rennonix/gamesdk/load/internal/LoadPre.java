/*
 * Loads the core SDK from a pre.apk on disk and passes SDK calls through to it, acting as a single
 * shared entry point. init first asks checkPermission which runtime permissions are missing; if
 * none are, initSDK runs at once, otherwise the arguments wait in initInfoHolder until the host
 * forwards onRequestPermissionsResult or onActivityResult. initSDK finds the version directory,
 * builds a DexClassLoader over pre.apk, creates PRE_CLASS_NAME through the shared interface and
 * calls attach, then init. The getters return empty or zero values until that manager exists. If a
 * permission is refused, a dialog that cannot be dismissed lets the user only close the app.
 */
package com.rennonix.gamesdk.load.internal;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.rennonix.gamesdk.outer.ICoreManagerVersionWapper;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.TTSDKSpace;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.RootDir;
import com.rennonix.gamesdk.outer.model.VersionDir;
import com.rennonix.gamesdk.outer.thirdlogin.FacebookLoginUtils;
import com.rennonix.gamesdk.outer.thirdlogin.GoogleLogin;
import com.rennonix.gamesdk.outer.util.LanguageUtil;
import com.rennonix.gamesdk.outer.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.List;

public class LoadPre {
    private static final String PRE_CLASS_NAME = "com.rennonix.gamesdk.container.PreCoreManager";
    private static final String TAG = "OSSdk: LoadPre";
    private static final int PERMISSION_REQ_CODE = 126;
    /**
     * Requested together at init; the denial dialog names only READ_EXTERNAL_STORAGE and
     * READ_PHONE_STATE, so a refused WRITE_EXTERNAL_STORAGE adds no line of its own to the
     * message.
     */
    private static final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static final int OVERLAY_PERMISSION_REQ_CODE = 142;
    /**
     * Created on first getInstance; uninit sets it back to null, so the next getInstance returns a
     * fresh object with no loaded manager.
     */
    private static LoadPre instance;
    private ICoreManagerVersionWapper preCoreManager;
    private Context appContext;
    /**
     * Set only while init waits for a permission answer; whichever handler runs the pending
     * initSDK clears it, so the same request does not run initSDK twice.
     */
    private InitInfoHolder initInfoHolder;

    private LoadPre() {
    }

    public static LoadPre getInstance() {
        if (instance == null)
            instance = new LoadPre();
        return instance;
    }

    /**
     * Shuts down TTSDKSpace while appContext still holds the application context, then the loaded
     * manager, then Facebook login.
     */
    public void uninit() {
        if (appContext != null) {
            TTSDKSpace.getInstance(appContext).uninit();
            appContext = null;
        }
        if (preCoreManager != null) {
            preCoreManager.uninit(null);
            preCoreManager = null;
        }
        FacebookLoginUtils.unInit();
        instance = null;
    }

    /**
     * The context is cast to Activity on every path, so passing a plain application context throws
     * ClassCastException.
     */
    public void init(Context context, boolean isDebug, GameParamInfo info, int orientation,
                     IOperateCallback<String> callback, Activity activity) {
        appContext = context.getApplicationContext();
        // Null means nothing is missing, or the device is below Android 6, so the SDK loads
        // straight away.
        String[] permission = PermissionUtil.checkPermission(context, permissions);
        if (permission != null) {
            // Keeps the arguments so a later permission or activity result can finish the init.
            initInfoHolder = new InitInfoHolder((Activity) context, isDebug, callback, info, orientation);
            ActivityCompat.requestPermissions((Activity) context, permission,
                    PERMISSION_REQ_CODE);
        } else {
            initSDK((Activity) context, isDebug, info, orientation, callback);
        }
    }

    private void initSDK(Activity context, boolean isDebug, GameParamInfo info, int orientation,
                         IOperateCallback<String> callback) {
        try {
            Log.d(TAG, "pre load ");
            Log.d(TAG, "game package name " + context.getPackageName());
            // The returned VersionDir supplies both the class-loader directory and the argument to
            // attach.
            PreVersionManager preVersionManager = new PreVersionManager(context, isDebug, RootDir.getInstance(context));
            // load pre
            VersionDir versionDir = preVersionManager.getVersionPath();
            Log.d(TAG, "versionDir" + versionDir);
            ClassLoader loader = createPreClassLoader(versionDir);
            Class<?> clazz = loader.loadClass(PRE_CLASS_NAME);
            // newInstance needs a public no-argument constructor, and the cast works only because
            // the loader's parent supplies the same ICoreManagerVersionWapper class.
            preCoreManager = (ICoreManagerVersionWapper) clazz.newInstance();
            // attach receives the directory the class was loaded from and is called before init.
            preCoreManager.attach(versionDir);
            preCoreManager.init(context, isDebug, info, orientation, new IOperateCallback<String>() {

                @Override
                public void onResult(int resultCode, String msg) {
                    Log.d(TAG, "preCoreManager onResult: " + resultCode);
                    callback.onResult(resultCode, msg);
                }
            }, context);
            Log.d(TAG, "load pre end");
        } catch (Exception e) {
            // Any failure, such as a missing pre.apk, a missing class or a failed cast, reaches
            // the caller as a RuntimeException carrying only the message.
            throw new RuntimeException("cannot load pre " + e.getMessage());
        }
    }

    /**
     * While no manager is loaded (before init finishes, or after uninit), these getters return ""
     * or 0 instead of throwing.
     */
    public String getSession() {
        return preCoreManager != null ? preCoreManager.getSession() : "";
    }

    public String getAliveToken() {
        return preCoreManager != null ? preCoreManager.getAliveToken() : "";
    }

    public long getUid() {
        return preCoreManager != null ? preCoreManager.getUid() : 0L;
    }

    public int getGameId() {
        return preCoreManager != null ? preCoreManager.getGameId() : 0;
    }

    public String getABC() {
        return preCoreManager != null ? preCoreManager.getABC() : "";
    }

    public String getCpId() {
        return preCoreManager != null ? preCoreManager.getCpId() : "";
    }

    /**
     * A pending init runs before the forwarding below, so a manager created here also receives
     * this same result.
     */
    public void onActivityResult(Activity req, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode: " + requestCode + "---resultCode:" + resultCode);
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (initInfoHolder != null) {
                initSDK(initInfoHolder.activity, initInfoHolder.isDebug, initInfoHolder.info,
                        initInfoHolder.orientation, initInfoHolder.callback);
                initInfoHolder = null;
            }
        }
        if (preCoreManager != null) {
            preCoreManager.onActivityResult(req, requestCode, resultCode, data);
        }
        FacebookLoginUtils.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is routed to the Google login result handler.
        if (requestCode == 1000) {
            GoogleLogin.getInstance().handleGoogleLoginRes(req, data);
        }
    }

    private String refuse_permission_title;
    private String refuse_permission_close;
    private String refuse_permission_hint;
    private String refuse_permission1;
    private String refuse_permission2;

    /**
     * Picks the dialog strings from LanguageUtil.getLanguage(): "ko" gives Korean, "zh" gives
     * Chinese, and any other value gives English. The hint and the first permission line end in a
     * newline, so appending them gives one line per item.
     */
    public void setDialogLanguage() {
        Log.d(TAG, "setDialogLanguage");
        String lan = LanguageUtil.getLanguage();
        if (lan.equals("ko")) {
            refuse_permission_title = "설정하기";
            refuse_permission_close = "게임종료";
            refuse_permission_hint = "게임 진행을 위해 하기 권한이 필요합니다. 게임을 다시 시작하고 동의해 주세요:\n";
            refuse_permission1 = "저장 권한\n";
            refuse_permission2 = "기기정보 권한";
        } else if (lan.equals("zh")) {
            refuse_permission_title = "權限設置";
            refuse_permission_close = "關閉遊戲";
            refuse_permission_hint = "為了遊戲正常運行，必須要授權以下權限，請重新打開遊戲進行授權:\n";
            refuse_permission1 = "存儲權限\n";
            refuse_permission2 = "設備信息權限";
        } else {
            refuse_permission_title = "Settings";
            refuse_permission_close = "Close";
            refuse_permission_hint = "In order for the game to work properly, you must authorize the following permissions, please re-open the game for authorization:\n";
            refuse_permission1 = "Storage permission\n";
            refuse_permission2 = "Device information permission";
        }
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        // The strings are reloaded on every result, so the dialog follows the current language.
        setDialogLanguage();
        boolean flag = true;
        final StringBuilder builder = new StringBuilder(refuse_permission_hint);
        // An empty answer (an interrupted prompt) is no answer: the pending init keeps waiting.
        if (requestCode == PERMISSION_REQ_CODE && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    Log.d(TAG, "permissions denied: " + permissions[i]);
                    // Only the two permissions that have a label add a line, so denying just
                    // WRITE_EXTERNAL_STORAGE shows the hint with no permission listed.
                    switch (permissions[i]) {
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            builder.append(refuse_permission1);
                            break;
                        case Manifest.permission.READ_PHONE_STATE:
                            builder.append(refuse_permission2);
                            break;
                    }
                }
            }
            if (!flag) {
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
                normalDialog.setTitle(refuse_permission_title);
                // Not cancelable, so the only way out is the button, which ends the app.
                normalDialog.setCancelable(false);
                normalDialog.setMessage(builder.toString());
                normalDialog.setPositiveButton(refuse_permission_close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishes and removes every app task first, then kills the
                                // process and exits the VM.
                                exitAPP(activity);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);

                            }
                        });
                normalDialog.show();
            } else if (initInfoHolder != null) {
                initSDK(initInfoHolder.activity, initInfoHolder.isDebug, initInfoHolder.info,
                        initInfoHolder.orientation, initInfoHolder.callback);
                initInfoHolder = null;
            }
        }

    }

    /**
     * getAppTasks and finishAndRemoveTask need API 21.
     */
    @TargetApi(21)
    private void exitAPP(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE); //get the manager of app activities
        List<ActivityManager.AppTask> list = mActivityManager.getAppTasks();
        for (ActivityManager.AppTask appTask : list) {
            appTask.finishAndRemoveTask();
        }
    }

    private static final class InitInfoHolder {
        IOperateCallback<String> callback;
        Activity activity;
        GameParamInfo info;
        int orientation;
        boolean isDebug;

        public InitInfoHolder(Activity activity,
                              boolean isDebug,
                              IOperateCallback<String> callback,
                              GameParamInfo info,
                              int orientation) {
            this.activity = activity;
            this.callback = callback;
            this.info = info;
            this.orientation = orientation;
            this.isDebug = isDebug;
        }

    }

    /**
     * Must be called only after init has loaded the manager.
     */
    public void updateOrientation(int orientation) {
        preCoreManager.updateOrientation(orientation);
    }

    /**
     * pre.apk is loaded with preApkDir as the directory for optimized code and no native library
     * path. The application class loader is the parent, so the SDK's shared interfaces resolve to
     * the host's own classes.
     */
    private ClassLoader createPreClassLoader(VersionDir versionDir) {
        File preDir = versionDir.getPreApkDir();
        final File preApk = versionDir.getPreApk();
        if (!preApk.exists()) throw new RuntimeException("pre.apk no exists");
        ClassLoader loader = new DexClassLoader(preApk.getAbsolutePath(),
                preDir.getAbsolutePath(), null,
                appContext.getClassLoader());
        return loader;
    }
}
