package com.ixlerel.dev13737.app142418;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager that recomputes its span count when attached to a RecyclerView; in
 * multi-window mode it picks the count whose cell width is nearest the full-screen cell width. It
 * keeps only a weak reference to the attached view and clears it on detach. If the view has no
 * width yet, a one-shot global layout listener repeats the calculation after layout. Each
 * setSpanCount call also stores columnCount, so a computed count becomes the base for the next
 * recalculation.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * While this is empty, calculateSpanCount returns its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int columnCount;

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        setSpanCount(calculateSpanCount(columnCount));
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        columnCount = spanCount;
    }

    protected final int calculateSpanCount(int spanCount) {

        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }

        // The width is 0 before the first layout, so the listener retries once layout has run.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new RecyclerLayoutListener(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();
        if (ScreenUtils.isMultiWindowMode(context)) {
            // Pick the span count whose cell width is closest to the full-screen cell width
            int parentWidth = recyclerView.getWidth();
            int maxThumbWidth = ScreenUtils.getScreenWidth(context) / spanCount;

            int checkedSpanCount = spanCount;
            int minCellWidthDiff = Integer.MAX_VALUE;
            int prevMinCellWidthDiff = minCellWidthDiff;
            // Tries spanCount up to spanCount + 8 and stops once the difference grows. Example:
            // parent 540, screen 1080, spanCount 3 gives a target of 360; 3 spans give cells of
            // 180 (diff 180) and 4 give 135 (diff 225), so it stops and keeps 3.
            for (int i = 0; i < 9; i++) {
                int cellWidth = parentWidth / (spanCount + i);
                int diff = Math.abs(cellWidth - maxThumbWidth);
                if (diff < minCellWidthDiff) {
                    minCellWidthDiff = diff;
                    checkedSpanCount = spanCount + i;
                } else if (diff > prevMinCellWidthDiff) {
                    break;
                }
                prevMinCellWidthDiff = diff;
            }
            return checkedSpanCount;
        } else {
            return spanCount;
        }
    }

    protected final class RecyclerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public RecyclerLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            final View view = this.recyclerView;
            final int currentVersion = Build.VERSION.SDK_INT;
            // removeOnGlobalLayoutListener exists only from API 16, so older devices use the older
            // name. The listener removes itself first, so it runs only once.
            if (currentVersion < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // The cast requires the RecyclerView's current layout manager to be a
            // GridLayoutManager; the count is worked out from this outer manager's stored
            // columnCount and reference.
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanCount(calculateSpanCount(columnCount));
        }
    }
}
