package com.tordabex.bean;

import java.io.Serializable;

/**
 * A draw's result (user/RunTurnPlateReward): the slot the wheel stops on.
 */
public class DrawResultBean implements Serializable {

    private int order_num;

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }
}
