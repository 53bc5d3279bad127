/*
 * Immutable after construction: name, phone number and type are set once by the constructor and
 * only read back through getters, with no validation of any of them.
 */
package com.tordabex.bean;

import java.io.Serializable;

/**
 * A contact of the contact list.
 */
public class ContactBean implements Serializable {

    private String name;
    private String phonenumber;
    private String type;

    public ContactBean(String name, String phonenumber, String type) {
        this.name = name;
        this.phonenumber = phonenumber;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getType() {
        return type;
    }
}
