/*
 * Holds the verified login passed to FsListener.onLoginSuccess. It has four string fields set only
 * in the constructor and no setters, so a value never changes after it is built. Any of the fields
 * may be null if the caller passes null.
 */
package com.oblelio.fusionsdk.entity;

/**
 * The verified login the game receives in FsListener.onLoginSuccess.
 */
public class LoginUserInfo {

    private String loginAccount;
    private String token;
    private String platformUid;
    private String platformTime;

    public LoginUserInfo(String loginAccount, String token, String platformUid, String platformTime) {
        this.loginAccount = loginAccount;
        this.token = token;
        this.platformUid = platformUid;
        this.platformTime = platformTime;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getToken() {
        return token;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public String getPlatformTime() {
        return platformTime;
    }

    /**
     * Puts all four fields on one line; the example game's onLoginSuccess line prints exactly this
     * text.
     */
    @Override
    public String toString() {
        return "LoginUserInfo{loginAccount=" + loginAccount + ", token=" + token
                + ", platformUid=" + platformUid + ", platformTime=" + platformTime + "}";
    }
}
