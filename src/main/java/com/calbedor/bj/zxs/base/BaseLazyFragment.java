/*
 * Defers a fragment's first data load until it is shown to the user in a pager that drives
 * setUserVisibleHint, then allows later reloads. The first time the view exists and is visible,
 * lazyLoadRunnable is posted 300 ms ahead and calls lazyLoad, clearing needLazyLoad. From then on,
 * visibility changes go through updateLazyLoad, which posts delayedLoadRunnable to call loadData
 * only while isPrepared is false and loading is not suspended. The created view is kept in
 * rootView and handed back on later onCreateView calls.
 */
package com.calbedor.bj.zxs.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

/**
 * Fragment 基类
 * 懒加载Fragment
 */
@NBSInstrumented
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * 懒加载使能标志
     */
    private boolean lazyLoadEnabled = true;
    /**
     * Empty until updateLanguageCode is called.
     */
    public String languageCode = "";

    /**
     * Set on a visible hint and cleared only on the next hidden one, so updateLazyLoad(false) runs
     * only on real visible-to-hidden changes.
     */
    private boolean hasBeenVisible = false;
    /**
     * 使用rootView?
     */
    private boolean useRootView = true;
    /**
     * 是否需要懒加载?
     */
    private boolean needLazyLoad = true;
    /**
     * 根视图rootView
     */
    public View rootView = null;
    /**
     * 是否准备好进行加载?
     */
    private boolean isPrepared = true;
    private Handler handler = new Handler();
    /**
     * 加载是否暂停
     */
    private boolean loadingSuspended = false;


    private Runnable lazyLoadRunnable = new Runnable() {
        @Override
        public void run() {
            // needLazyLoad is cleared before lazyLoad runs, so any later visibility change takes
            // the loadData path instead.
            needLazyLoad = false;
            isPrepared = true;
            lazyLoad();
        }
    };

    /**
     * Example: after the first load, a subclass calls setPrepared(false). When the page is shown
     * again, this runs 300 ms later, sets isPrepared back to true and calls loadData, so a further
     * show without another setPrepared(false) loads nothing.
     */
    private Runnable delayedLoadRunnable = new Runnable() {
        @Override
        public void run() {
            isPrepared = true;
            loadData();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here; onViewCreated reads
        // getUserVisibleHint instead.
        if (rootView == null) return;
        if (needLazyLoad && lazyLoadEnabled && isVisibleToUser) {
            handler.postDelayed(lazyLoadRunnable, 300);
        }

        if (isVisibleToUser) {
            updateLazyLoad(true);
            hasBeenVisible = true;
        } else {
            if (hasBeenVisible) {
                hasBeenVisible = false;
                updateLazyLoad(false);
            }
        }
    }

    public abstract View createContentView(LayoutInflater inflater,
                                           @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // On later view creations the kept rootView is returned instead of a new one being built.
        if (rootView == null) {
            return createContentView(inflater, container, savedInstanceState);
        } else {
            return rootView;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = view;

            // With lazy loading disabled, the first load is posted straight away, without waiting
            // for visibility.
            if (needLazyLoad && !lazyLoadEnabled) {
                handler.post(lazyLoadRunnable);
            }
            // 如果fragment对用户来说是可见的，安排加载数据
            if (getUserVisibleHint()) {
                if (needLazyLoad && lazyLoadEnabled) {
                    handler.postDelayed(lazyLoadRunnable, 300);
                }
                updateLazyLoad(true);
                hasBeenVisible = true;
            }
        }
        super.onViewCreated(useRootView ? rootView : view, savedInstanceState);
    }

    /**
     * 设置是否使用rootView
     * @param useRootView true 就是使用rootView
     */
    protected void setUseRootView(boolean useRootView) {
        this.useRootView = useRootView;
    }

    /**
     * 更新懒加载标志
     * @param visible 是否可见
     */
    protected void updateLazyLoad(boolean visible) {
        // Before the first load, hiding cancels the pending lazy load while lazy loading is
        // enabled. After it, showing schedules
        // loadData only when not suspended and isPrepared is false. isPrepared starts true, so
        // subclasses must call setPrepared(false) to get a reload.
        if (needLazyLoad && lazyLoadEnabled && !visible) {
            handler.removeCallbacks(lazyLoadRunnable);
        } else if (!needLazyLoad) {
            if (visible) {
                if (!loadingSuspended && !isPrepared) {
                    handler.postDelayed(delayedLoadRunnable, 300);
                }
            } else {
                if (!loadingSuspended && !isPrepared) {
                    handler.removeCallbacks(delayedLoadRunnable);
                }
            }
        }
    }

    /**
     * 获取hasBeenVisible作为标志
     * @return hasBeenVisible
     */
    protected boolean hasBeenVisibleFlag() {
        return hasBeenVisible;
    }

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();

    /**
     * 数据加载
     */
    protected abstract void loadData();


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 设置暂停
     * @param suspended 是否暂停
     */
    public void setSuspended(boolean suspended) {
        loadingSuspended = suspended;
    }

    /**
     * 设置是否已准备好
     * @param prepared 是否已准备好
     */
    public void setPrepared(boolean prepared) {
        isPrepared = prepared;
    }

    /**
     * 根据当前语言设置语言代码
     */
    public void updateLanguageCode(){
        // Picks chs when the app text font is the jian language, and cht for every other value.
        boolean languageJian = AppConstant.jianLanguage.equals(AppApplication.textFont);
        if(languageJian){
            languageCode = "chs";
        }else{
            languageCode = "cht";
        }
    }

    protected boolean isNeedLazyLoad() {
        return this.needLazyLoad;
    }

    /**
     * Only takes effect if called before onViewCreated, where lazyLoadEnabled decides between an
     * immediate and a visibility-driven first load.
     */
    public void disableLazyLoad() {
        this.lazyLoadEnabled = false;
    }

}
