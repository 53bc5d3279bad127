/*
 * Lists the device's launchable apps and installs the one tapped into the virtual space.
 * onCreateView builds the list once: queryLaunchableApps asks the PackageManager for launcher
 * activities, AppAdapter binds each entry's icon and label, and the click listener calls
 * AppEngine.installApp. A successful install closes the host activity, and a failed one shows a
 * toast while the list stays open. A long press does nothing.
 */
package com.tordabex.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.c.core.AppEngine;
import com.tordabex.config.HeaderFooterAdapter;
import com.tordabex.home.apps.ToastUtil;
import com.dingwei.shouji.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of the add-app screen. The pager gives it no folder (null), and it lists the device's
 * launchable apps; a tap installs one into the virtual space and closes the screen.
 */
public class FileFragment extends Fragment {

    /**
     * The file argument is discarded, so every page built here is the same app list.
     */
    public static FileFragment newInstance(File file) {
        return new FileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout's root is the RecyclerView itself, so it is both the list and the
        // returned view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.file_fragment, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AppAdapter adapter = new AppAdapter();
        // Inflated with the list as parent only for its layout parameters; it is not attached
        // here.
        TextView emptyView = (TextView) inflater.inflate(R.layout.file_fragment_empty, recyclerView, false);
        adapter.setEmptyView(emptyView);
        adapter.setItemClickListener(new HeaderFooterAdapter.ItemClickListener<DeviceApp>() {
            @Override
            public void onItemClick(View view, DeviceApp item) {
                // installApp reports success as a boolean; requireActivity is the add-app screen,
                // so finishing it returns the user to whatever opened that screen.
                if (AppEngine.get().installApp(item.packageName)) {
                    requireActivity().finish();
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.file_fragment_install_failed));
                }
            }

            @Override
            public void onItemLongClick(View view, DeviceApp item) {
            }
        });
        // Queried once per view creation; apps installed on the device afterwards appear only when
        // the view is rebuilt.
        adapter.replaceItems(queryLaunchableApps());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * One entry per package with a launcher activity, this app left out.
     */
    private List<DeviceApp> queryLaunchableApps() {
        PackageManager pm = requireContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, DeviceApp> apps = new LinkedHashMap<>();
        // The query yields one ResolveInfo per launcher activity, not per package. The containsKey
        // check keeps only the first activity of each package, and the LinkedHashMap keeps the
        // query's order. For example, a package with launcher activities A and B gives one entry
        // labelled from A.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(requireContext().getPackageName()) && !apps.containsKey(packageName)) {
                apps.put(packageName, new DeviceApp(packageName, String.valueOf(info.loadLabel(pm))));
            }
        }
        return new ArrayList<>(apps.values());
    }

    /**
     * Serializable value for one row: the package name used to install it and the label shown.
     */
    static class DeviceApp implements Serializable {
        final String packageName;
        final String label;

        DeviceApp(String packageName, String label) {
            this.packageName = packageName;
            this.label = label;
        }
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;

        AppViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.file_app_icon);
            labelView = view.findViewById(R.id.file_app_label);
        }
    }

    static class AppAdapter extends HeaderFooterAdapter<DeviceApp, AppViewHolder> {

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.file_fragment_app_item;
        }

        @Override
        protected AppViewHolder createViewHolder(View view, int viewType) {
            return new AppViewHolder(view);
        }

        @Override
        protected void bindItem(DeviceApp item, AppViewHolder holder, int position) {
            // The icon is looked up at bind time. If the package has been removed since the query,
            // getApplicationIcon throws NameNotFoundException and the default activity icon is
            // shown instead.
            PackageManager pm = holder.itemView.getContext().getPackageManager();
            try {
                holder.iconView.setImageDrawable(pm.getApplicationIcon(item.packageName));
            } catch (PackageManager.NameNotFoundException e) {
                holder.iconView.setImageDrawable(pm.getDefaultActivityIcon());
            }
            holder.labelView.setText(item.label);
        }
    }
}
