/*
 * Mutable bean for one payment order: every field has a getter and a setter that store and return
 * values exactly as passed, null included, with no validation. The amount is held twice, as
 * orderFee text and as the usdMoney float, and nothing here keeps the two in step. gameId is a
 * String here, unlike the int in GameParamInfo.
 */
package com.rennonix.gamesdk.outer.model;

/**
 * One payment order as the game hands it to the SDK. Fields stay null (usdMoney 0) until set.
 */
public class PaymentInfo {
    private String userId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String orderDesc;
    private String orderTitle;
    private String gameId;
    /**
     * The amount as a formatted string, e.g. "4.99".
     */
    private String orderFee;
    /**
     * A float holds most decimal amounts only approximately: 4.99 is stored as the nearest float,
     * so orderFee is the field that keeps the exact text.
     */
    private float usdMoney;
    private String deviceId;
    /**
     * The store product id that is bought.
     */
    private String productId;
    /**
     * The one field that toString leaves out; getToken still returns it in full.
     */
    private String token;
    /**
     * The game's own order number.
     */
    private String cpTradeNo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    public float getUsdMoney() {
        return usdMoney;
    }

    /**
     * Accepts any float, including negative values or NaN; no range check is made.
     */
    public void setUsdMoney(float usdMoney) {
        this.usdMoney = usdMoney;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * No check that the id names a real store product; it is stored as given.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    /**
     * The token is left out, so logging an order does not expose it.
     */
    @Override
    public String toString() {
        // Each string is wrapped in single quotes, so a null field prints as 'null', the same as
        // the text "null"; usdMoney prints unquoted, e.g. usdMoney=4.99 for 4.99f.
        return "PaymentInfo{" +
                "userId='" + userId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", orderDesc='" + orderDesc + '\'' +
                ", orderTitle='" + orderTitle + '\'' +
                ", gameId='" + gameId + '\'' +
                ", orderFee='" + orderFee + '\'' +
                ", usdMoney=" + usdMoney +
                ", deviceId='" + deviceId + '\'' +
                ", productId='" + productId + '\'' +
                ", cpTradeNo='" + cpTradeNo + '\'' +
                '}';
    }
}
