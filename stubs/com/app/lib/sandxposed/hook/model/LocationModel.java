/*
 * Stand-in for the virtual-app engine's location record (a host program; not rebuilt here): a
 * place that the apps in the virtual space are shown.
 */
package com.app.lib.sandxposed.hook.model;

import java.io.Serializable;

public class LocationModel implements Serializable {

    public String address;
    public String addTime;
    public double latitude;
    public double longitude;

    public LocationModel() {
    }

    public LocationModel(String address, String addTime, double latitude, double longitude) {
        this.address = address;
        this.addTime = addTime;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
