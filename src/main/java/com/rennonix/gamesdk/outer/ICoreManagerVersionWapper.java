package com.rennonix.gamesdk.outer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.VersionDir;

/**
 * The SDK core as LoadPre sees it. The implementing class lives in the downloaded pre.apk and is
 * loaded by name, so this interface is the only contract between the two sides.
 */
public interface ICoreManagerVersionWapper {

    /**
     * Hands the core the version folder it was loaded from. Called before init.
     */
    void attach(VersionDir versionDir);

    /**
     * Starts the core. The callback gets 0 once the core is ready.
     */
    void init(Activity context, boolean isDebug, GameParamInfo info, int orientation,
              IOperateCallback<String> callback, Activity activity);

    /**
     * Ends the core: the session and the context are dropped. LoadPre passes null.
     */
    void uninit(Context context);

    /**
     * The session token of the logged-in user, "" without a session.
     */
    String getSession();

    String getAliveToken();

    /**
     * The user id, 0 without a session.
     */
    long getUid();

    int getGameId();

    /**
     * The device id.
     */
    String getABC();

    String getCpId();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void updateOrientation(int orientation);
}
