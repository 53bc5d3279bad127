/*
 * Mutable holder for one item on sale; every field has a plain getter and setter with no
 * validation, so an int left unset stays 0 and a String stays null.
 */
package com.tordabex.bean;

import java.io.Serializable;

/**
 * A membership item on sale (User/GetPayment). drk is the struck-through former price, empty
 * when there is none.
 */
public class RechargeBean implements Serializable {

    private int id;
    private String nm;
    private String rk;
    private String symb;
    /**
     * The price is held as a String, as is drk, so no arithmetic or number formatting happens in
     * this class.
     */
    private String cost;
    private String drk;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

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

    public String getDrk() {
        return drk;
    }

    public void setDrk(String drk) {
        this.drk = drk;
    }
}
