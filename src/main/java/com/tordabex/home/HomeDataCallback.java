/*
 * Callback contract for home data, built on BaseView with HomeDataKey as its type argument.
 */
package com.tordabex.home;

import com.tordabex.base.BaseView;
import com.tordabex.home.models.AppInfo;

import java.util.List;

interface HomeDataCallback extends BaseView<HomeDataKey> {
    void onRefresh();
    void onDataLoaded(List<AppInfo> data);
}
