/*
 * Displays a list of related live items, passed in the "relate_news_data" argument, in a
 * RecyclerView with divider lines. onAttach reads the list, and onCreateView builds the view and
 * adapter once and caches the view.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.api.entity.NewsLiveEntity;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.LiveRelateNewsAdapter;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.view.ItemLine;

import java.util.List;

/**
 * 关联新闻
 */

public class LiveRelateNewsFragment extends BaseFragment {

    private List<NewsLiveEntity.RelatedLivesEntity> relateNewsList;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unchecked cast of the serializable argument. The argument bundle must be present.
        relateNewsList = (List<NewsLiveEntity.RelatedLivesEntity>) getArguments().getSerializable("relate_news_data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view keeps the adapter and list from being rebuilt when the view is
        // requested again.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_relate_news, null);
        RecyclerView relateRv = (RecyclerView) rootView.findViewById(R.id.relate_news_rv);
        relateRv.setLayoutManager(new LinearLayoutManager(activity));
        relateRv.addItemDecoration(new ItemLine());
        // The adapter displays the list exactly as read from the arguments.
        LiveRelateNewsAdapter relateAdapter = new LiveRelateNewsAdapter(R.layout.item_news_list_relate_news, relateNewsList, activity);
        relateAdapter.bindToRecyclerView(relateRv);
        return rootView;
    }
}
