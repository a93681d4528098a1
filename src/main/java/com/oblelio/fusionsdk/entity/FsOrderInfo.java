package com.oblelio.fusionsdk.entity;

import com.oblelio.fusionsdk.util.MoneyUtil;

/**
 * One order as the adapter pays it: the game's pay params joined with the bill the fusion server issued.
 */
public class FsOrderInfo {

    /**
     * The string fields start as "", so the empty order used for a re-login holds no nulls; the
     * constructor still stores whatever it is given.
     */
    private double payMoney;
    private String goodsName = "";
    private String goodsDesc = "";
    private String goodsId = "";
    private String fsBillNo = "";
    private String fsNotifyUrl = "";
    private String cpExt = "";
    private int isSandbox;
    /**
     * exchangeGoldRate and goodsCount stay 0 unless their setters are called.
     */
    private int exchangeGoldRate;
    private int goodsCount;

    /**
     * An empty order, used when the adapter is only asked to log in again.
     */
    public FsOrderInfo() {
    }

    public FsOrderInfo(double payMoney, String goodsName, String goodsDesc, String goodsId, String fsBillNo, String fsNotifyUrl) {
        this.payMoney = payMoney;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.goodsId = goodsId;
        this.fsBillNo = fsBillNo;
        this.fsNotifyUrl = fsNotifyUrl;
    }

    public double getPayMoney() {
        return payMoney;
    }

    /**
     * The amount with two decimals, e.g. "6.00".
     */
    public String getPayMoneyString() {
        return MoneyUtil.format(payMoney);
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * The goods name with the count in front when more than one is bought, e.g. "60Gems".
     */
    public String getGoodsFullName() {
        // Only a count above 1 is put in front, so 0 (the unset default) and 1 both give the bare
        // name; e.g. 60 and "Gems" give "60Gems".
        return goodsCount > 1 ? goodsCount + goodsName : goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getFsBillNo() {
        return fsBillNo;
    }

    public String getFsNotifyUrl() {
        return fsNotifyUrl;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public void setIsSandbox(int isSandbox) {
        this.isSandbox = isSandbox;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }
}
