/*
 * Renders a grouped row that holds its own horizontally scrolling list of news entities. On every
 * bind, bindHorizontal builds a fresh horizontal layout manager and adapter from the entity's
 * horizontal list. It wires child taps to the same jump-type routing as the group footer, read
 * from the group entity. Outside the "zwdetail" list type it also hides the "more" hint and keeps
 * one scroll listener on the reused list. The provider reports view type 14, which the group
 * header and the more-news header check on the row above.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.international.R;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.adapter.HorizontalItemListAdapter;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;

import java.util.List;

public class GroupHorizontalNewsItemProvider extends BaseNewsItemProvider{
    @Override
    public int layout() {
        return com.cns.mc.activity.R.layout.item_news_list_horizontal;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindHorizontal(helper,(NewsListEntity) data,position);
    }

    @Override
    public int viewType() {
        return 14;
    }
    public GroupHorizontalNewsItemProvider(Activity activity,String listType) {
        super(activity,listType);
    }

    public void bindHorizontal(BaseViewHolder holder, final NewsListEntity entity, final int position){
        RecyclerView rv_list = holder.getView(R.id.horizontal_recyclerView);
        // Layout manager and adapter are both recreated on each bind, so the inner list starts
        // from its first item whenever a holder is reused for another entity.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_list.setLayoutManager(linearLayoutManager);
        List<NewsListEntity> horizontalList = entity.getDlfHorizontalList();//获取水平list的数据
        HorizontalItemListAdapter horizontalItemListAdapter = new HorizontalItemListAdapter(horizontalList,activity);
        horizontalItemListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Routing reads only the group entity's fields, so every child in the strip leads
                // to the same destination, chosen by the same rules as the footer row.
                String tzType = entity.getDlfTZType();
                if ("specialtopic".equals(tzType)) {
                    Intent intent = new Intent(activity,NewsZTActivity.class);
                    intent.putExtra("id",entity.getDlfTopicId());
                    intent.putExtra("title",entity.getDlfTitle());
                    activity.startActivity(intent);
                }else if("search".equals(tzType)){
                    Intent intent = new Intent(activity, NewsSearchActivity.class);
                    intent.putExtra("searchword",entity.getDlfSearchWord());
                    activity.startActivity(intent);
                }else if("channel".equals(tzType)){
                    // Channel jumps need the main activity as host; elsewhere the tap has no
                    // effect.
                    if (activity instanceof MainActivity) {
                        if ("sp".equals(entity.getDlfChannel())) {
                            ((MainActivity) activity).switchTab(1);
                        } else {
                            ((MainActivity) activity).switchToFragment(NewsFragment.class, entity.getDlfChannel());
                        }
                    }
                }
                else if("rlzt".equals(tzType)){
                    Intent intent = new Intent(activity,NewsZTScrollActivity.class);
                    intent.putExtra("id",entity.getDlfTopicHotNewsId());
                    intent.putExtra("title",entity.getTitle());
                    activity.startActivity(intent);
                }
                else{
                    Intent intent = new Intent(activity,NewsZTActivity.class);
                    intent.putExtra("id",entity.getId());
                    intent.putExtra("title",entity.getDlfTitle());
                    activity.startActivity(intent);
                }
            }
        });
        rv_list.setAdapter(horizontalItemListAdapter);
        // For the "zwdetail" list type this block is skipped, and the more hint keeps whatever
        // visibility the layout or an earlier bind left.
        if (!"zwdetail".equals(listType)) {
            holder.setGone(com.cns.mc.activity.R.id.horizontal_more,false);
            // The previous listener is kept in the list's tag under the view id. Removing it
            // before adding a new one stops listeners from piling up as the view is rebound, which
            // would run every earlier callback on each scroll.
            Object oldListener = rv_list.getTag(R.id.horizontal_recyclerView);
            if (oldListener instanceof RecyclerView.OnScrollListener) {
                rv_list.removeOnScrollListener((RecyclerView.OnScrollListener) oldListener);
            }
            RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive dx means the strip scrolled toward its end, so scrolling it
                    // forward keeps the more hint hidden.
                    if (dx > 0) {
                        holder.setGone(com.cns.mc.activity.R.id.horizontal_more,false);
                    }
                }
            };
            rv_list.addOnScrollListener(scrollListener);
            // Storing the listener in the tag is what lets the next bind find and remove it.
            rv_list.setTag(R.id.horizontal_recyclerView, scrollListener);
        }
    }
}
