/*
 * Gives every RecyclerView item the same pixel spacing on all four sides.
 */
package com.tordabex.home.pager.decor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// ------------------ Classe per la spaziatura delle sezioni ------------------//
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }
    public SpacingItemDecoration(@NonNull Context context, @DimenRes int spacingResId) {
        // Converts the dimension resource to whole pixels for the current display density, then
        // passes the result to the pixel constructor.
        this(context.getResources().getDimensionPixelSize(spacingResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets spacing on every side, so two neighbors end up twice the value apart;
        // e.g. 8 px gives 16 px between items and 8 px at the outer edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
