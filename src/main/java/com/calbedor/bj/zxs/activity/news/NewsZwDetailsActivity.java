/*
 * Opens one story: onCreate reads the extras, builds a list whose header holds the title, info
 * line, web body, ad, events, keyword labels and editor picks, then marks the story read and
 * starts GetNewsDetailesApi with a DetailCallback. Each callback method fills its own part of the
 * header as that part arrives. onContentLoaded stores content, and share, speak, addToFavorites
 * and gallery taps do nothing while it is null, while copyLink copies "". showContent builds the
 * HTML and records every picture URL in imageUrls; onLoadFinish then injects a script that reports
 * taps by index, and onImageClick maps that index back through imageUrls. Recommendations stay in
 * recommendNews and are shown a window at a time from recommendStart.
 */
package com.calbedor.bj.zxs.activity.news;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.AdEntity;
import com.api.entity.Collect4Show;
import com.api.entity.ContentAdEntity;
import com.api.entity.ContentReadCountEntity;
import com.api.entity.DataPics;
import com.api.entity.HistoryReadEntity;
import com.api.entity.NewsContentEntity;
import com.api.entity.NewsEventEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.SpeakContentEntity;
import com.api.exception.ApiException;
import com.api.service.GetNewsDetailesApi;
import com.api.stringservice.SetReadtApi;
import com.bilibili.magicasakura.sizechange.ChangeTextSizeManager;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.adapter.NewsListAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseWebViewActivity;
import com.calbedor.bj.zxs.db.HistoryReadManager;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.presenter.CollectPresenter;
import com.calbedor.bj.zxs.presenter.TextSpeechManager;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.CommentView;
import com.calbedor.bj.zxs.view.GenericTitle;
import com.calbedor.bj.zxs.view.ShareDialog;
import com.calbedor.bj.zxs.view.ShowFinishWebview;
import com.calbedor.bj.zxs.view.zwheader.EventsView;
import com.calbedor.bj.zxs.view.zwheader.ExtendNewsView;
import com.calbedor.bj.zxs.view.zwheader.SearchLabelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正文
 *
 * The article, gallery or video story of extra "id" ("classify" zw, pic, sp or zwsp; "title" shows
 * until it has loaded, "titlename"/"titleFname" name the column, "freshTime" marks the version the
 * cached copy belongs to, "audioUrl" is read instead of the text when given). It loads through
 * GetNewsDetailesApi: the content (cached), read count, ad, event module, editor picks and the
 * recommended news, shown five at a time. The article is collected, shared, commented on and read
 * aloud from its bars, and is recorded in the reading history. A gallery's pictures follow its text;
 * tapping one opens the gallery pager, tapping a picture of an article opens the picture viewer.
 */
public class NewsZwDetailsActivity extends BaseWebViewActivity {

    /**
     * Rows per recommendation window; a list longer than this also gets the "showNext" header that
     * offers the next batch.
     */
    private static final int RECOMMEND_BATCH = 5;
    /**
     * Group 1 is the src value of an img tag, in single or double quotes, in any letter case; for
     * <IMG class="a" src='x.jpg'> it gives x.jpg.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private String newsId;
    private String classify;
    /**
     * "chs" or "cht", from the app's text setting; sent with the detail request and stored in the
     * reading history.
     */
    private String languageCode;
    /**
     * Null until onContentLoaded runs.
     */
    private NewsContentEntity content;
    /**
     * One-element array, passed as is to CollectPresenter.collect; the status callback sets it and
     * share hands it to the dialog.
     */
    private final boolean[] isCollect = new boolean[1];
    /**
     * Picture URLs in the order they appear in the body. The wrapper in showContent adds no img
     * tags, so index n here is the n the injected script reports.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Full recommendation list; showRecommendBatch shows a window of it.
     */
    private final ArrayList<NewsListEntity> recommendNews = new ArrayList<>();
    /**
     * First index of the shown window; set to 0 on each new list and kept below the list size by
     * the modulo in the click handler.
     */
    private int recommendStart;

    private TextView titleView;
    private TextView infoView;
    private TextView readView;
    private ShowFinishWebview webView;
    private ImageView adView;
    private EventsView eventsView;
    private LinearLayout extraLayout;
    private TextView picksTitle;
    private ExtendNewsView extendNewsView;
    private ImageView collectView;
    private NewsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_news_zw_details);
        Intent intent = getIntent();
        newsId = intent.getStringExtra("id");
        classify = intent.getStringExtra("classify");
        // One flag picks both the request language and which column-name extra is read.
        boolean simplified = AppConstant.jianLanguage.equals(AppApplication.textFont);
        languageCode = simplified ? "chs" : "cht";

        GenericTitle titleBar = (GenericTitle) findViewById(R.id.news_title_bar);
        String column = intent.getStringExtra(simplified ? "titlename" : "titleFname");
        titleBar.setTitleText(column == null ? "" : column);
        titleBar.setMoreTextAction(v -> share());

        RecyclerView list = (RecyclerView) findViewById(R.id.zw_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsListAdapter(new ArrayList<NewsListEntity>(), this, "zwdetail");
        adapter.bindToRecyclerView(list);
        // The header is built before any request starts, because createHeader assigns the views
        // the DetailCallback methods write to.
        adapter.addHeaderView(createHeader(intent.getStringExtra("title")));
        adapter.setOnItemClickListener((a, view, position) -> openNews(position));
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // "换一批" of the recommendations header
            if (view.getId() == R.id.tvMore && !recommendNews.isEmpty()) {
                // Advances the window and wraps it: with 12 stories the start goes 0, 5, 10, then
                // (10 + 5) % 12 = 3, and the window from 10 shows 10, 11, 0, 1, 2.
                recommendStart = (recommendStart + RECOMMEND_BATCH) % recommendNews.size();
                showRecommendBatch();
            }
        });

        collectView = (ImageView) findViewById(R.id.zw_collect);
        collectView.setOnClickListener(v -> addToFavorites());
        // Errors are ignored, which leaves isCollect[0] false.
        CollectPresenter.getCollectStatus(newsId, classify, collectView, new CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean collected) {
                isCollect[0] = collected;
            }

            @Override
            public void onError(ApiException e) {
            }
        });
        findViewById(R.id.zw_speak).setOnClickListener(v -> speak());
        // the body follows the text size as the title (a ChangeSizeTextview) does: a new size lays
        // the title out again
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this::applyTextSize);

        // The story is marked read when the page opens, before its content loads.
        new SetReadtApi(this).markRead(newsId, classify);
        String freshTime = intent.getStringExtra("freshTime");
        // A missing freshTime is sent as "".
        new GetNewsDetailesApi(this).loadNewsDetail(newsId, AppConstant.userId, classify, languageCode,
                freshTime == null ? "" : freshTime, new DetailCallback());
    }

    private View createHeader(String title) {
        View header = LayoutInflater.from(this).inflate(R.layout.header_news_zw_content, null);
        titleView = (TextView) header.findViewById(R.id.zw_head_title);
        titleView.setText(title);
        infoView = (TextView) header.findViewById(R.id.zw_head_info);
        readView = (TextView) header.findViewById(R.id.zw_head_read);
        webView = (ShowFinishWebview) header.findViewById(R.id.zw_web);
        adView = (ImageView) header.findViewById(R.id.zw_ad);
        eventsView = (EventsView) header.findViewById(R.id.zw_events);
        extraLayout = (LinearLayout) header.findViewById(R.id.zw_extra);
        picksTitle = (TextView) header.findViewById(R.id.zw_picks_title);
        // Appended as the header's last child, below the picks title.
        extendNewsView = new ExtendNewsView(this);
        ((LinearLayout) header).addView(extendNewsView);
        return header;
    }

    /**
     * Parts arrive through separate callbacks, and the code does not depend on their order except
     * in onEventLoaded.
     */
    private class DetailCallback implements GetNewsDetailesApi.GetNewsDetailCallback {

        @Override
        public void onContentLoaded(NewsContentEntity bean) {
            content = bean;
            titleView.setText(bean.getTitle());
            // Source, two spaces, then the publish time as TimeUtil formats it.
            infoView.setText(bean.getSource() + "  " + TimeUtil.formatTime(bean.getPubtime()));
            showContent(bean);
            // Labels replace whatever extraLayout held, and only when keywords exist.
            if (bean.getKeywords() != null && !bean.getKeywords().isEmpty()) {
                SearchLabelView labelView = new SearchLabelView(NewsZwDetailsActivity.this);
                labelView.setSearchLabelData(bean.getKeywords());
                extraLayout.removeAllViews();
                extraLayout.addView(labelView);
            }
            ((CommentView) findViewById(R.id.zw_comment)).setup(NewsZwDetailsActivity.this, newsId, bean.getTitle(), "yes",
                    TimeUtil.toMillis(bean.getPubtime()), () -> {
                    });
            // A history record is written each time content loads.
            saveHistory(bean);
        }

        @Override
        public void onEventLoaded(NewsEventEntity eventsEntity) {
            // An event module with no stories leaves eventsView as it was.
            if (eventsEntity.getNewsList() == null || eventsEntity.getNewsList().isEmpty()) {
                return;
            }
            // If the events arrive before the content, the share URL is "".
            eventsView.setShareUrl(content == null ? "" : content.getShareUrl());
            eventsView.bindNewsEvent(eventsEntity);
            eventsView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEditorPicksLoaded(@Nullable List<NewsListEntity> news) {
            // With no picks, the picks title stays as it was.
            if (news == null || news.isEmpty()) {
                return;
            }
            picksTitle.setVisibility(View.VISIBLE);
            extendNewsView.setExtendData(news);
        }

        @Override
        public void onRecommondLoaded(@Nullable List<NewsListEntity> news) {
            // An empty or null list keeps the previous recommendations; a new list replaces them
            // and restarts the window at 0.
            if (news == null || news.isEmpty()) {
                return;
            }
            recommendNews.clear();
            recommendNews.addAll(news);
            recommendStart = 0;
            showRecommendBatch();
        }

        @Override
        public void onReadCountLoaded(ContentReadCountEntity bean) {
            // The count line is set only when the count is non-empty.
            if (!TextUtils.isEmpty(bean.getReadCount())) {
                readView.setText(getString(R.string.news_read_count, TimeUtil.formatReadCount(bean.getReadCount())));
            }
        }

        @Override
        public void onAdLoaded(ContentAdEntity bean) {
            if (bean.getList() == null || bean.getList().isEmpty()) {
                return;
            }
            // Only the first ad in the list is shown, and tapping it routes that ad.
            final AdEntity ad = bean.getList().get(0);
            adView.setVisibility(View.VISIBLE);
            GlideHelper.loadImage(NewsZwDetailsActivity.this, ad.getPicture(), R.drawable.placehold16_5, adView);
            adView.setOnClickListener(v -> RouterUtils.routeEntity(ad));
        }

        @Override
        public void onError(ApiException e) {
            // Any failed part only shows its message as a toast.
            ToastUtils.show(e.getMessage());
        }
    }

    /**
     * The text in the page, followed by a gallery's pictures with their captions. Pictures report
     * their taps once the page has loaded (onLoadFinish).
     */
    private void showContent(NewsContentEntity bean) {
        // Null content gives an empty body.
        StringBuilder body = new StringBuilder(bean.getContent() == null ? "" : bean.getContent());
        // Only galleries append their pictures, each as an image paragraph followed by a caption
        // paragraph; a null caption becomes "".
        if ("pic".equals(classify) && bean.getPics() != null) {
            for (DataPics pic : bean.getPics()) {
                body.append("<p><img src=\"").append(pic.getSrc()).append("\"/></p><p>")
                        .append(pic.getAlt() == null ? "" : pic.getAlt()).append("</p>");
            }
        }
        // Rebuilt on every call, so the indexes match the page now shown.
        imageUrls.clear();
        Matcher matcher = IMG_SRC.matcher(body);
        while (matcher.find()) {
            imageUrls.add(matcher.group(1));
        }
        // Wraps the body with a device-width viewport and styles that shrink wide images to the
        // page width.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
                + "<style>body{margin:12px;font-size:17px;line-height:1.7;color:#333333}img{max-width:100%;height:auto}</style>"
                + "</head><body>" + body + "</body></html>";
        // A null base URL, with the HTML given as UTF-8.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void applyTextSize() {
        // The value from ChangeTextSizeManager times 100 and rounded is the zoom percentage: 1.15
        // gives 115.
        int zoom = Math.round(ChangeTextSizeManager.b().c() * 100);
        // This runs on every global layout pass, and the check sets the zoom only when it has
        // changed.
        if (webView.getSettings().getTextZoom() != zoom) {
            webView.getSettings().setTextZoom(zoom);
        }
    }

    @Override
    public void onLoadFinish() {
        // Gives each img a click handler. The inner function holds its own n, so each handler
        // reports its own index with its src to window.jsCallback.onImageClick.
        webView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){(function(n){imgs[n].onclick=function(){"
                + "window.jsCallback.onImageClick(this.src,n);};})(i);}})()");
    }

    @Override
    public void onImageClick(final String url, final int position) {
        // The work is posted to the UI thread before it reads the list or starts an activity.
        runOnUiThread(() -> {
            // An index with no recorded URL is ignored.
            if (position < 0 || position >= imageUrls.size()) {
                return;
            }
            // Galleries open the pager at the picture whose src equals the tapped URL. If several
            // match, the last one wins; if none does, index stays 0.
            if ("pic".equals(classify) && content != null && content.getPics() != null) {
                List<DataPics> pics = content.getPics();
                int index = 0;
                for (int i = 0; i < pics.size(); i++) {
                    if (pics.get(i).getSrc() != null && pics.get(i).getSrc().equals(imageUrls.get(position))) {
                        index = i;
                    }
                }
                Intent intent = new Intent(this, NewsImagePagerActivity.class);
                // The lists are copied into ArrayLists to pass them as Serializable extras, and
                // the recommendations go along as "tuijian".
                intent.putExtra("pics", (Serializable) new ArrayList<>(pics));
                intent.putExtra("tuijian", (Serializable) new ArrayList<>(recommendNews));
                intent.putExtra("pagerPosition", index);
                intent.putExtra("title", content.getTitle());
                startActivity(intent);
            } else {
                // Other stories show all body pictures, starting at the tapped index.
                Intent intent = new Intent(this, NewsImageShowActivity.class);
                intent.putStringArrayListExtra("infos", imageUrls);
                intent.putExtra("pagerPosition", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Header row "更多推荐" (with "换一批" when there are more), five recommendations from
     * recommendStart, then the row that opens the editor's picks.
     */
    private void showRecommendBatch() {
        List<NewsListEntity> rows = new ArrayList<>();
        NewsListEntity head = new NewsListEntity();
        head.setClassify("related_news");
        // The header offers the next batch only when more than one window of stories exists.
        if (recommendNews.size() > RECOMMEND_BATCH) {
            head.setShowType("showNext");
        }
        rows.add(head);
        for (int i = 0; i < RECOMMEND_BATCH && i < recommendNews.size(); i++) {
            // The window wraps: with 7 stories and a start of 5 it shows 5, 6, 0, 1, 2, and with 3
            // stories it shows all three.
            rows.add(recommendNews.get((recommendStart + i) % recommendNews.size()));
        }
        NewsListEntity footer = new NewsListEntity();
        footer.setClassify("newsdetail_footer");
        rows.add(footer);
        adapter.setNewData(rows);
    }

    private void openNews(int position) {
        List<NewsListEntity> rows = adapter.getData();
        // Out-of-range positions and the header and footer marker rows open nothing.
        if (position < 0 || position >= rows.size()) {
            return;
        }
        NewsListEntity entity = rows.get(position);
        if ("related_news".equals(entity.getClassify()) || "newsdetail_footer".equals(entity.getClassify())) {
            return;
        }
        RouterUtils.routeNewsList(this, entity);
    }

    private void saveHistory(NewsContentEntity bean) {
        // The date and the click time come from the same instant.
        long now = System.currentTimeMillis();
        HistoryReadEntity history = new HistoryReadEntity();
        history.setNewsId(newsId);
        history.setTitle(bean.getTitle());
        history.setPicture(bean.getPicture());
        history.setDate(TimeUtil.formatDate(now));
        history.setSource(bean.getSource());
        // classify is stored both as the category and as the type.
        history.setClassfy(classify);
        history.setLink(bean.getIsLink());
        history.setPubtime(bean.getPubtime());
        history.setType(classify);
        history.setLanguage(languageCode);
        history.setClickTime(now);
        HistoryReadManager.getInstance().saveRead(history);
    }

    private void share() {
        // Nothing is shared before content loads.
        if (content == null) {
            return;
        }
        shareBuilder.setTitle(content.getTitle())
                .setText(content.getSource())
                .setImageUrl(content.getPicture())
                .setUrl(content.getShareUrl())
                .setSourceId(newsId)
                .setSourceName(content.getSource())
                .setSourceUrl(content.getShareUrl())
                .setCollected(isCollect[0])
                .setMode(ShareDialog.MODE_POSTER)
                .build()
                .show();
    }

    /**
     * The article is read aloud from its own recording ("audioUrl") or its text.
     */
    private void speak() {
        if (content == null) {
            return;
        }
        NewsListEntity news = new NewsListEntity();
        news.setId(newsId);
        news.setTitle(content.getTitle());
        // The HTML is reduced to plain text for speech; a missing audioUrl extra is passed on as
        // null.
        news.setContent(content.getContent() == null ? "" : Html.fromHtml(content.getContent()).toString());
        news.setSource(content.getSource());
        news.setPicture(content.getPicture());
        news.setClassify(classify);
        news.setAudioUrl(getIntent().getStringExtra("audioUrl"));
        TextSpeechManager.INSTANCE.playEntity(new SpeakContentEntity(news));
    }

    @Override
    public void addToFavorites() {
        // Nothing is collected before content loads.
        if (content == null) {
            return;
        }
        Collect4Show show = new Collect4Show();
        show.setId(newsId);
        show.setTitle(content.getTitle());
        show.setPicture(content.getPicture());
        show.setPubtime(content.getPubtime());
        show.setSource(content.getSource());
        show.setClassify(classify);
        show.setCurtime(String.valueOf(System.currentTimeMillis()));
        // Stores the raw text setting here, not languageCode.
        show.setLanguage(AppApplication.textFont);
        CollectPresenter.collect(isCollect, newsId, classify, "3", collectView, show);
    }

    @Override
    public void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Before content loads, an empty string is copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", content == null ? "" : content.getShareUrl()));
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
