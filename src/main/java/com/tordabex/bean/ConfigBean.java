/*
 * Holds the server configuration in mutable fields, each with a plain getter and setter. Nothing
 * is checked or defaulted beyond Java's own defaults: the ints start at 0, and the String and List
 * fields start at null.
 */
package com.tordabex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The app's server configuration (Config/ConfigInfo).
 */
public class ConfigBean implements Serializable {

    private String mssptype;
    private String ips;
    private int isWakeUpThe;
    private String wechatId;
    private String rechargeTopText;
    /**
     * May be null; NewMainActivity.openLottery then uses an empty list and marks the wheel as
     * having no items.
     */
    private List<String> turnPlateItems;
    /**
     * Passed to LotteryDrawActivity as the number of draws per day.
     */
    private int turnPlateMax;

    public String getMssptype() {
        return mssptype;
    }

    public void setMssptype(String mssptype) {
        this.mssptype = mssptype;
    }

    public String getIps() {
        return ips;
    }

    public void setIps(String ips) {
        this.ips = ips;
    }

    public int getIsWakeUpThe() {
        return isWakeUpThe;
    }

    public void setIsWakeUpThe(int isWakeUpThe) {
        this.isWakeUpThe = isWakeUpThe;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getRechargeTopText() {
        return rechargeTopText;
    }

    public void setRechargeTopText(String rechargeTopText) {
        this.rechargeTopText = rechargeTopText;
    }

    public List<String> getTurnPlateItems() {
        return turnPlateItems;
    }

    public void setTurnPlateItems(List<String> turnPlateItems) {
        this.turnPlateItems = turnPlateItems;
    }

    public int getTurnPlateMax() {
        return turnPlateMax;
    }

    public void setTurnPlateMax(int turnPlateMax) {
        this.turnPlateMax = turnPlateMax;
    }
}
