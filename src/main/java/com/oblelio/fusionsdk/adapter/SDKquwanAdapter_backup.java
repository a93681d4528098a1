/*
 * Bridges the adapter's generic calls (init, login, pay, exit, role reports, lifecycle) to the
 * OverSeaTTSDK singleton and reports results back through the base class's after* callbacks.
 * initSDK only calls onCreate; the SDK's real init happens on the first login, which runs init,
 * then permission, then agreement, then login, each started from the previous step's success
 * callback. A refused permission or agreement asks again, while a failed init or login ends the
 * chain with no callback. A successful login fills uid, accessToken and the stored pay extras,
 * which pay later reads together with the order, the role and the JSON pay arguments. Role
 * submissions and extSubmit calls become SDK events, and the last submitted role is kept for the
 * feedback center.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.MoneyUtil;
import com.rennonix.gamesdk.container.OverSeaTTSDK;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.consts.OrientationDef;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.PaymentInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKquwanAdapter_backup extends BaseAdapter {
    /**
     * Set from the SDK after a successful login and reset to "" when the SDK's logout notification
     * reports code 0; pay sends it as the user id, so before login it is empty.
     */
    String uid = "";
    /**
     * Written only on login success, where it is copied into the stored pay extras.
     */
    String accessToken = "";
    /**
     * True only after the SDK's init callback reports 0; later logins then skip init and go
     * straight to the permission step.
     */
    private boolean isRealInitSucc = false;
    /**
     * Starts as an empty GameRoleInfo, so feedbackCenter has an object to read even before any
     * role is submitted.
     */
    private GameRoleInfo mRoleInfo = new GameRoleInfo();


    @Override
    public void initSDK(Activity activity) {

        //init 之前，调用onCreate
        OverSeaTTSDK.defaultSDK().onCreate(activity);
        afterInitSDK();
        isRealInitSucc = false; //正式init在login时进行
    }

    /**
     * Entry point of the login chain. Because init is asynchronous, the permission step is started
     * from its callback rather than right after initSDK returns.
     */
    private void doRealInit(final Activity activity, final String platformName) {

        if (isRealInitSucc) {
            doPermission(activity, platformName);
        } else {
            GameParamInfo gameParamInfo = new GameParamInfo();
            // Integer.valueOf throws NumberFormatException if game_id is not numeric, and nothing
            // here catches it.
            gameParamInfo.setGameId(Integer.valueOf(getSdkParam("game_id")));
            OverSeaTTSDK.defaultSDK().initSDK(activity, OrientationDef.LANDSCAPE, false, gameParamInfo, new IOperateCallback<String>() {
                @Override
                public void onResult(int i, String s) {
                    JyLog.d("code:" + i + "  message:" + s);
                    // On a non-zero code the flag stays false, so the next login tries init again.
                    if (i == 0) {
                        //初始化成功后回调时，立刻调onCreate
                        OverSeaTTSDK.defaultSDK().onCreate(activity);
                        afterInitSDK();
                        isRealInitSucc = true;

                        doPermission(activity, platformName);
                    }
                }
            });

            // Registered only on the path that runs init, so when init fails it is registered
            // again on the next attempt.
            OverSeaTTSDK.defaultSDK().setLogoutNotifyListener(new IOperateCallback<String>() {
                @Override
                public void onResult(int i, String s) {
                    JyLog.d("code = " + i);
                    if (0 == i) {
                        uid = "";
                        afterLogoutSDK();
                    }
                }
            });
        }
    }

    @Override
    public void login(final Activity activity, final String platformName) {
        doRealInit(activity, platformName);
    }

    /**
     * The callback calls this method again when permission is refused, so the chain only moves on
     * to the agreement once code 0 comes back.
     */
    private void doPermission(final Activity activity, final String platformName) {
        OverSeaTTSDK.defaultSDK().onPermission(activity, new IOperateCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                JyLog.d("onPermission i1:" + i + "|s1:" + s);
                if (i == 0) {
                    doAgreement(activity, platformName);
                } else {
                    //未拿到权限时提示并重新申请
                    Toast.makeText(activity, "为保证游戏正常运行,请允许游戏所需权限", Toast.LENGTH_LONG).show();
                    doPermission(activity, platformName);
                }
            }
        });
    }

    /**
     * Works like doPermission: code 0 leads to doLogin, and any other code shows a toast and asks
     * again.
     */
    private void doAgreement(final Activity activity, final String platformName) {
        OverSeaTTSDK.defaultSDK().onAgreement(activity, new IOperateCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                JyLog.d("onAgreement i1:" + i + "|s1:" + s);
                //同意协议之后，进行登录 (登录之前，一定要先进入上述init()方法)
                if (i == 0) {
                    doLogin(activity, platformName);
                } else {
                    Toast.makeText(activity, "为保证游戏正常运行,请统一用户协议", Toast.LENGTH_LONG).show();
                    doAgreement(activity, platformName);
                }
            }
        });
    }

    /**
     * Only code 0 does anything; any other result is logged and the game gets no login callback.
     */
    private void doLogin(final Activity activity, final String platformName) {
        OverSeaTTSDK.defaultSDK().login(activity, new IOperateCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                JyLog.d("code:" + code + "result =" + result);
                if (code == 0) {
                    JyLog.d("gameId: " + OverSeaTTSDK.defaultSDK().getGameId());
                    JyLog.d("cpId: " + OverSeaTTSDK.defaultSDK().getCpId());
                    JyLog.d("uid: " + OverSeaTTSDK.defaultSDK().getUid());

                    // The game id and uid are turned into strings by concatenating them with "",
                    // because the map holds only strings.
                    HashMap<String, String> kv = new HashMap<String, String>();
                    kv.put("session", OverSeaTTSDK.defaultSDK().getAccessToken());
                    kv.put("gameId", "" + OverSeaTTSDK.defaultSDK().getGameId());
                    kv.put("cpId", OverSeaTTSDK.defaultSDK().getCpId());
                    kv.put("uid", "" + OverSeaTTSDK.defaultSDK().getUid());

                    // uid is assigned before afterLoginSDK so that anything that callback
                    // triggers, such as a pay, already sees the new value.
                    uid = String.valueOf(OverSeaTTSDK.defaultSDK().getUid());
                    accessToken = OverSeaTTSDK.defaultSDK().getAccessToken();
                    afterLoginSDK(new ApiLoginAccount("" + uid, kv));

                    HashMap<String, String> payExts = new HashMap<String, String>();
                    payExts.put("access_token", accessToken);
                    payExts.put("uid", uid);
                    payExts.put("device_id", OverSeaTTSDK.defaultSDK().getDeviceId());
                    JyLog.d("uid  =" + uid);
                    // Saves the token, uid and device id for later pay requests.
                    FsLocalSaveHelper.getInstance().setFsPayExts(payExts);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // The game's logout handling runs from the logout listener registered in doRealInit, not
        // here.
        OverSeaTTSDK.defaultSDK().logout();
    }

    @Override
    public void pay(Activity activity, FsOrderInfo order, GameRoleInfo roleInfo, JSONObject jsPayArgs) {


        try {
            // fs_pay_money_1 and fs_pay_money_2 must both be present in jsPayArgs, as must token.
            // A missing key throws JSONException, which is reported as a pay failure, so no
            // payment request is sent.
            String payMoneyHKD = MoneyUtil.format(jsPayArgs.getDouble("fs_pay_money_1"));
            String payMoneyUSD = MoneyUtil.format(jsPayArgs.getDouble("fs_pay_money_2")); // 充值美元
            JyLog.i("uid = " + uid);
            JyLog.i("getPhoneInfo = " + OverSeaTTSDK.defaultSDK().getDeviceId());
            JyLog.i("getGoodsId = " + order.getGoodsId());
            // This logs the order's own money string, not the payMoneyHKD value that is sent as
            // the order fee.
            JyLog.i("payMoneyHKD = " + order.getPayMoneyString());
            JyLog.i("payMoneyUSD = " + Float.valueOf(payMoneyUSD));
            PaymentInfo paymentInfo = new PaymentInfo();
            // uid comes from the last login; if no login has happened it is the empty string.
            paymentInfo.setUserId(String.valueOf(uid));
            paymentInfo.setRoleId(String.valueOf(roleInfo.getRoleID()));
            paymentInfo.setRoleName(String.valueOf(roleInfo.getRoleName()));
            paymentInfo.setServerId(String.valueOf(roleInfo.getServerID()));
            paymentInfo.setServerName(String.valueOf(roleInfo.getServerName()));
            paymentInfo.setOrderDesc(String.valueOf(order.getGoodsDesc()));
            paymentInfo.setOrderTitle(String.valueOf(order.getGoodsFullName()));
            paymentInfo.setGameId(String.valueOf(getSdkParam("game_id")));
            // The fee sent to the SDK is the formatted fs_pay_money_1 from the JSON arguments, not
            // an amount read from the order.
            paymentInfo.setOrderFee(payMoneyHKD);
            paymentInfo.setUsdMoney(Float.valueOf(payMoneyUSD));
            paymentInfo.setDeviceId(OverSeaTTSDK.defaultSDK().getDeviceId());
            paymentInfo.setProductId(order.getGoodsId());
            paymentInfo.setToken(jsPayArgs.getString("token"));
            // The fusion bill number is passed as the CP trade number, which links the SDK payment
            // to this order.
            paymentInfo.setCpTradeNo(order.getFsBillNo());
            OverSeaTTSDK.defaultSDK().pay(paymentInfo, activity, new IOperateCallback<String>() {
                @Override
                public void onResult(int code, String message) {
                    JyLog.e("支付回调code:" + code + "====" + message);
                    // Code 0 means success; any other SDK code and its message are passed through
                    // unchanged to afterPaySDKFailed.
                    if (code == 0) {
                        JyLog.e("回调CP:支付成功:" + message);
                        afterPaySDK();
                    } else {
                        JyLog.e("回调CP:支付失败:" + message);
                        afterPaySDKFailed(code, message);
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // -1 marks a failure found in the local arguments before any request reached the SDK.
            afterPaySDKFailed(-1, e.getMessage());
        }

    }

    @Override
    public void exit(final Activity activity) {
        //退出游戏，或在游戏页面退出时加上以下代码
        OverSeaTTSDK.defaultSDK().exitSDK(activity, new IOperateCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                // Only code 0 reaches afterExitSDK; with any other code the game is not told to
                // exit.
                if (code == 0) {
                    //退出SDK成功，调用游戏退出代码
                    afterExitSDK();
                }
            }
        });
    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        // The role is stored here because feedbackCenter reads it; before any role is submitted
        // it holds empty values.
        mRoleInfo = roleInfo;
        // Type 2 (level up) sends an event only when the level is exactly 20 or 36, so level 21
        // sends nothing. Type 1 (role created) always sends one. Any other type is only stored.
        switch (roleInfo.getDataType()) {
            case 2://角色升级
                if (roleInfo.getRoleLevel() == 20) {
                    JyLog.i("OverSeaTTSDK.defaultSDK().levelUpdate20Event");
                    OverSeaTTSDK.defaultSDK().levelUpdate20Event();
                } else if (roleInfo.getRoleLevel() == 36) {
                    JyLog.i("OverSeaTTSDK.defaultSDK().levelUpdate36Event");
                    OverSeaTTSDK.defaultSDK().levelUpdate36Event();
                }
                break;
            case 1://创建角色
                OverSeaTTSDK.defaultSDK().createRoleSuccessEvent();
                break;
        }
    }

    @Override
    public String callFunction(Activity activity, String methodName, String params) {
        JyLog.i("quwan callFunction, methodName = " + methodName + ", params = " + params);

        // The result is "false" on every path, whatever methodName is.
        String ret = "false";
        try{
            if("accountCenter".equals(methodName)) {
                OverSeaTTSDK.defaultSDK().onAccountCenter(activity);
            }else if("feedbackCenter".equals(methodName)) {
                // The server id is joined with "" to give the string this SDK call takes.
                OverSeaTTSDK.defaultSDK().onShowFeedbackAndHelper(activity, mRoleInfo.getRoleID(), mRoleInfo.getRoleName(), mRoleInfo.getServerName(), "" + mRoleInfo.getServerID());
            }else if("extSubmit".equals(methodName)) {
                JSONObject jsonObj = new JSONObject(params);
                // optInt gives 0 when "type" is missing or not numeric, so the check below skips
                // those cases. For example, {"type":1003} sends the first-charge event.
                int dataType = jsonObj.optInt("type");

                if(dataType > 0) {
                    // Only the codes 1001 to 1004 map to SDK events; any other positive type is
                    // silently ignored.
                    switch (dataType) {
                        case 1001:
                            JyLog.i("quwan callFunction, OverSeaTTSDK.defaultSDK().completeThreeDaysLoginRewardsEvent()");
                            OverSeaTTSDK.defaultSDK().completeThreeDaysLoginRewardsEvent();
                            break;
                        case 1002:
                            JyLog.i("quwan callFunction, OverSeaTTSDK.defaultSDK().completeSevenDaysLoginRewardsEvent()");
                            OverSeaTTSDK.defaultSDK().completeSevenDaysLoginRewardsEvent();
                            break;
                        case 1003:
                            JyLog.i("quwan callFunction, OverSeaTTSDK.defaultSDK().completeFirstChargeEvent()");
                            OverSeaTTSDK.defaultSDK().completeFirstChargeEvent();
                            break;
                        case 1004:
                            JyLog.i("quwan callFunction, OverSeaTTSDK.defaultSDK().vip20Event()");
                            OverSeaTTSDK.defaultSDK().vip20Event();
                            break;
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void showFloatView(Activity activity, boolean visible) {
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The SDK's resume runs after the base class's own handling; onPause below uses the same
        // order.
        OverSeaTTSDK.defaultSDK().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        OverSeaTTSDK.defaultSDK().onPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Forwards activity results so the SDK can finish flows it started, such as login or
        // payment screens.
        OverSeaTTSDK.defaultSDK().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This callback has no Activity parameter, so the base class's app activity is passed to
        // the SDK instead.
        OverSeaTTSDK.defaultSDK().onRequestPermissionsResult(getAppActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }


    @Override
    public boolean isShowExitDialog() {
        // Returns true on every call.
        return true;
    }


}
