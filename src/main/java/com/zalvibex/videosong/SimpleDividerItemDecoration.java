/*
 * Paints the divider drawable on top of the list after its rows are drawn, once per attached
 * child, across the list's width inside its padding. No item offsets are added, so each divider
 * overlaps whatever is drawn just below its row.
 */
package com.zalvibex.videosong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/** Draws the divider drawable under each row of the list. */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;

    public SimpleDividerItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.divider);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // With a child bottom of 120, a bottom margin of 4 and an intrinsic height of 2, the
            // divider fills 124 to 126.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
