package com.tordabex.home.models;

import android.graphics.drawable.Drawable;

/**
 * One tile of the home's list. A plain AppInfo is a tile that is not an app, such as "开始模拟";
 * AppItem and AppActivityItem are the virtual space's apps.
 */
public class AppInfo implements AppListItem {
    private final String name;
    private final Drawable icon;

    public AppInfo(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Apps are installed into the virtual space before the home lists them, so no tile is new or
     * still loading.
     */
    @Override
    public boolean isNew() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }
}
