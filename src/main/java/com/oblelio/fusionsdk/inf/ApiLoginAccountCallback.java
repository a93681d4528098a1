package com.oblelio.fusionsdk.inf;

import com.oblelio.fusionsdk.entity.LoginUserInfo;

/**
 * Login verified by the fusion server.
 */
public interface ApiLoginAccountCallback {

    /**
     * Receives the login only after the fusion server has verified it.
     */
    void onLoginAccountCallback(LoginUserInfo loginUserInfo);
}
