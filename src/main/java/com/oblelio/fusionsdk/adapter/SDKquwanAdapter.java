/*
 * Connects the Fusion adapter contract to the OverSeaTTSDK singleton. initSDK only reports
 * initialization to Fusion, and the real SDK init runs on the first login. That init is followed
 * by a permission prompt, an agreement prompt and the SDK login, each step starting the next from
 * its success callback. The login result fills uid and accessToken and stores pay extras, which
 * pay then uses together with the order, the role and the game's JSON arguments. Exit clears the
 * init flag so the next login initializes again, while role submissions, extSubmit calls and
 * Activity lifecycle callbacks are forwarded to the SDK.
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

/**
 * quwan渠道adapter
 * 
 */

public class SDKquwanAdapter extends BaseAdapter {
	/**
	 * Set from the SDK uid on successful login and reset to empty by the logout listener; pay
	 * sends it as the user id.
	 */
	String uid = "";
	/**
	 * SDK access token captured on login; also stored in the pay extras under access_token.
	 */
	String accessToken = "";
    /**
     * Latest role passed to submitGameRoleInfo, read by the feedbackCenter function.
     */
    private GameRoleInfo mRoleInfo = new GameRoleInfo();
    /**
     * True only after the SDK's own init callback reports code 0; exit resets it so the next login
     * runs the SDK init again.
     */
    private boolean isRealInitSucc = false;

    @Override
	public void initSDK(Activity activity) {
		OverSeaTTSDK.defaultSDK().onCreate(activity);
		// Fusion is told init succeeded here, before the SDK's initSDK has run; the flag stays
		// false so that login performs the real init.
		afterInitSDK();
		isRealInitSucc = false;
	}

    /**
     * Entry of the login chain. When the SDK is already initialized it skips straight to the
     * permission step; otherwise it initializes and continues only from a code 0 callback, so a
     * non-zero init result ends the chain with no callback to Fusion.
     */
    private void doRealInit(final Activity activity, final String channelName) {
        if (isRealInitSucc) {
            doPermission(activity, channelName);
        } else {
            //游戏参数
            GameParamInfo gameParamInfo = new GameParamInfo();
            // game_id from the channel parameters is parsed as an integer; a value that is not a
            // decimal integer throws NumberFormatException out of login.
            gameParamInfo.setGameId(Integer.valueOf(getSdkParam("game_id")));
            OverSeaTTSDK.defaultSDK().initSDK(activity, OrientationDef.LANDSCAPE, false,
                    gameParamInfo, new IOperateCallback<String>() {
                        @Override
                        public void onResult(int code, final String message) {
                            JyLog.d("code:" + code + "  message:" + message);
                            if (code == 0) {
                                // Runs onCreate and afterInitSDK a second time, now after the SDK
                                // has actually initialized, then sets the flag before moving on to
                                // permissions.
                                OverSeaTTSDK.defaultSDK().onCreate(activity);
                                afterInitSDK();
                                isRealInitSucc = true;
                                doPermission(activity, channelName);
                            }
                        }

                    });
            // Registered on each pass through the uninitialized branch; this listener is how
            // logout() and SDK-side logouts reach Fusion, clearing uid on code 0.
            OverSeaTTSDK.defaultSDK().setLogoutNotifyListener(
                    new IOperateCallback<String>() {
                        @Override
                        public void onResult(int code, String message) {
                            JyLog.d("code = " + code);
                            if (code == 0) {
                                uid = "";
                                afterLogoutSDK();
                            }
                        }
                    });
        }

    }

	@Override
	public void login(final Activity activity, final String channelName) {
        doRealInit(activity, channelName);
	}


    /**
     * Any non-zero result shows a toast and asks again by calling itself, so the chain reaches the
     * agreement only once the SDK reports 0; a player who keeps refusing is prompted repeatedly.
     */
    private void doPermission(final Activity activity, final String channelName) {
        OverSeaTTSDK.defaultSDK().onPermission(activity,
                new IOperateCallback<String>() {
                    @Override
                    public void onResult(int i, String s) {
                        JyLog.d("onPermission i1:" + i + "|s1:" + s);
                        if (0 == i) {
                            doAgreement(activity, channelName);
                        } else {
                            Toast.makeText(activity, "为保证游戏正常运行,请允许游戏所需权限", Toast.LENGTH_LONG).show();
                            doPermission(activity, channelName);
                        }

                    }
                });
    }

    /**
     * Same retry pattern as doPermission: code 0 leads to doLogin, anything else shows a toast and
     * requests the agreement again.
     */
    private void doAgreement(final Activity activity, final String channelName) {
        OverSeaTTSDK.defaultSDK().onAgreement(activity,
                new IOperateCallback<String>() {
                    @Override
                    public void onResult(int i, String s) {
                        JyLog.d("onAgreement i1:" + i + "|s1:" + s);
                        if (0 == i) {
                            doLogin(activity, channelName);
                        } else {
                            Toast.makeText(activity, "为保证游戏正常运行,请统一用户协议", Toast.LENGTH_LONG).show();
                            doAgreement(activity, channelName);
                        }
                    }
                });
    }

    /**
     * On code 0 reports the account to Fusion with session token, game id, cp id and uid as login
     * extras, then saves access_token, uid and device_id as pay extras; a non-zero code is only
     * logged, with no afterLoginSDKFailed call.
     */
    private void doLogin(final Activity activity, final String channelName) {

        OverSeaTTSDK.defaultSDK().login(activity,
                new IOperateCallback<String>() {
                    @Override
                    public void onResult(int code, String resultData) {
                        JyLog.d("code:" + code + "result =" + resultData);
                        if (code == 0) {
                            JyLog.d("gameId: " + OverSeaTTSDK.defaultSDK().getGameId());
                            JyLog.d("cpId: " + OverSeaTTSDK.defaultSDK().getCpId());
                            JyLog.d("uid: " + OverSeaTTSDK.defaultSDK().getUid());
                            HashMap<String, String> kv = new HashMap<String, String>();

                            kv.put("session", OverSeaTTSDK.defaultSDK().getAccessToken());
                            kv.put("gameId", "" + OverSeaTTSDK.defaultSDK().getGameId());
                            kv.put("cpId", OverSeaTTSDK.defaultSDK().getCpId());
                            kv.put("uid", "" + OverSeaTTSDK.defaultSDK().getUid());
                            // The uid field is set here, so the account id sent to Fusion and
                            // later pay() calls use the same value.
                            uid = String.valueOf(OverSeaTTSDK.defaultSDK().getUid());
                            accessToken = OverSeaTTSDK.defaultSDK().getAccessToken();
                            ApiLoginAccount account = new ApiLoginAccount("" + uid, kv);
                            afterLoginSDK(account);

                            HashMap<String, String> payExts = new HashMap<String, String>();
                            payExts.put("access_token", accessToken);
                            payExts.put("uid", uid);
                            payExts.put("device_id", OverSeaTTSDK.defaultSDK().getDeviceId());
                            JyLog.d("uid  =" + uid);
                            FsLocalSaveHelper.getInstance().setFsPayExts(payExts);
                        }
                    }
                });
    }

	@Override
	public void logout(Activity activity) {
		// No Fusion callback here; afterLogoutSDK comes from the logout listener registered in
		// doRealInit when the SDK reports code 0.
		OverSeaTTSDK.defaultSDK().logout();
	}

	@Override
	public void pay(Activity activity, FsOrderInfo orderInfo,
			GameRoleInfo roleInfo, JSONObject jsPayArgs) {
		// The amounts come from the game's JSON rather than orderInfo: fs_pay_money_1 becomes the
		// order fee string and fs_pay_money_2 the USD amount, both passed through MoneyUtil.format
		// first.
		try {
			// fs_pay_money_1 and fs_pay_money_2 must be present in jsPayArgs; a missing key throws
			// JSONException, which is caught below and reported as a pay failure.
			String payMoneyHKD = MoneyUtil.format(jsPayArgs
					.getDouble("fs_pay_money_1"));
			String payMoneyUSD = MoneyUtil.format(jsPayArgs
					.getDouble("fs_pay_money_2"));
			JyLog.i("uid = " + uid);
			JyLog.i("getPhoneInfo = "
					+ OverSeaTTSDK.defaultSDK().getDeviceId());
			JyLog.i("getGoodsId = " + orderInfo.getGoodsId());
			JyLog.i("payMoneyHKD = " + orderInfo.getPayMoneyString());
			JyLog.i("payMoneyUSD = " + Float.valueOf(payMoneyUSD));

			// 组装支付参数pay
			PaymentInfo paymentInfo = new PaymentInfo();
			paymentInfo.setUserId(String.valueOf(uid));
			paymentInfo.setRoleId(String.valueOf(roleInfo.getRoleID()));
			paymentInfo.setRoleName(String.valueOf(roleInfo.getRoleName()));
			paymentInfo.setServerId(String.valueOf(roleInfo.getServerID()));
			paymentInfo.setServerName(String.valueOf(roleInfo.getServerName()));
			paymentInfo
					.setOrderDesc(String.valueOf(orderInfo.getGoodsDesc()));
			paymentInfo.setOrderTitle(String.valueOf(orderInfo
					.getGoodsFullName()));
			paymentInfo.setGameId(String.valueOf(getSdkParam("game_id")));
			paymentInfo.setOrderFee(payMoneyHKD);
			// The formatted USD string is parsed back into a Float; a NumberFormatException here
			// is not caught by the JSONException handler.
			paymentInfo.setUsdMoney(Float.valueOf(payMoneyUSD));
			paymentInfo.setDeviceId(OverSeaTTSDK.defaultSDK().getDeviceId());
			paymentInfo.setProductId(orderInfo.getGoodsId());
			// token must be present in jsPayArgs, otherwise JSONException ends the payment before
			// the SDK call and is reported as a pay failure.
			paymentInfo.setToken(jsPayArgs.getString("token"));
			// The Fusion bill number is the CP trade number the SDK attaches to this payment.
			paymentInfo.setCpTradeNo(orderInfo.getFsBillNo());

			OverSeaTTSDK.defaultSDK().pay(paymentInfo, activity,
					new IOperateCallback<String>() {

						@Override
						public void onResult(int code, String result) {
							JyLog.e("支付回调code:" + code + "====" + result);
							// Result code 0 maps to afterPaySDK; any other code is forwarded with
							// the SDK's code and text to afterPaySDKFailed.
							if (code == 0) {
								JyLog.e("回调CP:支付成功:" + result);
								afterPaySDK();
							} else {
								JyLog.e("回调CP:支付失败:" + result);
								afterPaySDKFailed(code, result);
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			// -1 is the code reported for failures while reading jsPayArgs, before the SDK pay
			// call.
			afterPaySDKFailed(-1, e.getMessage());
		}
	}

	@Override
	public void exit(final Activity activity) {

		OverSeaTTSDK.defaultSDK().exitSDK(activity,
				new IOperateCallback<String>() {
					@Override
					public void onResult(int i, String s) {
						// Only a code 0 exit resets the init flag and notifies Fusion; other codes
						// leave the session unchanged.
						if (i == 0) {
							isRealInitSucc = false;
							afterExitSDK();
						}
					}
				});
	}

	@Override
	public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
		// Stored for every data type, including those that fire no event.
		mRoleInfo = roleInfo;
		switch (roleInfo.getDataType()) {
		case 1:
			OverSeaTTSDK.defaultSDK().createRoleSuccessEvent();
			break;
		case 2:
			// Level events fire only on exactly 20 or 36; a dataType 2 update at level 21 sends
			// nothing, so a role reported first at 21 never sends the level-20 event.
			if ((roleInfo.getRoleLevel()) == 20) {
				JyLog.i("OverSeaTTSDK.defaultSDK().levelUpdate20Event");
				OverSeaTTSDK.defaultSDK().levelUpdate20Event();
			} else if ((roleInfo.getRoleLevel()) == 36) {
				JyLog.i("OverSeaTTSDK.defaultSDK().levelUpdate36Event");
				OverSeaTTSDK.defaultSDK().levelUpdate36Event();
			}
			break;
		case 3:
			break;
        default:
            break;
		}
	}

	@Override
	public String callFunction(Activity activity, String methodName,
			String params) {
		JyLog.i("quwan callFunction, methodName = " + methodName
				+ ", params = " + params);

		// Never reassigned, so the method returns "false" for every method name, including handled
		// ones, and after a caught JSONException.
		String ret = "false";

		try {
			if ("accountCenter".equals(methodName)) {// 账号中心
				OverSeaTTSDK.defaultSDK().onAccountCenter(activity);
			} else if ("feedbackCenter".equals(methodName)) {// 意见反馈
				// Reads mRoleInfo, which holds empty values until submitGameRoleInfo is called.
				OverSeaTTSDK.defaultSDK().onShowFeedbackAndHelper(activity,
						mRoleInfo.getRoleID(), mRoleInfo.getRoleName(),
						mRoleInfo.getServerName(), mRoleInfo.getServerID() + "");
			} else if ("extSubmit".equals(methodName)) {
				// Malformed params throw JSONException, which is caught below.
				JSONObject jsonObject = new JSONObject(params);
				// optInt yields 0 for a missing or non-numeric type, which the type > 0 check
				// turns into a no-op; only 1001 to 1004 map to SDK events.
				int type = jsonObject.optInt("type");
				if (type > 0) {
					switch (type) {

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
					default:
						break;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Empty: this channel shows no float view.
	 */
	@Override
	public void showFloatView(Activity activity, boolean show) {

	}

	@Override
	public void onDestroy(Activity activity) {
		// Only the base class handling runs; the SDK gets no destroy call.
		super.onDestroy(activity);

	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);

		// Forwarded to the SDK after the base handling.
		OverSeaTTSDK.defaultSDK().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		OverSeaTTSDK.defaultSDK().onPause(activity);

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		OverSeaTTSDK.defaultSDK().onActivityResult(activity, requestCode,
				resultCode, data);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This callback has no Activity parameter, so getAppActivity() supplies the Activity
        // passed to the SDK.
        OverSeaTTSDK.defaultSDK().onRequestPermissionsResult(getAppActivity(), requestCode, permissions, grantResults);
    }

    @Override
	public void onStop(Activity activity) {
		super.onStop(activity);
	}

	@Override
	public boolean isShowExitDialog() {
		// Always true, so Fusion is asked to show an exit dialog for this channel.
		return true;
	}
}
