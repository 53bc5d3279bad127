/*
 * Carries only an announcement's id, a mutable int that defaults to 0.
 */
package com.tordabex.bean;

import java.io.Serializable;

/**
 * An announcement (config/GetAnnouncementList).
 */
public class NoticeBean implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
