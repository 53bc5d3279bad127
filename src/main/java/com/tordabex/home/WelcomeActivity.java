/*
 * Full-screen guide screen. onCreate hides the title bar and status bar, then gives
 * GuideCustomViews three page images, two button images and this activity as its callback. Of the
 * callback methods, only d does anything: it launches NewMainActivity, while c and b are empty.
 * The activity stays in ActivityRegistry from onCreate until onDestroy.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tordabex.util.ActivityRegistry;
import com.click.guide.guide_lib.GuideCustomViews;
import com.click.guide.guide_lib.d.a;
import com.dingwei.shouji.R;

public class WelcomeActivity extends AppCompatActivity implements a {

    private GuideCustomViews guideViews;

    private final int[] guideImages = new int[]{R.mipmap.b,
            R.mipmap.c,
            R.mipmap.d};
    private final int[] guideButtonImages = new int[]{R.mipmap.e,
            R.mipmap.f};

    private void initGuide() {
        guideViews = this.findViewById(R.id.l8);
        guideViews.i(guideImages,
                guideButtonImages,
                this);
    }

    @Override
    public void c(int position) {
    }

    @Override
    public void d() {
        NewMainActivity.launch(this);
    }

    @Override
    public void b() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.add(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, so this call must stay above the
        // layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gz);
        initGuide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // guideViews is assigned in initGuide during onCreate, so this call relies on onCreate
        // having completed.
        guideViews.b();
        ActivityRegistry.remove(this);
    }
}
