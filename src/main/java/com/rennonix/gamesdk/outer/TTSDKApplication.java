/*
 * Reads third-party SDK settings from a properties asset and initialises the analytics,
 * attribution, login, game-key and optional community SDKs with them. Everything runs in one
 * static prepare call. That call also stores the context that getContext later returns and the
 * community switch that isUseNaver reports. A missing or unreadable file leaves every setting
 * empty. That triggers the checkConfig warning, but initialisation still goes ahead with empty
 * IDs.
 */
package com.rennonix.gamesdk.outer;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rennonix.gamesdk.outer.thirdlogin.FacebookLoginUtils;
import com.rennonix.gamesdk.outer.thirdlogin.GoogleLogin;
import com.rennonix.gamesdk.outer.thirdutils.AppsFlyerUtils;
import com.rennonix.gamesdk.outer.thirdutils.NaverCafeUtils;
import com.rennonix.gamesdk.outer.thirdutils.UmengUtils;
import com.rennonix.gamesdk.outer.util.GameKeyUtils;
import com.rennonix.gamesdk.outer.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Application中做第三方初始化工作
 */
public class TTSDKApplication {
    private static final String TAG = "TTSDKApplication";
    private static final String GAME_INFO_CONFIG = "tt_game_sdk_opt.properties";
    private static final String USE_NAVER = "true";

    /**
     * Set only inside prepare. If reading the file fails before the switch is parsed, this keeps
     * the value it had before that call, which is false on a first call.
     */
    private static boolean IS_USE_NAVER = false;
    private static final String UMENG_APPID_KEY = "UMENG_APPID";
    private static final String AF_APPID_KEY = "AF_APPID";
    private static final String NAVER_SWITCH_KEY = "NAVER_SWITCH";
    private static final String NAVER_CAFE_ID_KEY = "NAVER_CAFE_ID";
    private static final String NAVER_CLIENT_ID_KEY = "NAVER_CLIENT_ID";
    private static final String NAVER_CLIENT_SECRET_KEY = "NAVER_CLIENT_SECRET";

    @SuppressLint("StaticFieldLeak")
    private static Context context = null;


    /**
     * The context must actually be an Application instance, because it is cast to Application for
     * AppsFlyer. Any other Context throws ClassCastException at that step.
     */
    public static void prepare(Context mContext) {
        context = mContext;
        // These defaults stay empty when the asset cannot be opened. Keys missing from the file
        // instead yield null from getProperty, and TextUtils.isEmpty treats both alike in
        // checkConfig.
        String umengAppId = "";
        String afAppId = "";
        String naverSwitch = "";
        String naverCafeId = "";
        String naverClientId = "";
        String naverClientSecret = "";
        // Try-with-resources closes the asset stream even when loading throws. AssetManager.open
        // throws rather than returning null when the file is missing.
        try (InputStream ios = context.getAssets().open(GAME_INFO_CONFIG)) {
            Properties props = getProperties4File(ios);
            if (props != null) {
                umengAppId = props.getProperty(UMENG_APPID_KEY);
                afAppId = props.getProperty(AF_APPID_KEY);
                naverSwitch = props.getProperty(NAVER_SWITCH_KEY);
                // The constant goes on the left so that a missing switch key, which gives null,
                // yields false instead of throwing. Values such as "TRUE" also count as on.
                IS_USE_NAVER = USE_NAVER.equalsIgnoreCase(naverSwitch);
                Log.d(TAG, "是否开启了游戏社区功能:" + IS_USE_NAVER);
                if (IS_USE_NAVER) {
                    naverCafeId = props.getProperty(NAVER_CAFE_ID_KEY);
                    naverClientId = props.getProperty(NAVER_CLIENT_ID_KEY);
                    naverClientSecret = props.getProperty(NAVER_CLIENT_SECRET_KEY);
                    Log.d(TAG, NAVER_CAFE_ID_KEY + "=" + naverCafeId);
                    Log.d(TAG, NAVER_CLIENT_ID_KEY + "=" + naverClientId);
                    // Only whether the secret is present gets logged, as "***", never its value.
                    Log.d(TAG, NAVER_CLIENT_SECRET_KEY + "=" + (TextUtils.isEmpty(naverClientSecret) ? "" : "***"));
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so prepare continues to checkConfig and the SDK
            // inits with whatever values were read before the failure.
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        Log.d(TAG, NAVER_SWITCH_KEY + "=" + naverSwitch);
        Log.d(TAG, UMENG_APPID_KEY + "=" + umengAppId);
        Log.d(TAG, AF_APPID_KEY + "=" + afAppId);

        //检验配置
        checkConfig(context, umengAppId, afAppId, naverCafeId, naverClientId, naverClientSecret, IS_USE_NAVER);

        //初始化友盟
        UmengUtils.initSdk(context, umengAppId);
        //初始化af
        AppsFlyerUtils.initSdk((Application) context, afAppId);
        //初始化Google
        GoogleLogin.getInstance().initGooglePlay(context);
        //初始化Facebook
        FacebookLoginUtils.init(context);
        // 初始化游戏key
        GameKeyUtils.initGameKey(context);
        // The community SDK is initialised only when the switch is on. Its three IDs are read only
        // in that case, so otherwise they stay empty.
        if (IS_USE_NAVER)
            //初始化Naver
            NaverCafeUtils.init(context, naverCafeId, naverClientId, naverClientSecret);
    }

    public static boolean isUseNaver() {
        return IS_USE_NAVER;
    }

    /**
     * 检测配置是否填写
     */
    private static void checkConfig(Context context, String umengAppId,
                                    String afAppId, String naverCafeId,
                                    String naverClientId, String naverClientSecret, boolean isUseNaver) {
        // With the community switch on, all five values must be non-empty. With it off, only the
        // Umeng and AppsFlyer IDs are checked. A failure only logs and shows a long toast; it does
        // not stop initialisation.
        if (isUseNaver) {
            if (TextUtils.isEmpty(umengAppId) ||
                    TextUtils.isEmpty(afAppId) ||
                    TextUtils.isEmpty(naverCafeId) ||
                    TextUtils.isEmpty(naverClientId) ||
                    TextUtils.isEmpty(naverClientSecret)) {
                String tips = GAME_INFO_CONFIG + " file params may be not set";
                Log.e(TAG, tips);
                Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
            }
        } else {
            if (TextUtils.isEmpty(umengAppId) ||
                    TextUtils.isEmpty(afAppId)) {
                String tips = GAME_INFO_CONFIG + " file params may be not set";
                Log.e(TAG, tips);
                Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns null until prepare has run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Returns null only for a null stream. For any other stream it loads key=value pairs with
     * Properties.load, which may throw IOException to the caller.
     */
    private static Properties getProperties4File(InputStream ios) throws IOException {
        if (ios == null) {
            return null;
        } else {
            Properties props = new Properties();
            props.load(ios);
            return props;
        }
    }
}
