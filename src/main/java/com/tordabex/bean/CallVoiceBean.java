package com.tordabex.bean;

import java.io.Serializable;

/**
 * A ringtone choice for the fake incoming call: a raw resource id (0: none) and its title.
 */
public class CallVoiceBean implements Serializable {

    private int callVoiceResourse;
    private String callVoiceTitle;

    public CallVoiceBean(int callVoiceResourse, String callVoiceTitle) {
        this.callVoiceResourse = callVoiceResourse;
        this.callVoiceTitle = callVoiceTitle;
    }

    public int getCallVoiceResourse() {
        return callVoiceResourse;
    }

    public String getCallVoiceTitle() {
        return callVoiceTitle;
    }
}
