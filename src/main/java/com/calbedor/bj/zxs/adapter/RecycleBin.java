/*
 * Caches detached pager views for reuse, grouped by view type and keyed by position.
 * setViewTypeCount has to run before any other call, because it creates the per-type SparseArrays
 * that getScrapView and addScrapView index into. Retrieval prefers a view stored under the same
 * position and otherwise takes the last one in the pile. scrapActiveViews moves entries from
 * activeViews into the piles and then trims every pile to activeViews.length entries.
 */
package com.calbedor.bj.zxs.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class RecycleBin {
    // 按viewType缓存的view
    private SparseArray<View>[] typedScrapViews;
    /**
     * The piles hold views in two ways: when this is 1, every call uses defaultScrapViews;
     * otherwise typedScrapViews is indexed by view type.
     */
    private int viewTypeCount;
    private SparseArray<View> defaultScrapViews;
    // 当前getView的view
    private View[] activeViews = new View[0];
    private int[] activeViewPositions = new int[0];

    /**
     * Counts below 1 are rejected. Each call replaces all piles, so any views cached earlier are
     * dropped.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        // Java cannot create generic arrays, so this raw array is created and filled unchecked.
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        this.defaultScrapViews = scrapViews[0];
        this.typedScrapViews = scrapViews;
    }

    View getScrapView(int position,
                      int viewType) //从缓存中取出可复用的view
    {
        // With a single type, the viewType argument is ignored and pile 0 is used.
        if (this.viewTypeCount == 1) {
            return retrieveFromScrap(defaultScrapViews, position);
        }

        // An out-of-range type, such as NO_VIEW_TYPE (-1), returns null, so the caller gets no
        // view to reuse.
        if ((viewType >= 0) && (viewType < typedScrapViews.length)) {
            return retrieveFromScrap(typedScrapViews[viewType], position);
        }

        return null;
    }

    void addScrapView(View scrap,
                      int position,
                      int viewType) //把view加入缓存
    {
        // A put replaces any view already stored under the same position. With several types,
        // viewType is not range-checked here, so it must lie between 0 and viewTypeCount - 1 or
        // the array access throws.
        if (this.viewTypeCount == 1) {
            this.defaultScrapViews.put(position, scrap);
        } else {
            this.typedScrapViews[viewType].put(position, scrap);
        }

        // setAccessibilityDelegate exists from API 14 on; clearing it keeps a cached view from
        // carrying its previous delegate.
        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    void scrapActiveViews() {
        View[] activeViews = this.activeViews;
        int[] activeViewPositions = this.activeViewPositions;
        boolean multipleScraps = this.viewTypeCount > 1;
        SparseArray<View> scrapViews = this.defaultScrapViews;

        // Each slot is cleared before the recycle check, so views of non-recyclable types are
        // simply dropped. The stored value picks the pile, and the loop index i becomes the key.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewPositions[i];
                activeViews[i] = null;
                activeViewPositions[i] = -1;

                if (shouldRecycleViewType(whichScrap)) {
                    if (multipleScraps) {
                        scrapViews = this.typedScrapViews[whichScrap];
                    }
                    scrapViews.put(i, victim);

                    if (Build.VERSION.SDK_INT >= 14) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        pruneScrapViews();
    }

    private void pruneScrapViews() {
        // Each pile keeps at most activeViews.length views. Because SparseArray keys are sorted,
        // the highest positions are removed first; for a pile of 5 with a limit of 3, the entries
        // at keyAt(4) and then keyAt(3) go.
        int maxViewTypes = activeViews.length;
        int viewTypeCount = this.viewTypeCount;
        SparseArray<View>[] scrapViews = this.typedScrapViews;

        for (int i = 0; i < viewTypeCount; i++) {
            SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            int extras = size - maxViewTypes;
            size--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

    /**
     * Returns and removes the view stored at exactly this position, or else the view with the
     * highest key; it returns null when the pile is empty. For keys {2, 5} and position 7, the
     * view at 5 is returned.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

    /**
     * Negative types are not recycled; subclasses can override this test.
     */
    protected boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }
}
