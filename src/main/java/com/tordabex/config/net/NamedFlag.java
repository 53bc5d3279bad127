package com.tordabex.config.net;

/**
 * Pairs a name with a nullable Boolean flag; both fields are public and can be reassigned.
 */
public class NamedFlag {

    public String name;
    public Boolean enabled;

    public NamedFlag(String name, Boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
