/*
 * Pager fragment base that calls loadData once the host activity is created and the fragment is
 * visible. tryLoadData is called from each of those two events, so whichever comes last triggers
 * the load. The view is built once by createView and reused.
 */
package com.calbedor.bj.zxs.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager适配器Fragment基类
 */

public abstract class BaseViewPagerFragment extends BaseFragment {

    public Activity activity2;

    protected View rootView;
    private boolean isActivityCreated;
    protected boolean isVisibleToUser;

    /**
     * Fragment数据的懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //当前视图可见时候，用于刷新UI
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            // There is no loaded-once flag, so every visible hint after onActivityCreated calls
            // loadData again.
            tryLoadData();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    /**
     * Empty hook, called whenever the fragment becomes hidden.
     */
    protected void onInvisible() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is an AppCompatActivity.
        this.activity2 = (AppCompatActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        tryLoadData();
    }

    protected void tryLoadData() {
        if (isActivityCreated && isVisibleToUser) {
            loadData();
        }
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState);

    /**
     * 加载数据
     */
    public abstract void loadData();
}
