package com.tordabex.bean;

import java.io.Serializable;

/**
 * A paid order. etm (created) and atm (paid) are seconds since the epoch; ptp is the pay type.
 */
public class RechargeResultBean implements Serializable {

    private String symb;
    private String cost;
    private long etm;
    private long atm;
    private int ptp;

    public String getSymb() {
        return symb;
    }

    public void setSymb(String symb) {
        this.symb = symb;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public long getEtm() {
        return etm;
    }

    public void setEtm(long etm) {
        this.etm = etm;
    }

    public long getAtm() {
        return atm;
    }

    public void setAtm(long atm) {
        this.atm = atm;
    }

    public int getPtp() {
        return ptp;
    }

    public void setPtp(int ptp) {
        this.ptp = ptp;
    }
}
