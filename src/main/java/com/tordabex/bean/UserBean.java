package com.tordabex.bean;

import java.io.Serializable;

/**
 * The user (User/Info). etm is the membership's end in seconds since the epoch.
 */
public class UserBean implements Serializable {

    private String id;
    private long etm;
    private int turnPlateCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getEtm() {
        return etm;
    }

    public void setEtm(long etm) {
        this.etm = etm;
    }

    public int getTurnPlateCount() {
        return turnPlateCount;
    }

    public void setTurnPlateCount(int turnPlateCount) {
        this.turnPlateCount = turnPlateCount;
    }
}
