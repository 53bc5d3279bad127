package com.tordabex.home.models;

import android.graphics.drawable.Drawable;

/**
 * What IconAdapter shows for one tile: its icon, its name, and whether it is new or still loading.
 */
public interface AppListItem {
    Drawable getIcon();

    String getName();

    boolean isNew();

    boolean isLoading();
}
