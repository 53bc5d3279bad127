package com.tordabex.home;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dingwei.shouji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheWebsite() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);

        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.a04)).getText().toString());
        assertEquals("版本号：1", ((TextView) activity.findViewById(R.id.yx)).getText().toString());
        assertEquals("手机助手 v1.0 版权所有", ((TextView) activity.findViewById(R.id.z2)).getText().toString());

        // Robolectric records the intent the click fires without launching anything, so only its
        // action and data are checked.
        activity.findViewById(R.id.r3).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://www.product.example"), started.getData());
    }
}
