/*
 * Home screen of the virtual space. onCreate builds a 3-column icon grid and wires one click
 * handler per entry button. Each onResume refreshes the user, rebuilds the server menus and
 * reloads the grid, so changes made on other screens show up on return. loadApps turns the
 * engine's installed packages into grid items followed by two fixed tiles. The IconAdapter
 * callbacks tell those tiles apart by identity and hand app items to appOf, which resolves them to
 * the package to start, stop or uninstall.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.c.core.AppEngine;
import com.app.lib.helper.utils.LocationStore;
import com.app.remote.InstalledPackageParcel;
import com.app.remote.PackageCommandService;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.PersonBean;
import com.tordabex.bean.UserBean;
import com.tordabex.config.AppSettings;
import com.tordabex.config.BaseActivity;
import com.tordabex.home.apps.ToastUtil;
import com.tordabex.home.models.AppActivityItem;
import com.tordabex.home.models.AppInfo;
import com.tordabex.home.models.AppItem;
import com.tordabex.home.models.AppListItem;
import com.tordabex.home.pager.decor.SpacingItemDecoration;
import com.tordabex.util.ActivityRegistry;
import com.dingwei.shouji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home: a grid of the virtual space's apps followed by the two location tiles, and one entry
 * to each of the other screens and to each menu the server sends. A tap starts an app, its remove
 * button uninstalls it and a long press stops it.
 */
public class NewMainActivity extends BaseActivity implements HomeDataCallback, IconAdapter.OnItemActionListener {

    /**
     * Taken from AppEngine once at construction and used for starting and stopping apps; the other
     * engine calls go through AppEngine.get() directly.
     */
    private final PackageCommandService packageService = AppEngine.get();
    private IconAdapter adapter;
    /**
     * startTile and cancelTile are created once in onCreate and reused in every rebuilt list, so
     * the click handlers can tell them apart with ==.
     */
    private AppInfo startTile;
    private AppInfo cancelTile;
    private ViewGroup menuContainer;

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing home to the front and closes the screens above
     * it, instead of stacking a second home.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NewMainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Called when the guide ends: returns to the home below it, or opens one, and closes the guide.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NewMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        // Only an Activity can be finished; with any other context, the home opens and the caller
        // stays.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        setContentView(R.layout.activity_new_main);

        startTile = new AppInfo("开始模拟", ContextCompat.getDrawable(this, R.drawable.home_tile_start));
        cancelTile = new AppInfo("取消模拟", ContextCompat.getDrawable(this, R.drawable.home_tile_cancel));
        adapter = new IconAdapter(this);
        adapter.setListener(this);
        RecyclerView grid = findViewById(R.id.home_app_grid);
        // The grid has three columns, with spacing taken from home_grid_spacing.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.addItemDecoration(new SpacingItemDecoration(this, R.dimen.home_grid_spacing));
        grid.setAdapter(adapter);
        menuContainer = findViewById(R.id.home_menus);

        findViewById(R.id.home_add_app).setOnClickListener(v -> startActivity(new Intent(this, ListAppActivity.class)));
        findViewById(R.id.home_guide).setOnClickListener(v -> startActivity(new Intent(this, WelcomeActivity.class)));
        findViewById(R.id.home_lottery).setOnClickListener(v -> openLottery());
        findViewById(R.id.home_account).setOnClickListener(v -> AccountActivity.launch(this));
        findViewById(R.id.home_invite).setOnClickListener(v -> InviteInputCodeActivity.start(this, "0"));
        findViewById(R.id.home_contacts).setOnClickListener(v -> ContactListActivity.start(this));
        findViewById(R.id.home_call_time).setOnClickListener(v -> CallTimeSettingActivity.start(this));
        findViewById(R.id.home_call_voice).setOnClickListener(v -> CallVoiceActivity.start(this));
        findViewById(R.id.home_clean).setOnClickListener(v -> ClearAppFilesActivity.start(this));
        findViewById(R.id.home_wifi).setOnClickListener(v -> WifiListActivity.start(this));
        findViewById(R.id.home_locations).setOnClickListener(v -> LocationListActivity.start(this));
        findViewById(R.id.home_about).setOnClickListener(v -> AboutActivity.launch(this));
        findViewById(R.id.home_delete_account).setOnClickListener(v -> UserDeleteActivity.start(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lottery entry reads today's draws from the stored user info.
        refreshUserState();
        // Rebuilt on every resume, so menus stored since the last visit appear.
        showMenus();
        // Reloads the grid so that apps added, removed or stopped on other screens are reflected
        // on return.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    public void onRefresh() {
        // Runs the engine queries on the calling thread and passes the result straight on.
        onDataLoaded(loadApps());
    }

    @Override
    public void onDataLoaded(List<AppInfo> data) {
        // Copies the items into a new list typed as AppListItem, the adapter's element type.
        adapter.setItems(new ArrayList<AppListItem>(data));
    }

    /**
     * As ClearAppFilesActivity.queryAppFiles: an AppItem for each app installed for user 0 and an
     * AppActivityItem for each further non-zero user id; then the two location tiles.
     */
    private List<AppInfo> loadApps() {
        // A package is skipped unless isAppInstalled confirms it. Its AppItem is shown only if it
        // is installed for user 0, and each non-zero id from getGids adds an AppActivityItem
        // wrapping that same AppItem. For example, gids [0, 2] for a package installed for user 0
        // give one AppItem and one item for 2; gids [3] for a package not installed for user 0
        // give only the item for 3.
        List<AppInfo> items = new ArrayList<>();
        for (InstalledPackageParcel info : AppEngine.get().getInstalledApps(0)) {
            if (!AppEngine.get().isAppInstalled(info.packageName)) {
                continue;
            }
            AppItem item = new AppItem(this, info);
            if (AppEngine.get().isAppInstalledAsUser(0, info.packageName)) {
                items.add(item);
            }
            for (int uid : info.getGids()) {
                if (uid != 0) {
                    items.add(new AppActivityItem(item, uid));
                }
            }
        }
        // The two location tiles always come last, after every app.
        items.add(startTile);
        items.add(cancelTile);
        return items;
    }

    /**
     * One button for each menu of config/appmenus, opening its URL.
     */
    private void showMenus() {
        // Old buttons are removed first so repeated resumes do not pile them up.
        menuContainer.removeAllViews();
        for (PersonBean menu : AppSettings.getPersonList()) {
            Button button = new Button(this);
            button.setText(menu.getTitle());
            // Each lambda captures its own menu, so each button opens its own URL.
            button.setOnClickListener(v -> startActivity(new Intent(this, WebInBrowserActivity.class)
                    .putExtra("URL", menu.getUrl())));
            menuContainer.addView(button);
        }
    }

    /**
     * The wheel's items and the daily draws come from the config, the draws left today from the
     * user info; with no user stored, none are left.
     */
    private void openLottery() {
        ConfigBean config = AppSettings.getConfig();
        // A null item list becomes empty, and the last argument is then true. For example, items
        // ["A", "B"] with turnPlateMax 3 and a stored count of 1 pass ["A", "B"], 1, 3 and false.
        List<String> items = config.getTurnPlateItems() == null ? new ArrayList<>() : config.getTurnPlateItems();
        UserBean user = AppSettings.getUserData();
        LotteryDrawActivity.start(this, items.toArray(new String[0]), user == null ? 0 : user.getTurnPlateCount(),
                config.getTurnPlateMax(), items.isEmpty());
    }

    @Override
    public void onItemClick(int index, AppListItem item) {
        // Identity checks pick out the two tiles; everything else is an app item.
        if (item == startTile) {
            LocationListActivity.start(this);
        } else if (item == cancelTile) {
            // A null selection cancels the simulated location that LocationListActivity set.
            LocationStore.setSelected(null);
            ToastUtil.showToast(this, getString(R.string.home_simulate_cancelled));
        } else {
            try {
                // Starts the package that appOf resolves, for both plain and wrapped items.
                packageService.startPackage(appOf(item).packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemRemove(int index, AppListItem item) {
        AppItem app = appOf(item);
        // A wrapped item uninstalls its own index, and a plain AppItem uses 0; the grid is rebuilt
        // afterwards so the removed item disappears.
        AppEngine.get().uninstallApp(app.packageName, item instanceof AppActivityItem ? ((AppActivityItem) item).index : 0);
        onRefresh();
    }

    @Override
    public void onItemLongClick(int index, AppListItem item) {
        // The tiles have no package to stop, so they ignore a long press.
        if (item == startTile || item == cancelTile) {
            return;
        }
        try {
            packageService.stopPackage(appOf(item).packageName);
            ToastUtil.showToast(this, getString(R.string.home_app_stopped, item.getName()));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static AppItem appOf(AppListItem item) {
        // The item must be an AppItem or an AppActivityItem; a tile is neither and would fail the
        // cast, which is why onItemClick and onItemLongClick filter out tiles before calling this.
        return item instanceof AppActivityItem ? ((AppActivityItem) item).appItem : (AppItem) item;
    }
}
