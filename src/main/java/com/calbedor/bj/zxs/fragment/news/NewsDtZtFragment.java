/*
 * Shows one special topic as a two-column grid, taking the topic id and channel from the fragment
 * arguments. lazyLoad reads a cached copy first and falls back to loadSpecialTopic, which
 * pull-to-refresh and loadData also call. Both paths store the response in specialData, the share
 * fields and newsList, then flatten it with buildDisplayList. buildDisplayList reads specialData,
 * so specialData must be set before it runs. updateAdapter then binds displayList, refreshes the
 * banner header and re-registers listeners, and initViews must have run before any of these steps.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.api.CallBack;
import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.NewsSpecialDataEntity;
import com.api.entity.NewsSpecialEntity;
import com.api.entity.NewsSpecialParentListEntity;
import com.api.exception.ApiException;
import com.api.stringservice.GetZtDetailNewsListApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.news.NewsZTMoreActivity;
import com.calbedor.bj.zxs.adapter.NewsListSpecialAdapter;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseLazyFragment;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.RefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 独立布局--专题布局
 */
public class NewsDtZtFragment extends BaseLazyFragment {

    /**
     * Null until the first successful load creates it in updateAdapter, which is why setListeners
     * checks it before attaching click handlers.
     */
    private NewsListSpecialAdapter adapter;

    protected RecyclerView recyclerView;

    private GridLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    private View contentView;

    /**
     * Raw sections from the last response. They are replaced only when a response brings a
     * non-empty list, so an empty reply keeps the old rows.
     */
    private ArrayList<NewsSpecialParentListEntity> newsList = new ArrayList<>();

    private String shareTitle;
    private String shareImg;
    private String shareContent;
    private NewsSpecialDataEntity specialData;
    /**
     * Flattened rows the adapter shows. buildDisplayList clears and refills this same list, and
     * updateAdapter hands it to the adapter.
     */
    private List<NewsSpecialParentListEntity> displayList = new ArrayList<>();
    private String content; //专题id

    private ImageView headerImage;
    private String channel;
    /**
     * URL of the banner currently loaded into headerImage. An empty value means no banner is
     * shown, and updateBanner compares against it to skip reloading.
     */
    private String bannerUrl = "";

    /**
     * Reads the topic id ("content") and "channel". Both stay null without arguments, and both
     * feed the requests and the cache tag.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            content = arguments.getString("content");
            channel = arguments.getString("channel");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating before initViews matters because initViews looks its views up inside
        // contentView.
        contentView = inflater.inflate(R.layout.fragment_news_live, container, false);
        updateLanguageCode();
        initViews();
        return contentView;
    }

    /**
     * Sets up a grid with two columns. The per-row span lookup is added later in updateAdapter,
     * once the adapter exists.
     */
    public void initViews() {
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a((com.scwang.smartrefresh.layout.api.RefreshHeader) new RefreshHeader(activity));
        recyclerView = (RecyclerView) contentView.findViewById(com.cns.mc.international.R.id.recyclerView);
        layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Runs after every data load from updateAdapter, so the refresh and click listeners are set
     * again each time. Clearing the attach listeners first keeps detach handlers from piling up.
     */
    public void setListeners() {
        refreshLayout.a((OnRefreshListener) (layout1 -> refreshData(layout1)));
        if (adapter != null) {
            adapter.setOnItemChildClickListener((adapter, view, i) -> openMoreActivity(adapter, view, i));
            adapter.setOnItemClickListener((adapter, view, i) -> handleItemClick(adapter, view, i));
        }
        // When a row leaves the list, only rows holding a video_player_normal player are checked.
        // The other conditions on the current player must also pass before JZVideoPlayer.releaseAllVideos() runs.
        recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewDetachedFromWindow(View view) {   //子view 被移除时调用

                JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) view.findViewById(R.id.video_player_normal);
                if (jzVideoPlayerStandard != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayerStandard.dataSourceObjects, JZMediaManager.getCurrentDataSource())
                        && JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen != 2) {

                    JZVideoPlayer.releaseAllVideos();
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {  //子view attached 时调用
            }
        });

    }

    /**
     * Ignores the layout argument. A pull-to-refresh always goes to the network and never reads
     * the cached copy.
     */
    private void refreshData(RefreshLayout layout1) {
        loadSpecialTopic();
    }

    /**
     * Acts only on the "more" child view. It sends the topic id and topic-wide share fields, plus
     * the section type, share URL, exid and name taken from the clicked head row.
     */
    private void openMoreActivity(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.more) {

            if (position >= displayList.size()) return;

            NewsSpecialParentListEntity model = displayList.get(position);
            Intent toMoreNews = new Intent(activity, NewsZTMoreActivity.class);
            toMoreNews.putExtra("id", content); //专题id
            toMoreNews.putExtra("newsType", model.getNewstype());
            toMoreNews.putExtra("shareUrl", model.getTabShareUrl());
            toMoreNews.putExtra("shareImg", shareImg);
            toMoreNews.putExtra("shareContent", shareContent);
            toMoreNews.putExtra("shareTitle", shareTitle);
            toMoreNews.putExtra("exid", model.getExid());
            toMoreNews.putExtra("name", model.getColname());
            startActivity(toMoreNews);
        }

    }


    /**
     * Section head rows and the footer carry no child bean, so clicks on them return early. A
     * child row is marked read and routed. The refresh target adds the header count: with the
     * banner header present, list index 3 becomes adapter position 4.
     */
    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (displayList.size() <= position) return;
        NewsSpecialParentListEntity topicEntity = displayList.get(position);
        if (topicEntity == null || topicEntity.getNewsSpecialChildListBean() == null) return;

        NewsSpecialChildLisEntity data = topicEntity.getNewsSpecialChildListBean();
        ReadRecordUtil.markRead(data.getId());
        RouterUtils.routeEntity(data);
        this.adapter.notifyItemChanged(position + this.adapter.getHeaderLayoutCount());
    }

    @Override
    protected void lazyLoad() {

        // The cached copy is read first. Any cache error falls back to the network request in
        // loadSpecialTopic.
        new GetZtDetailNewsListApi(activity).loadDetailFromCache(content, languageCode, channel, new CallBack<NewsSpecialEntity>() {
            @Override
            public void onSuccess(NewsSpecialEntity data) {
                // specialData must be assigned before buildDisplayList, which reads its
                // show-button flag.
                NewsSpecialDataEntity topicData = data.getData();
                specialData = topicData;
                shareContent = topicData.getDesc();
                shareTitle = topicData.getShareTtl();
                shareImg = topicData.getSharePic();

                ArrayList<NewsSpecialParentListEntity> topicEntities = data.getNewsList();

                if (topicEntities != null && topicEntities.size() > 0) {
                    NewsDtZtFragment.this.newsList.clear();
                    NewsDtZtFragment.this.newsList.addAll(topicEntities);
                    buildDisplayList(NewsDtZtFragment.this.newsList);
                }
                // A cache hit ends here, so this method makes no network request in that case.
                updateAdapter();
                NewsDtZtFragment.this.refreshLayout.i();
            }

            @Override
            public void onError(ApiException apiException) {
                loadSpecialTopic();
            }
        });
    }

    /**
     * Network request for the topic. Success and failure set the suspended and prepared flags
     * differently before handling the data.
     */
    public void loadSpecialTopic() {
        CallBack<NewsSpecialEntity> callBack = new CallBack<NewsSpecialEntity>() {
            @Override
            public void onSuccess(NewsSpecialEntity data) {
                setSuspended(true);
                setPrepared(false);
                refreshLayout.h(1000);

                NewsSpecialDataEntity topicData = data.getData();

                // A response without topic data shows a toast and leaves the current rows and
                // adapter untouched.
                if (topicData != null) {
                    specialData = topicData;
                    shareContent = topicData.getDesc();
                    shareTitle = topicData.getShareTtl();
                    shareImg = topicData.getSharePic();

                    ArrayList<NewsSpecialParentListEntity> topicEntities = data.getNewsList();

                    if (topicEntities != null && topicEntities.size() > 0) {
                        NewsDtZtFragment.this.newsList.clear();
                        NewsDtZtFragment.this.newsList.addAll(topicEntities);
                        buildDisplayList(NewsDtZtFragment.this.newsList);
                    }
                    updateAdapter();
                } else {
                    ToastUtils.show("获取数据失败");
                }
            }

            @Override
            public void onError(ApiException apiException) {
                setPrepared(false);
                setSuspended(false);
                NewsDtZtFragment.this.refreshLayout.e();
            }
        };
        // Sends the signed-in user id from AppConstant as the account.
        requestSpecialTopic(content, AppConstant.userId, languageCode, callBack);
    }

    /**
     * The first call creates the adapter with a placeholder header, attaches it and installs the
     * span lookup. Later calls only hand the rebuilt list to setNewData. Either way it then
     * updates the banner and listeners.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new NewsListSpecialAdapter(activity, displayList);
            adapter.addHeaderView(createHeaderImage());//添加headerImage占位
            recyclerView.setAdapter(adapter);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = adapter.getItemViewType(position);
                    // Rows of view type 30 take one of the two columns, so two of them sit side by
                    // side. Every other type takes both columns and fills the row.
                    return type == 30 ? 1 : 2;
                }
            });
        } else {
            adapter.setNewData(displayList);
        }
        updateBanner();
        setListeners();
    }

    /**
     * Needs specialData and adapter to be non-null, which holds when it is called from
     * updateAdapter. An empty banner removes the header. The same URL returns early. A new URL
     * adds the header back if it was removed, then loads the image.
     */
    public void updateBanner() {
        specialData.getTopicType();
        String bg = specialData.getBanner(); //背景图
        if (StringUtil.isEmptyOrNull(bg)) {
            adapter.removeAllHeaderView();
            bannerUrl = "";
        } else if (bannerUrl.equals(bg)) {
            //同一个banner，不再重新加载
            return;
        } else {
            bannerUrl = bg;
            if (adapter.getHeaderLayoutCount() == 0) {
                adapter.addHeaderView(createHeaderImage());
            }
            GlideHelper.loadImage(activity, bannerUrl, headerImage);
        }

    }

    /**
     * Builds one ImageView, caches it and returns the same instance each time, so re-adding the
     * header never creates a duplicate. Its height is screen width × 3 / 16 in integer math: 1080
     * px gives 3240 / 16 = 202 px.
     */
    private ImageView createHeaderImage() {
        if (headerImage == null) {
            headerImage = new ImageView(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth() * 3 / 16);
            headerImage.setLayoutParams(params);
        }
        return headerImage;
    }

    /**
     * Flattens the sections into rows. For example, a visible "tonglan" section with 3 items
     * yields one "specialHead" row plus 3 child rows that copy newstype, isShowTitle and ratio.
     * Other section types produce child rows without those fields, except "videoTwoPic", which
     * copies newstype.
     */
    public void buildDisplayList(List<NewsSpecialParentListEntity> raw) {
        displayList.clear();
        int size = raw.size();
        for (int i = 0; i < size; i++) {
            NewsSpecialParentListEntity topicEntity = raw.get(i);
            // 未隐藏且有子项的栏目，先添加一个栏目头
            if ("lmHidden".equals(topicEntity.getIsShow()) == false && topicEntity.getItemBeans() != null && topicEntity.getItemBeans().size() > 0) {

                NewsSpecialParentListEntity model = new NewsSpecialParentListEntity();
                model.setColname(topicEntity.getColname());
                model.setIsShow(topicEntity.getIsShow());
                model.setNewstype(topicEntity.getNewstype());
                model.setId(topicEntity.getId());
                model.setTabShareUrl(topicEntity.getTabShareUrl());
                model.setExid(topicEntity.getExid());

                model.setClassify("specialHead");
                displayList.add(model);
            }

            // A "swiperbar" section is added whole, as one row that keeps its item list, instead
            // of being split into child rows.
            if ("swiperbar".equals(topicEntity.getNewstype())) {
                displayList.add(topicEntity);
            } else if (topicEntity.getItemBeans() != null && topicEntity.getItemBeans().size() > 0) {
                for (NewsSpecialChildLisEntity bean : topicEntity.getItemBeans()) {
                    NewsSpecialParentListEntity model = new NewsSpecialParentListEntity();
                    if ("tonglan".equals(topicEntity.getNewstype())) {
                        model.setNewstype(topicEntity.getNewstype());
                        model.setIsShowTitle(topicEntity.getIsShowTitle());
                        model.setRatio(topicEntity.getRatio());
                    } else if ("videoTwoPic".equals(topicEntity.getNewstype())) {
                        model.setNewstype(topicEntity.getNewstype());
                    }
                    model.setNewsSpecialChildListBean(bean);
                    displayList.add(model);
                }
            }

        }

        // The footer is added when the flag is "y" in any letter case. It carries the topic id.
        if ("y".equalsIgnoreCase(specialData.getIsShowButton())) {
            NewsSpecialParentListEntity footer = new NewsSpecialParentListEntity();
            footer.setId(content);
            footer.setClassify("specialFooter");
            displayList.add(footer);
        }

    }

    /**
     * Caching is switched on, and the tag combines id, language and channel, so each combination
     * is cached separately. The method is protected so subclasses can swap the request.
     */
    protected void requestSpecialTopic(String reqid, String account, String language, CallBack<NewsSpecialEntity> callBack) {
        GetZtDetailNewsListApi api = new GetZtDetailNewsListApi(activity);
        api.setCacheEnabled(true);//缓存
        api.setTag(String.format("specialTopic?id=%s&language=%s&channel=%s", reqid, language, channel));
        api.loadDetail(reqid, account, language, callBack);
    }

    /**
     * Goes straight to the network path, skipping the cache read that lazyLoad does.
     */
    @Override
    protected void loadData() {
        loadSpecialTopic();
    }

    /**
     * recyclerView is null until the view is created, so the reset runs only after
     * createContentView.
     */
    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.i();
        }
    }

}
