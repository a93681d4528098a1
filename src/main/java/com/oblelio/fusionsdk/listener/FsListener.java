package com.oblelio.fusionsdk.listener;

import com.oblelio.fusionsdk.entity.LoginUserInfo;

/**
 * Results the game receives from Fusion. In the failure callbacks the first int is the category
 * (1 = local failure, 2 = channel or server failure, 3 = network), then the code and the message.
 */
public interface FsListener {

    void onInitSuccess();

    void onInitFailed(int type, int code, String msg);

    /**
     * For login, platformName comes before the category, so login failure has four arguments where
     * the other failure callbacks have three.
     */
    void onLoginSuccess(String platformName, LoginUserInfo loginUserInfo);

    void onLoginFailed(String platformName, int type, int code, String msg);

    void onLogoutSuccess();

    void onLogoutFailed(int type, int code, String msg);

    void onPaySuccess();

    void onPayFailed(int type, int code, String msg);

    /**
     * Exit has no failure callback.
     */
    void onExitSuccess();

    /**
     * Result of an extend request; type 2 carries the fusion ext info as JSON text.
     */
    void onExtendResult(int type, String msg);
}
