package com.oblelio.fusionsdk.thirdsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;

import org.json.JSONObject;

/**
 * A third-party pay SDK chosen by config pay_3rd_sdk.
 */
public interface IPay3rdSdk {

    void initPay(String fsAppId, String fsAppKey, String sdkName, String newSdkName);

    void doPay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo gameRoleInfo, JSONObject jsPayArgs);
}
