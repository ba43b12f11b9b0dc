/*
 * Shows a paged list of image news items in a pull-to-refresh RecyclerView, with a skeleton
 * placeholder until the first data arrives. The first lazy load tries the cached list and falls
 * back to a network fetch of page 1 if that fails. Pull-to-refresh refetches page 1, replaces the
 * list and reports how many items were not already shown. Scrolling to the end fetches the next
 * page, using the page counter that the network first-page loaders set to 2. Item clicks route to
 * the entry and mark it read, and EventBus font events relabel the search text.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.ImgListEntity;
import com.api.exception.ApiException;
import com.api.service.GetPicListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.adapter.NewsImgListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseLazyFragment;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.skeleton.Skeleton;
import com.calbedor.bj.zxs.view.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsImgListFragment extends BaseLazyFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView refreshHintText, searchText;
    private LinearLayout linearLayout;
    private NewsImgListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SkeletonScreen skeletonScreen;
    private List<String> stringList = new ArrayList<>();
    // number of loaded items that were already shown before the refresh
    private int newItemCount;

    /**
     * Next page number for loadMore. Any successful network page-1 load resets it to 2, and only a
     * successful load-more increments it, so a failed page is requested again with the same
     * number.
     */
    private int page;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_headline_news, container, false);
        updateLanguageCode();
        // Must run before initListeners, because the listeners are attached to refreshLayout and
        // adapter, which initRecycler and initRefresh assign; reversing the order would throw a
        // NullPointerException.
        initRecycler(view);
        initListeners();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDestroy keeps the fragment subscribed even while
        // its view is gone; updateSearchText guards against a missing label for that reason.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRecycler(View view) {
        recyclerView = view.findViewById(com.cns.mc.international.R.id.recyclerView);
        refreshHintText = view.findViewById(R.id.xw_refesh);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsImgListAdapter(R.layout.xinwen_image_list_item_new);

        // The skeleton wraps the real adapter and shows 10 placeholder rows until whichever first
        // load succeeds calls hide().
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(false)
                .angle(20)
                .frozen(false)
                .duration(2000)
                .count(10)
                .load(R.layout.item_skeleton_news)
                .show();
        initRefresh(view);
    }

    private void initRefresh(View view) {
        refreshLayout = view.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new RefreshHeader(activity));
        adapter.setLoadMoreView(new LoadMoreFooter());
        // Load-more starts disabled, so scrolling cannot request a page before a network page-1
        // load has set page to 2.
        adapter.setEnableLoadMore(false);
    }

    private void initListeners() {
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout1) {
                refreshData(refreshLayout1);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImgListEntity newsEntity = (ImgListEntity) adapter.getItem(position);
                // A null item ends the click with no routing and no read mark.
                if (newsEntity == null) {
                    return;
                }
                RouterUtils.routeEntity(newsEntity);
                if (!StringUtil.isEmptyOrNull(newsEntity.getId())) {
                    ReadRecordUtil.markRead(newsEntity.getId());
                    // The click position counts only data rows, so the header count is added to
                    // reach the row's adapter position; the notify redraws that row in its read
                    // state.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }

            }
        });
    }

    private void loadMore() {
        // Requests the current page. Items are appended and page advances only on success.
        new GetPicListApi(activity).loadPicList(languageCode, page, new CallBack<List<ImgListEntity>>() {
            @Override
            public void onSuccess(List<ImgListEntity> newsItemList) {
                adapter.addData(newsItemList);
                page++;
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(ApiException e) {
                // Error code 6 ends paging for the footer. Any other code marks the load as failed
                // so the footer can retry, and shows the network error in the hint text.
                if (e.getCode() == 6) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                    NetUtil.showNetworkError(refreshHintText, activity, e);
                }
            }
        });
    }

    private void refreshData(@NonNull final RefreshLayout refreshLayout1) {
        final long startTime = System.currentTimeMillis();

        GetPicListApi getPicListApi = new GetPicListApi(activity);
        // Page-1 requests enable caching, here and in loadFirstPage, while loadMore leaves it
        // unset.
        getPicListApi.setCacheEnabled(true);
        getPicListApi.loadPicList(languageCode, 1, new CallBack<List<ImgListEntity>>() {
            @Override
            public void onError(ApiException e) {
                refreshLayout1.o();
                NetUtil.showNetworkError(refreshHintText, activity, e);
                setPrepared(false);
            }

            @Override
            public void onSuccess(final List<ImgListEntity> newsItemList) {
                skeletonScreen.hide();
                adapter.setEnableLoadMore(true);
                setSuspended(true);
                setPrepared(false);
                newItemCount = 0;
                // Counts fresh items whose id matches a row from before the refresh. It must run
                // before setNewData, which discards the old rows. Example: old ids A, B, C and new
                // ids D, A, B give newItemCount 2, so the hint reports 3 - 2 = 1 new item. Items
                // with a null id never match.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    for (int j = 0; j < newsItemList.size(); j++) {
                        if (newsItemList.get(j).getId() != null) {
                            if (newsItemList.get(j).getId().equals(adapter.getData().get(i).getId())) {
                                newItemCount++;
                            }
                        }
                    }
                }

                adapter.setNewData(newsItemList);
                final int newsCount = newsItemList.size();
                // show the hint no earlier than one second after the refresh started
                refreshHintText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout1.h(0);
                        String text;
                        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                            text = activity.getResources().getString(R.string.j_update_news_hint);
                        } else {
                            text = activity.getResources().getString(R.string.f_update_news_hint);
                        }
                        // When every returned item was already shown, newItemCount equals
                        // newsCount, so the fixed text replaces the formatted count.
                        refreshHintText.setText(newItemCount < newsCount ? String.format(text, newsCount - newItemCount) : "已是最新");
                        refreshHintText.setVisibility(View.VISIBLE);
                        Utils.animateHint(refreshHintText);
                    }
                }, Math.max(0, 1000 - (int) (System.currentTimeMillis() - startTime)));
                // Set right after posting the hint, so a load-more fired before the hint appears
                // already requests page 2.
                page = 2;

            }
        });
    }

    @Override
    protected void lazyLoad() {
        GetPicListApi getPicListApi = new GetPicListApi(activity);
        // Cached data is shown without enabling load-more or setting page. Any cache error falls
        // back to loadFirstPage, which goes to the network.
        getPicListApi.loadCachedPicList(languageCode, new CallBack<List<ImgListEntity>>() {
            @Override
            public void onSuccess(List<ImgListEntity> newsItemList) {
                adapter.setNewData(newsItemList);
                skeletonScreen.hide();
                refreshLayout.i();
                adapter.setEnableLoadMore(false);
            }

            @Override
            public void onError(ApiException e) {
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        GetPicListApi getPicListApi = new GetPicListApi(activity);
        getPicListApi.setCacheEnabled(true);
        getPicListApi.loadPicList(languageCode, 1, new CallBack<List<ImgListEntity>>() {
            @Override
            public void onSuccess(List<ImgListEntity> newsItemList) {
                setSuspended(true);
                setPrepared(false);
                skeletonScreen.hide();
                adapter.setNewData(newsItemList);
                adapter.setEnableLoadMore(true);
                page = 2;
            }

            @Override
            public void onError(ApiException e) {
                // On failure the skeleton and the load-more state are left as they were, and only
                // the error is shown in the hint text.
                setPrepared(false);
                setSuspended(false);
                NetUtil.showNetworkError(refreshHintText, activity, e);
            }
        });
    }

    @Override
    protected void loadData() {
        loadFirstPage();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // recyclerView is null until createContentView has run, so showing the fragment before its
        // view exists does nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.i();
        }
    }

    @Subscribe
    public void onChangeTextFont(ChangeTextFont changeTextFont) {
        updateSearchText();
    }

    public void updateSearchText() {
        if (searchText == null) {
            return;
        }
        // Only the two known text-font values change the label; any other value leaves the current
        // text in place.
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            searchText.setText(activity.getResources().getString(R.string.j_search));
        } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
            searchText.setText(activity.getResources().getString(R.string.f_search));
        }

    }

}
