package com.tordabex.bean;

import java.io.Serializable;

/**
 * An entry of the app menus (config/appmenus).
 */
public class PersonBean implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
