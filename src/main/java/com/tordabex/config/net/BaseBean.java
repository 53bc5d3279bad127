package com.tordabex.config.net;

import java.io.Serializable;

/**
 * Serializable base with no fields, extended by ApiResponse.
 */
public abstract class BaseBean implements Serializable {

    public BaseBean() {
    }
}
