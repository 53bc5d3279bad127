package com.tordabex.bean;

import java.io.Serializable;

/**
 * A delay choice for the fake incoming call: time in the unit that type names (1 seconds,
 * 2 minutes, 3 hours).
 */
public class CallTime implements Serializable {

    private int time;
    private String unit;
    private int type;

    public CallTime(int time, String unit, int type) {
        this.time = time;
        this.unit = unit;
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }

    public int getType() {
        return type;
    }
}
