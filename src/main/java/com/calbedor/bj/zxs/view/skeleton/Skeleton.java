package com.calbedor.bj.zxs.view.skeleton;

import android.support.v7.widget.RecyclerView;

/**
 * Entry point of the skeleton screens: bind(list) starts a builder for placeholder rows shown in
 * that list until its data arrives.
 */
public class Skeleton {

    private Skeleton() {
    }

    public static SkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new SkeletonScreen.Builder(recyclerView);
    }
}
