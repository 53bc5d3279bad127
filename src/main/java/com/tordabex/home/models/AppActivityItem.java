package com.tordabex.home.models;

/**
 * A further copy of an app in the virtual space, for the user id index; it shows as the app it
 * wraps.
 */
public class AppActivityItem extends AppInfo {
    public final AppItem appItem;
    public final int index;

    public AppActivityItem(AppItem appItem, int index) {
        super(appItem.getName(), appItem.getIcon());
        this.appItem = appItem;
        this.index = index;
    }
}
