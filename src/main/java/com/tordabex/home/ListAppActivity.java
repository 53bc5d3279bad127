/*
 * Shows a screen with a toolbar and back navigation over a ViewPager filled by FilePagerAdapter,
 * and logs an analytics event when the screen is created. Right after setting up the pager, it
 * asks for read access to external storage. When the answer includes any grant, a fresh adapter is
 * swapped in so the pages are rebuilt with that access.
 */
package com.tordabex.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.tordabex.config.BaseActivity;
import com.tordabex.home.pager.FilePagerAdapter;
import com.tordabex.util.ActivityRegistry;
import com.tordabex.util.Analytics;
import com.dingwei.shouji.R;

public class ListAppActivity extends BaseActivity {

    private ViewPager viewPager;

    /**
     * The action bar title is set to a blank space so that only the separate title view shows
     * text. The navigation icon closes the screen.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.yb);
        TextView title = findViewById(R.id.a04);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        title.setText(getString(R.string.n8));
        toolbar.setNavigationOnClickListener((view) -> {
            finish();
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        Analytics.logEvent(this, "20001");
        setContentView(R.layout.t);

        initToolbar();

        viewPager = findViewById(R.id.hg);
        viewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager()));
        // onRequestPermissionsResult ignores request code 0. The pager is therefore built once
        // before the answer arrives and again after a grant.
        ActivityCompat.requestPermissions(ListAppActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handles the up button through the menu path as well as through the toolbar navigation
        // listener, so either route closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rebuild the pager once any permission is granted
        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_GRANTED) {
                viewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager()));
                break;
            }
        }
    }
}
