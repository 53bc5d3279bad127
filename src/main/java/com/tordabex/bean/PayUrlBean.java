package com.tordabex.bean;

import java.io.Serializable;

/**
 * A created order (User/CreateOrder): body is what the payment channel opens.
 */
public class PayUrlBean implements Serializable {

    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
