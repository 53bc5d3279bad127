/*
 * Drives HeaderFooterAdapter through the real list on ListAppActivity's first fragment, using
 * launchable apps registered on the shadow package manager as its items. appList builds that
 * screen, set writes the adapter's private headerView and footerView fields by reflection, and
 * label lays the list out so that view holders exist before a row's text is read. The tests check
 * item counts and view types in four cases: an empty list, plain items, items wrapped by a header
 * and footer, and the drop back to the empty row after replaceItems.
 */
package com.tordabex.config;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingwei.shouji.R;
import com.tordabex.home.ListAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Through the add-app screen's list (FileFragment's adapter).
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    /**
     * View-type codes the adapter must report for the header, footer and empty rows. Plain item
     * rows report 0.
     */
    private static final int HEADER = -9999, FOOTER = -9998, EMPTY = -9997;

    /**
     * Each package gets a Main activity with a MAIN/LAUNCHER filter, so the package manager lists
     * it as launchable. Called with no arguments, the screen has no apps.
     */
    private static RecyclerView appList(String... launchablePackages) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String packageName : launchablePackages) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        ListAppActivity activity = Robolectric.buildActivity(ListAppActivity.class).setup().get();
        // Idling the main looper lets work the screen posted there run before the adapter is read.
        shadowOf(getMainLooper()).idle();
        // Relies on the first fragment's root view being the RecyclerView itself.
        return (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /**
     * The field is looked up on HeaderFooterAdapter, so the adapter passed in must be that class
     * or a subclass of it.
     */
    private static void set(RecyclerView.Adapter<?> adapter, String field, View view) throws Exception {
        Field f = HeaderFooterAdapter.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(adapter, view);
    }

    private static CharSequence label(RecyclerView list, int position) {
        // An exact 480 by 800 measure and layout makes the RecyclerView bind its rows. Without it,
        // findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.file_app_label)).getText();
    }

    @Test
    public void noItemsShowsOneEmptyRowHoldingTheEmptyView() {
        RecyclerView list = appList();
        RecyclerView.Adapter<?> adapter = list.getAdapter();

        // No items gives a count of 1, not 0, because the single row is the empty row.
        assertEquals(1, adapter.getItemCount());
        assertEquals(EMPTY, adapter.getItemViewType(0));
        // The empty row carries a container whose first child shows the file_fragment_empty
        // string.
        ViewGroup emptyContainer = list.getChildAt(0).findViewById(R.id.kk);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.file_fragment_empty),
                ((TextView) emptyContainer.getChildAt(0)).getText().toString());
    }

    @Test
    public void headerAndFooterWrapItemsButNotTheEmptyRow() throws Exception {
        // Two launchable apps give two items and no header or footer, so the rows report type 0.
        RecyclerView list = appList("com.example.maps", "com.example.chat");
        HeaderFooterAdapter<?, ?> adapter = (HeaderFooterAdapter<?, ?>) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(1));
        // The label at position 0 is kept to show later that the same item moves to position 1
        // once a header exists.
        CharSequence first = label(list, 0);

        set(adapter, "headerView", new View(list.getContext()));
        set(adapter, "footerView", new View(list.getContext()));
        // With both views set, the count is the items plus two (2 + 2 = 4), with the header at 0
        // and the footer at 3.
        assertEquals(4, adapter.getItemCount());
        assertEquals(HEADER, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        assertEquals(FOOTER, adapter.getItemViewType(3));
        // The fields were changed without the adapter signalling it, so the list is told to rebind
        // before the shifted position 1 is read.
        adapter.notifyDataSetChanged();
        assertEquals(first, label(list, 1));

        // Emptying the items also drops the header and footer from the count, leaving only the
        // single empty row.
        adapter.replaceItems(Collections.emptyList());
        assertEquals(1, adapter.getItemCount());
        assertEquals(EMPTY, adapter.getItemViewType(0));
    }
}
