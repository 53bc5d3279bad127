package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tordabex.config.BaseActivity;
import com.tordabex.util.ActivityRegistry;
import com.tordabex.util.AppConfig;
import com.dingwei.shouji.R;

public class AboutActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView websiteView;
    private TextView versionView;


    /**
     * Starts the screen from any running activity; the intent carries no extras.
     */
    public static void launch(Activity activity){
        Intent intent = new Intent(activity,AboutActivity.class);
        activity.startActivity(intent);
    }

    /**
     * onCreate inflates through this method, so a subclass can supply another layout by overriding
     * it.
     */
    protected int getLayoutId(){
        return R.layout.o;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the content is set; the matching unregister is in onDestroy.
        ActivityRegistry.register(this);
        setContentView(getLayoutId());
        toolbar = this.findViewById(R.id.yb);
        titleView = this.findViewById(R.id.a04);
        websiteView = this.findViewById(R.id.r3);
        versionView = this.findViewById(R.id.yx);
        // setSupportActionBar must run before getSupportActionBar is read, or the null check below
        // finds no bar and skips the title setup.
        this.setSupportActionBar(toolbar);
        if(this.getSupportActionBar() != null){
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            // A single space keeps the action bar title blank; the visible heading is titleView.
            this.getSupportActionBar().setTitle( " ");
        }
        titleView.setText(this.getString(R.string.ng));
        toolbar.setNavigationOnClickListener( v -> {
            AboutActivity.this.finish();
        });

        websiteView.setOnClickListener( v-> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri link = Uri.parse("https://www.product.example");
            intent.setData(link);
            startActivity(intent);
        });

        TextView copyRightView = findViewById(R.id.z2);
        copyRightView.setText( this.getString(R.string.np, AppConfig.getInstance().AppVersionName));
        versionView.setText(this.getString(R.string.nn, AppConfig.getInstance().VersionCode));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }
}
