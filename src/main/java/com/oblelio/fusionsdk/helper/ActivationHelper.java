/*
 * Sends an activation report to the server once per install and records success in
 * SharedPreferences. sendActivation sends only when the init params enable it and no local tag
 * exists. The server reply arrives in onSendActivationCallback, which writes the tag on code 0 so
 * later calls skip the request.
 */
package com.oblelio.fusionsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.oblelio.fusionsdk.inf.ApiSendActivationCallback;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Map;

public class ActivationHelper implements ApiSendActivationCallback {
    private static ActivationHelper instance;
    /**
     * Static and set by every constructor call. getInstance constructs only once, so activities
     * passed to later getInstance calls are ignored.
     */
    private static Activity mActivity;
    private String TagFileName = "OBLELIO_ACTIVATION_INFO";
    private String TagValue = "isActivation";

    public ActivationHelper(Activity activity) {
        mActivity = activity;
    }

    public static ActivationHelper getInstance(Activity mActivity) {
        if (instance == null)
            instance = new ActivationHelper(mActivity);
        return instance;
    }

    /**
     * 初始化参数开启了自动激活，且本地没有激活标签时，发送激活
     */
    public void sendActivation(){
        // Requires FsLocalSaveHelper to already hold init params, since their isSendActivation
        // flag is read directly.
        if (FsLocalSaveHelper.getInstance().getFsInitParams().isSendActivation && !getActivationTag4Loacl(mActivity)) {
            JyApiManager.getInstance().sendActivationInfo(mActivity, this);
        }
    }

    private void setActivationTag4Loacl(Context mContext,boolean isActivation){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(TagFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(TagValue,isActivation);
        // commit writes synchronously, so the tag is on disk before the callback returns.
        editor.commit();
    }

    private Boolean getActivationTag4Loacl(Context mContext){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(TagFileName, Context.MODE_PRIVATE);
        // Reads false when the tag was never written, which means not yet activated.
        return sharedPreferences.getBoolean(TagValue, false);
    }

    @Override
    public void onSendActivationCallback(Map<String, Object> mapForJson) {
        try {
            if (mapForJson != null) {
                int code = ((Integer) mapForJson.get("code")).intValue();
                // A non-zero code leaves the tag unset, so the next sendActivation retries; a null
                // map only shows a toast.
                if (code == 0) {
                    setActivationTag4Loacl(mActivity,true);
                }
            } else {
                Toast.makeText(mActivity, "游戏账号激活失败", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            JyLog.e(e.getMessage(),e);
        }

    }
}
