/*
 * Shows past issues as a two-column grid, with the newest issue as a large cover and title above
 * it. onCreateView reads the arguments, picks the language, inflates the layout once, wires the
 * views, then calls loadLatestNews. That fetches page 1 of 15, makes its first item the cover
 * (headEntity) and gives the rest to the grid. Pull-to-refresh repeats the page-1 load. Load-more
 * requests pageIndex, which starts at 2 and advances on each success. Tapping the cover or a grid
 * item opens NewsZTActivity with that issue's id and title. A ChangeTextFont event from EventBus
 * resets the language and reloads page 1.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.api.CallBack;
import com.api.entity.CnsProductPastNewsEntity;
import com.api.exception.ApiException;
import com.api.service.GetCnsProductPastNewListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.adapter.PastWeekListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UIUtils;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;
import com.calbedor.bj.zxs.view.ScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PastWeekFragment extends BaseFragment {

    /**
     * Cached so the name argument is read only the first time a view is created.
     */
    private Bundle arguments;
    /**
     * Compared with the home channel name in initViews to decide whether the back button is shown.
     */
    private String name;
    private String channelName;
    private ImageView backButton;
    private RefreshLayout refreshLayout;
    private ImageView logoHolder;
    private ImageView logoImage;
    private TextView titleText;
    private View rootView;
    private RecyclerView recyclerView;
    private PastWeekListAdapter listAdapter;
    /**
     * The adapter is built on this same list, so setNewData and addData keep it in step with the
     * grid. The item click handler indexes it directly.
     */
    private List<CnsProductPastNewsEntity> pastNewsList = new ArrayList<>();
    /**
     * Next page for load-more. It is reset to 2 after every page-1 load and increased only after a
     * successful load-more, so a failed load retries the same page.
     */
    private int pageIndex = 2;
    /**
     * Either "chs" or "cht", chosen by initLanguage and sent with every request.
     */
    private String language;
    /**
     * The first item of the last page-1 response, shown as the cover. It stays null until a
     * non-empty page 1 arrives, so cover taps do nothing before then.
     */
    private CnsProductPastNewsEntity headEntity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (arguments == null) {
            arguments = getArguments();
            name = arguments.getString("name");
        }
        // The language is set before the first request, so loadLatestNews below uses the current
        // text setting.
        initLanguage();
        // The home channel name is needed by initViews for the back-button check, so it must be
        // assigned before initViews runs.
        channelName = SubscribeDataManager.getInstance().getHomeEntity().getName();

        // The layout is inflated only once, but initViews still runs on every call and rebuilds
        // the adapter and listeners on the kept views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_past_week_new, container, false);
        }
        View v = rootView.findViewById(R.id.head_top);
        applyStatusBarMargin(v);
        initViews();
        // Must follow initViews, which is where backButton is found.
        setBackClickListener();
        //最新一周数据
        loadLatestNews();
        return rootView;
    }

    private void initLanguage() {
        // Only the simplified constant gives "chs"; every other textFont value gives "cht".
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            language = "chs";
        } else {
            language = "cht";
        }
    }

    private void setBackClickListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void initViews() {
        logoImage = (ImageView) rootView.findViewById(R.id.iv_logo_past_week);
        ViewGroup.LayoutParams layoutParams = logoImage.getLayoutParams();
        //按屏幕高度设置封面尺寸
        int availableHeight = ScreenUtil.getScreenHeight() - UIUtils.dip2px(activity, 180.0F);
        // Takes 80% of the screen height left after subtracting 180dp, then sets the width to keep
        // a 550:714 cover shape. Example: a 2000 px screen at density 3 loses 540 px, leaving
        // 1460; 1460 × 8 / 10 = 1168 high, and 1168 × 550 / 714 = 899 wide after integer division.
        int logoHeight = availableHeight * 8 / 10;
        int logoWidth = logoHeight * 550 / 714;
        layoutParams.width = logoWidth;
        layoutParams.height = logoHeight;
        logoImage.setLayoutParams(layoutParams);
        titleText = (TextView) rootView.findViewById(R.id.tv_title_past_week);
        //点击跳转至新闻专题
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headEntity != null) {
                    String id = headEntity.id;
                    Intent intent = new Intent(activity, NewsZTActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("title", headEntity.title);
                    startActivity(intent);
                }
            }
        });

        refreshLayout = (RefreshLayout) rootView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.p(0.8F);
        refreshLayout.N(false);
        refreshLayout.a(new RefreshHeader(activity));
        refreshLayout.a(new OnRefreshListener() {
            //刷新数据
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Refresh always asks for page 1 with 15 items, the same request loadLatestNews
                // makes.
                new GetCnsProductPastNewListApi(activity).getPastNewsList(1, 15, "zgxwzk", language, new CallBack<List<CnsProductPastNewsEntity>>() {
                    @Override
                    public void onSuccess(List<CnsProductPastNewsEntity> cnsProductPastNewsEntities) {

                        pastNewsList.clear();
                        pastNewsList.addAll(cnsProductPastNewsEntities);

                        //第一条作为头部展示，从列表中移除
                        if (pastNewsList != null && pastNewsList.size() > 0) {
                            headEntity = pastNewsList.get(0);
                            // The first item is removed so it appears only as the cover. The cover
                            // is then read from the untouched response list, which still holds it
                            // at index 0.
                            pastNewsList.remove(0);
                            listAdapter.setNewData(pastNewsList);
                            // After a refresh, load-more continues from page 2 again.
                            pageIndex = 2;
                            //第一条数据
                            GlideHelper.loadImage(activity, cnsProductPastNewsEntities.get(0).picture, logoImage);
                            titleText.setText(cnsProductPastNewsEntities.get(0).title);
                        }
                        refreshlayout.o();

                    }

                    @Override
                    public void onError(ApiException e) {
                        refreshlayout.o();
                        // The network error toast uses the simplified string when textFont is the
                        // simplified constant, otherwise the traditional one.
                        Toast.makeText(activity, AppConstant.jianLanguage.equals(AppApplication.textFont) ?
                                activity.getResources().getString(R.string.j_unable_to_connect_to_network) : activity.getResources().getString(R.string.f_unable_to_connect_to_network), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        backButton = (ImageView) rootView.findViewById(R.id.cnw_back);
        // The back button is shown only when this page is not the home channel. The name argument
        // must be present, or this comparison fails.
        if (!name.equals(channelName)) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) rootView.findViewById(com.cns.mc.international.R.id.recyclerView);
        // Two columns per row for the issue grid.
        recyclerView.setLayoutManager(new ScrollGridLayoutManager(activity, 2));
        listAdapter = new PastWeekListAdapter(activity, R.layout.item_past_week, pastNewsList);

        listAdapter.setLoadMoreView(new LoadMoreFooter());

        initLanguage();

        listAdapter.setLoadMoreView(new LoadMoreFooter());
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            //加载更多
            @Override
            public void onLoadMoreRequested() {

                // Requests pageIndex with 15 items. On success the items are appended to the
                // adapter's list, the loading footer is completed and pageIndex advances.
                new GetCnsProductPastNewListApi(activity).getPastNewsList(pageIndex, 15, "zgxwzk", language, new CallBack<List<CnsProductPastNewsEntity>>() {
                    @Override
                    public void onSuccess(List<CnsProductPastNewsEntity> cnsProductPastNewsEntity) {
                        listAdapter.addData(cnsProductPastNewsEntity);
                        listAdapter.loadMoreComplete();
                        pageIndex++;
                    }

                    @Override
                    public void onError(ApiException e) {
                        //没有更多数据
                        if (e.getCode() == 6) {
                            listAdapter.loadMoreEnd();
                        } else {
                            listAdapter.loadMoreFail();
                            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                                ToastUtils.show(R.string.j_unable_to_access_please_check_the_network);
                            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                                ToastUtils.show(R.string.f_unable_to_access_please_check_the_network);
                            }
                        }
                    }
                });

            }
        }, recyclerView);

        recyclerView.setAdapter(listAdapter);
        //recyclerview点击监听
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int headerLayoutCount = adapter.getHeaderLayoutCount();

                // The header count is subtracted to map the adapter position onto pastNewsList.
                // Grid position 0 is the second item of page 1, because the first was moved to the
                // cover.
                CnsProductPastNewsEntity cnsProductPastNewsEntity = pastNewsList.get(position - headerLayoutCount);
                String id = cnsProductPastNewsEntity.id;


                //点击跳转专题页面
                Intent intent = new Intent(activity, NewsZTActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", cnsProductPastNewsEntity.title);
                startActivity(intent);

            }
        });

        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            }
        });
    }

    /**
     * Same page-1 handling as the refresh listener, but without the refresh-layout step. On error
     * it shows a toast only when textFont matches one of the two language constants.
     */
    public void loadLatestNews() {
        new GetCnsProductPastNewListApi(activity).getPastNewsList(1, 15, "zgxwzk", language, new CallBack<List<CnsProductPastNewsEntity>>() {
            @Override
            public void onSuccess(List<CnsProductPastNewsEntity> cnsProductPastNewsEntities) {

                // pageIndex is reset even when the response turns out to be empty.
                pageIndex = 2;
                pastNewsList.clear();
                pastNewsList.addAll(cnsProductPastNewsEntities);

                //第一条作为头部展示，从列表中移除
                if (pastNewsList != null && pastNewsList.size() > 0) {
                    headEntity = pastNewsList.get(0);
                    pastNewsList.remove(0);
                    listAdapter.setNewData(pastNewsList);
                    //第一条数据
                    GlideHelper.loadImage(activity, cnsProductPastNewsEntities.get(0).picture, logoImage);
                    titleText.setText(cnsProductPastNewsEntities.get(0).title);
                }

            }

            @Override
            public void onError(ApiException e) {
                if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                    ToastUtils.show(R.string.j_unable_to_access_please_check_the_network);
                } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                    ToastUtils.show(R.string.f_unable_to_access_please_check_the_network);
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. It only recomputes
     * the language and starts a new request.
     */
    @Subscribe
    public void onChangeTextFont(ChangeTextFont changeTextFont) {
        // The language is recomputed first so that the reload fetches the issues in the newly
        // chosen script.
        initLanguage();
        loadLatestNews();
    }


}
