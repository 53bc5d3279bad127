/*
 * Returns one fixed string literal on every call and holds no state.
 */
package com.tordabex.home.apps;

public class ConstantProvider {
    public static String getValue() {
        return "Z1drRB6A";
    }
}
