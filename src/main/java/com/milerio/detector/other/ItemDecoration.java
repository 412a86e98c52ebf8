/*
 * Spaces RecyclerView items apart by setting the bottom offset of every item view to the given
 * space, and draws nothing itself.
 */
package com.milerio.detector.other;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public ItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Do nothing.
    }

    @Override
    public void onDrawOver(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Do nothing.
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom offset is set, so every item, the last included, gets the full gap below
        // it, measured in pixels as passed to the constructor.
        outRect.bottom = mSpace;
    }
}
