/*
 * Base for search result list fragments. It reads the search type from the arguments on attach and
 * inflates a shared layout with a refresh container, a vertical list, a loading overlay and an
 * error panel. It then lets subclasses build the adapter and listeners, in that order. setKeyword
 * only marks the fragment for reloading; the subclass does the request and records lastKeyword.
 */
package com.calbedor.bj.zxs.fragment.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseLazyFragment;
import com.calbedor.bj.zxs.view.RefreshHeader;

/**
 * 资讯搜索fragment
 */
public abstract class BaseSearchFragment extends BaseLazyFragment {
    protected LinearLayoutManager layoutManager;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected String language;
    protected int pageCount;
    /**
     * keyword is the query asked for most recently; lastKeyword is the one the current results
     * were requested with, and setKeyword compares against it.
     */
    protected String keyword;
    protected String lastKeyword;
    protected int searchType;
    protected RelativeLayout loadingLayout;
    protected ConstraintLayout anomalyLayout;
    protected ImageView anomalyImage;
    protected TextView anomalyText;


    /**
     * A keyword equal to lastKeyword is ignored, so repeating the current search does not reload.
     * Otherwise the lazy-load flags are cleared and the overlay shown if the view exists. An
     * immediate reload is requested only if the fragment has been visible before.
     */
    public final void setKeyword(@NonNull String keyword) {
        if (!keyword.equals(lastKeyword)) {
            this.keyword = keyword;
            setSuspended(false);
            setPrepared(false);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            if (hasBeenVisibleFlag()) {
                updateLazyLoad(true);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchType = bundle.getInt("mSearchType");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_news_list, null);
        // "chs" when the app's text font equals the simplified setting, otherwise "cht";
        // recomputed on each view creation.
        language = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
        refreshLayout = view.findViewById(com.cns.mc.international.R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.search_list);
        loadingLayout = view.findViewById(R.id.rl_loading);
        anomalyLayout = view.findViewById(com.cns.mc.international.R.id.layoutAnomaly);
        anomalyImage = view.findViewById(com.cns.mc.international.R.id.ivAnomaly);
        anomalyText = view.findViewById(com.cns.mc.international.R.id.tvAnomaly);

        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new RefreshHeader(activity));
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // initListeners runs after initAdapter because subclasses attach listeners to the adapter
        // it creates.
        initAdapter();
        initListeners();

        return view;
    }

    protected abstract void initAdapter();

    protected abstract void initListeners();
}
