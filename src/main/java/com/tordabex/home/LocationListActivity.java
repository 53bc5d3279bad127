/*
 * Edits and picks the saved locations that LocationStore keeps. The screen reads the list once.
 * Adding appends to it, a long press removes an entry through the adapter, and each change writes
 * the whole list back with setLocationList. Confirming stores the first checked entry with
 * setSelected and closes the screen.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.helper.utils.LocationStore;
import com.app.lib.sandxposed.hook.model.LocationModel;
import com.tordabex.config.BaseActivity;
import com.tordabex.home.adapter.LocationAdapter2;
import com.tordabex.home.apps.ToastUtil;
import com.tordabex.util.ActivityRegistry;
import com.dingwei.shouji.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 位置列表界面: the saved locations. Add one by address and coordinates, confirm selects the
 * checked one as the location the virtual apps see, a long press removes one.
 */
public class LocationListActivity extends BaseActivity {

    /**
     * The same list instance is handed to the adapter, so appends here and removals there both
     * change what is saved.
     */
    private List<LocationModel> locations;
    private LocationAdapter2 adapter;
    private EditText addressInput, latitudeInput, longitudeInput;

    public static void start(Context context) {
        Intent intent = new Intent(context, LocationListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        setContentView(R.layout.activity_location_list);
        Toolbar toolbar = findViewById(R.id.location_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        addressInput = findViewById(R.id.location_address_input);
        latitudeInput = findViewById(R.id.location_latitude_input);
        longitudeInput = findViewById(R.id.location_longitude_input);

        locations = LocationStore.getLocationList();
        adapter = new LocationAdapter2(locations);
        // The adapter wires the long press at bind time, so the listener is set before binding.
        adapter.setOnItemLongClickListener((view, position) -> {
            adapter.removeItem(position);
            LocationStore.setLocationList(locations);
        });
        RecyclerView recyclerView = findViewById(R.id.location_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.location_add_button).setOnClickListener((view) -> addLocation());
        findViewById(R.id.location_confirm_button).setOnClickListener((view) -> confirmSelection());
    }

    /**
     * Both coordinates are parsed before the address is checked; an empty or non-numeric field
     * throws NumberFormatException and shows location_invalid. For example, an address of "Home"
     * with "39.9" and "116.4" appends one entry stamped with the current time; a blank address
     * with valid numbers shows the same toast and adds nothing.
     */
    private void addLocation() {
        String address = addressInput.getText().toString().trim();
        double latitude, longitude;
        try {
            latitude = Double.parseDouble(latitudeInput.getText().toString().trim());
            longitude = Double.parseDouble(longitudeInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtil.showToast(this, getString(R.string.location_invalid));
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(this, getString(R.string.location_invalid));
            return;
        }
        // Formatted with the device's default locale and time zone at the moment of adding.
        String addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        locations.add(new LocationModel(address, addTime, latitude, longitude));
        // size() - 1 is the index of the entry just appended.
        adapter.notifyItemInserted(locations.size() - 1);
        LocationStore.setLocationList(locations);
        // The inputs are cleared only after the entry has been saved, so a rejected entry keeps
        // what the user typed.
        addressInput.setText("");
        latitudeInput.setText("");
        longitudeInput.setText("");
    }

    /**
     * The first checked location becomes the selected one, and the screen closes.
     */
    private void confirmSelection() {
        List<LocationModel> checked = adapter.getSelectedItems();
        // With nothing checked, the screen stays open and the stored selection is left unchanged.
        if (checked.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.location_none_checked));
            return;
        }
        // Stores the whole model. The home screen's cancel tile clears it again with
        // setSelected(null).
        LocationStore.setSelected(checked.get(0));
        // The chosen entry's address is filled into the location_selected string.
        ToastUtil.showToast(this, getString(R.string.location_selected, checked.get(0).address));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
