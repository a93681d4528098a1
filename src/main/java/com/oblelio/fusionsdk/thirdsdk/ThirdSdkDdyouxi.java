/*
 * Forwards login, role and payment events to a statistics SDK class that is named only as a string
 * and reached through JyUtil.reflectInvoke. Each method packs its data into a JSONObject with
 * snake_case keys and passes the Activity plus that object to a method looked up by name. The role
 * and payment calls also read the current account and platform from the FsLocalSaveHelper
 * singleton, so they send whatever login state was saved most recently. A JSONException is only
 * logged, and in that case the reflective call is skipped.
 */
package com.oblelio.fusionsdk.thirdsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSdkDdyouxi implements IPay3rdSdk, IStat3rdSdk {
    /**
     * Resolved by name at run time; this class has no compile-time link to that SDK, so the name
     * must match the class exactly.
     */
    private final String SDK_CLASS_NAME = "com.ddyouxi.statsdk.DdStatSDK";

    @Override
    public void initStat(Activity activity, String fsAppId, String fsAppKey, String channelTag, String sdkName) {
        // Credentials and channel details are bundled into one JSON argument, so the target
        // initStat receives two arguments: the Activity and this object.
        JSONObject jsArgs = new JSONObject();
        try {
            jsArgs.put("fs_app_id", fsAppId);
            jsArgs.put("fs_app_key", fsAppKey);
            jsArgs.put("sdk_name", sdkName);
            jsArgs.put("channel_tag", channelTag);
            // The target method is chosen by the string "initStat" and the argument array, whose
            // order must be activity first, then the JSON object.
            JyUtil.reflectInvoke(SDK_CLASS_NAME, "initStat", new Object[] { activity, jsArgs });
        } catch (JSONException e) {
            // Reached only if a put fails, in which case nothing is sent to the SDK.
            JyLog.e(e.getMessage(), e);
        }
    }

    @Override
    public void statLoginAccount(Activity activity, String platFormName, String accountName) {
        JSONObject jsArgs = new JSONObject();
        try {
            // A null platform or account name just leaves that key out, since put with a null
            // value removes the mapping.
            jsArgs.put("platform_name", platFormName);
            jsArgs.put("account_name", accountName);
            JyUtil.reflectInvoke(SDK_CLASS_NAME, "statLoginAccount", new Object[] { activity, jsArgs });
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    @Override
    public void statLoginRole(Activity activity, GameRoleInfo gameRoleInfo) {
        JSONObject jsArgs = new JSONObject();
        try {
            // Account and platform come from saved login state rather than from parameters, unlike
            // statLoginAccount.
            String accountName = FsLocalSaveHelper.getInstance().getLoginAccount();
            String platformName = FsLocalSaveHelper.getInstance().getLoginPlatform();

            jsArgs.put("account_name", accountName);
            jsArgs.put("platform_name", platformName);
            // gameRoleInfo must be non-null; a null here throws NullPointerException, which the
            // JSONException handler does not catch.
            jsArgs.put("role_id", gameRoleInfo.getRoleID());
            jsArgs.put("role_name", gameRoleInfo.getRoleName());
            jsArgs.put("role_level", gameRoleInfo.getRoleLevel());
            jsArgs.put("role_category", gameRoleInfo.getRoleCategory());
            jsArgs.put("create_time", gameRoleInfo.getCreateRoleTime());
            jsArgs.put("server_id", gameRoleInfo.getServerID());

            JyUtil.reflectInvoke(SDK_CLASS_NAME, "statLoginRole", new Object[] { activity, jsArgs });
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    @Override
    public void statCreateRole(Activity activity, GameRoleInfo gameRoleInfo) {
        JSONObject jsArgs = new JSONObject();
        try {
            String accountName = FsLocalSaveHelper.getInstance().getLoginAccount();
            String platformName = FsLocalSaveHelper.getInstance().getLoginPlatform();

            // Builds the same payload as statLoginRole; only the remote method name differs.
            jsArgs.put("account_name", accountName);
            jsArgs.put("platform_name", platformName);
            jsArgs.put("role_id", gameRoleInfo.getRoleID());
            jsArgs.put("role_name", gameRoleInfo.getRoleName());
            jsArgs.put("role_level", gameRoleInfo.getRoleLevel());
            jsArgs.put("role_category", gameRoleInfo.getRoleCategory());
            jsArgs.put("create_time", gameRoleInfo.getCreateRoleTime());
            jsArgs.put("server_id", gameRoleInfo.getServerID());

            JyUtil.reflectInvoke(SDK_CLASS_NAME, "statCreateRole", new Object[] { activity, jsArgs });
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }

    @Override
    public void initPay(String fsAppId, String fsAppKey, String sdkName, String newSdkName) {
    }

    @Override
    public void doPay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo gameRoleInfo, JSONObject jsPayArgs) {
        JSONObject jsArgs = new JSONObject();
        JyLog.i("ThirdSdkDdyouxi, doPay");

        try {
            String accountName = FsLocalSaveHelper.getInstance().getLoginAccount();
            String platformName = FsLocalSaveHelper.getInstance().getLoginPlatform();
            jsArgs.put("account_name", accountName);
            jsArgs.put("platform_name", platformName);
            jsArgs.put("role_id", gameRoleInfo.getRoleID());
            jsArgs.put("role_name", gameRoleInfo.getRoleName());
            jsArgs.put("role_level", gameRoleInfo.getRoleLevel());
            // The payment payload adds vip level and server name to the role fields used by the
            // stat calls.
            jsArgs.put("vip_level", gameRoleInfo.getVipLevel());
            jsArgs.put("server_id", gameRoleInfo.getServerID());
            jsArgs.put("server_name", gameRoleInfo.getServerName());

            // The amount is sent in the string form given by the order, not as a number.
            jsArgs.put("pay_money", orderInfo.getPayMoneyString());
            jsArgs.put("goods_id", orderInfo.getGoodsId());
            jsArgs.put("goods_name", orderInfo.getGoodsName());
            jsArgs.put("goods_desc", orderInfo.getGoodsDesc());
            jsArgs.put("exchange_gold_rate", orderInfo.getExchangeGoldRate());
            jsArgs.put("goods_count", orderInfo.getGoodsCount());
            // The cp_ keys carry the FS-side bill number, notify URL and extra data from the
            // order.
            jsArgs.put("cp_order_id", orderInfo.getFsBillNo());
            jsArgs.put("cp_notify_url", orderInfo.getFsNotifyUrl());
            jsArgs.put("cp_ext", orderInfo.getCpExt());

            // The remote method is named "pay", not "doPay", so the reflective lookup uses that
            // name.
            JyUtil.reflectInvoke(SDK_CLASS_NAME, "pay", new Object[] { activity,jsArgs });
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
        }
    }
}
