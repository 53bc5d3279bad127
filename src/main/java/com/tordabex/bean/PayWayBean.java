/*
 * Mutable holder for one channel's ids, code and open type, each read and written through its own
 * getter and setter. Nothing is validated or defaulted beyond Java: the ints start at 0 and
 * paymentCode at null until set.
 */
package com.tordabex.bean;

import java.io.Serializable;

/**
 * A payment channel (User/GetPayment).
 */
public class PayWayBean implements Serializable {

    private int paymentId;
    private int paymentChannelId;
    private String paymentCode;
    private int openPayType;

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public int getPaymentChannelId() {
        return paymentChannelId;
    }

    public void setPaymentChannelId(int paymentChannelId) {
        this.paymentChannelId = paymentChannelId;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public int getOpenPayType() {
        return openPayType;
    }

    public void setOpenPayType(int openPayType) {
        this.openPayType = openPayType;
    }
}
