/*
 * Carries one purchase from the game to FusionSDK.pay as plain getters and setters with no checks,
 * so any value, including a negative amount or a null string, is stored as given. Strings start as
 * "" and numbers at zero, except goodsCount, which starts at 1. As a result, a game that sets only
 * some fields still passes empty text rather than null for the rest. ExampleGameActivity fills the
 * money, goods fields, count and order id and leaves the others at their defaults.
 */
package com.oblelio.fusionsdk.entity;

/**
 * Pay parameters the game fills in and passes to FusionSDK.pay.
 */
public class FsPayParams {

    /**
     * The amount as a double; the example game sets 30.
     */
    private double payMoney;
    private String goodsId = "";
    private String goodsName = "";
    private String goodsDesc = "";
    /** Number of goods bought; 1 by default. */
    private int goodsCount = 1;
    /**
     * No meaning is given to the values of payType or exchangeGoldRate here; both stay 0 unless
     * the game sets them.
     */
    private int payType;
    private int exchangeGoldRate;
    /**
     * The game's own order id; the example builds it as "cp-" plus epoch milliseconds.
     */
    private String cpOrderId = "";
    private String cpNotifyUrl = "";
    private String cpExt = "";
    private String cp3rdPaySdk = "";
    /** 1 for a sandbox payment; overwritten from config is_sandbox when that is set. */
    private int isSandbox;

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpNotifyUrl() {
        return cpNotifyUrl;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public String getCp3rdPaySdk() {
        return cp3rdPaySdk;
    }

    public void setCp3rdPaySdk(String cp3rdPaySdk) {
        this.cp3rdPaySdk = cp3rdPaySdk;
    }

    public int getIsSandbox() {
        return isSandbox;
    }

    /**
     * Whatever the game sets here can be replaced by config is_sandbox, as the field comment
     * states.
     */
    public void setIsSandbox(int isSandbox) {
        this.isSandbox = isSandbox;
    }
}
