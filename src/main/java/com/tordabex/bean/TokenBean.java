package com.tordabex.bean;

import java.io.Serializable;

/**
 * The guest login's answer (User/login): the token that authorised requests send as
 * "tokenType accessToken", and am (1: the splash shows only the logo).
 */
public class TokenBean implements Serializable {

    private String accessToken;
    private String tokenType;
    private int am;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public int getAm() {
        return am;
    }

    public void setAm(int am) {
        this.am = am;
    }
}
