package com.tordabex.bean;

import java.io.Serializable;

/**
 * One reward record, as the lottery screen's ticker shows it.
 */
public class DrawMessageBean implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
