package com.oblelio.fusionsdk.thirdsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.GameRoleInfo;

/**
 * A third-party statistics SDK chosen by config stat_3rd_sdk.
 */
public interface IStat3rdSdk {

    void initStat(Activity activity, String fsAppId, String fsAppKey, String channelTag, String sdkName);

    void statLoginAccount(Activity activity, String platFormName, String accountName);

    void statLoginRole(Activity activity, GameRoleInfo gameRoleInfo);

    void statCreateRole(Activity activity, GameRoleInfo gameRoleInfo);
}
