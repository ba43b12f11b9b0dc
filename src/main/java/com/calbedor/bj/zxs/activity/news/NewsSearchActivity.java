/*
 * Switches one screen between a search home and a results area. The home list carries a header
 * with the hot words and the history, and its rows are the recommended news; the results area
 * holds a news fragment and a lives fragment created on the first search. onCreate must run
 * initHome before loadHome and before any search, because the load callbacks and the history
 * refresh write to views and adapters that initHome creates. Every way of searching (button,
 * keyboard, history row, hot word, voice, intent extra) goes through search, which updates the
 * stored history and then shows or updates the fragments. The history lives in SPUtil; readHistory
 * and saveHistory copy it in and out.
 */
package com.calbedor.bj.zxs.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.api.entity.DlfInSearchEntity;
import com.api.entity.HotWordsEntity;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.service.GetSearchHomeListApi;
import com.cns.mc.activity.R;
import com.zenvator.flowlayout.FlowTextLayout;
import com.calbedor.bj.zxs.adapter.NewsListAdapter;
import com.calbedor.bj.zxs.adapter.SearchHistoryAdpter;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.fragment.search.LiveSearchListFragment;
import com.calbedor.bj.zxs.fragment.search.NewsSearchListFragment;
import com.calbedor.bj.zxs.listener.SpeakRecognizerCallback;
import com.calbedor.bj.zxs.utils.KeyboardUtils;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UIUtils;
import com.calbedor.bj.zxs.view.ClearEditTextSearch;
import com.calbedor.bj.zxs.view.SpeakToTxtDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 *
 * With a word (extra "searchword", shown in the box; "realsearchword", when given, is the word
 * searched) the results open at once, the news found with a tab for the lives found; without one
 * the search home shows the hot words, the search history (newest first, kept under
 * SharePreferences.HISTORY_SEARCH) and the recommended news. A site's search (extra "shouye", the
 * site name) shows the name in the box.
 */
public class NewsSearchActivity extends BaseActivity {

    /**
     * Cap on the stored history: with 10 words saved, an eleventh search keeps the newest 10 and
     * drops the oldest.
     */
    private static final int HISTORY_SIZE = 10;

    private ClearEditTextSearch input;
    private RecyclerView homeList;
    private View resultContainer;
    private View historyBar;
    private FlowTextLayout hotWordsLayout;
    private TextView dlfTitleView;
    private SearchHistoryAdpter historyAdapter;
    private NewsListAdapter recommendAdapter;
    /**
     * The recommended rows come from two separate callbacks. Each list is kept here so
     * showRecommend can merge whichever ones have arrived.
     */
    private List<NewsListEntity> dlfNews = new ArrayList<>();
    private List<NewsListEntity> tjNews = new ArrayList<>();
    /**
     * Both fragments are null until the first search and are reused after it; showResultTab relies
     * on the null to do nothing before then.
     */
    private NewsSearchListFragment resultFragment;
    private LiveSearchListFragment liveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_news_search);
        Intent intent = getIntent();
        String site = intent.getStringExtra("shouye");
        String shownWord = intent.getStringExtra("searchword");
        String realWord = intent.getStringExtra("realsearchword");

        input = (ClearEditTextSearch) findViewById(R.id.search_input);
        if (!TextUtils.isEmpty(site)) {
            // Only a site search changes the hint; otherwise the layout's own hint stays.
            input.setHint(getString(R.string.j_search) + " " + site);
        }
        homeList = (RecyclerView) findViewById(R.id.search_home_list);
        resultContainer = findViewById(R.id.search_result_container);
        findViewById(R.id.search_back).setOnClickListener(v -> finish());
        findViewById(R.id.search_go).setOnClickListener(v -> search(input.getText().toString().trim()));
        findViewById(R.id.search_tab_news).setOnClickListener(v -> showResultTab(false));
        findViewById(R.id.search_tab_live).setOnClickListener(v -> showResultTab(true));
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other actions return false and
                // fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(input.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        input.setOnClearOrAudioListener(new ClearEditTextSearch.onClearOrAudioListener() {
            @Override
            public void onClear() {
                // Clearing the box only shows the home again; the result fragments stay in place
                // for the next search.
                showHome();
            }

            @Override
            public void onAudio() {
                showSpeechDialog();
            }
        });
        initHome();
        loadHome();

        if (!TextUtils.isEmpty(shownWord)) {
            input.setText(shownWord);
            input.setSelection(shownWord.length());
            // The box shows the given word, but the search runs with realsearchword when one is
            // given, so the history stores the word actually searched.
            search(TextUtils.isEmpty(realWord) ? shownWord : realWord);
        }
    }

    private void initHome() {
        // 以列表为父布局解析头部前，列表须已有 LayoutManager
        homeList.setLayoutManager(new LinearLayoutManager(this));
        // Passing homeList as parent without attaching gives the header RecyclerView layout
        // params; addHeaderView below attaches it.
        View header = LayoutInflater.from(this).inflate(R.layout.header_news_search_home, homeList, false);
        hotWordsLayout = (FlowTextLayout) header.findViewById(R.id.search_hot_words);
        hotWordsLayout.setHorizontalSpacing(UIUtils.dip2px(this, 10f));
        hotWordsLayout.setVerticalSpacing(UIUtils.dip2px(this, 8f));
        historyBar = header.findViewById(R.id.search_history_bar);
        dlfTitleView = (TextView) header.findViewById(R.id.search_dlf_title);

        RecyclerView historyList = (RecyclerView) header.findViewById(R.id.search_history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setNestedScrollingEnabled(false);
        historyAdapter = new SearchHistoryAdpter();
        historyAdapter.bindToRecyclerView(historyList);
        // Searching a history word also moves it to the top of the history, through search.
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            String word = historyAdapter.getData().get(position);
            input.setText(word);
            search(word);
        });
        historyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                // Reads the stored list rather than the adapter's, removes the word by value, and
                // saveHistory then redraws the list from the result.
                List<String> history = readHistory();
                history.remove(historyAdapter.getData().get(position));
                saveHistory(history);
            }
        });
        // Saving an empty list also hides the history bar, through showHistory.
        header.findViewById(R.id.search_history_clear).setOnClickListener(v -> saveHistory(new ArrayList<String>()));
        showHistory(readHistory());

        recommendAdapter = new NewsListAdapter(new ArrayList<NewsListEntity>(), this, "SEARCH_LIST");
        // The header is added after binding, so it sits above the recommended rows in the same
        // list.
        recommendAdapter.bindToRecyclerView(homeList);
        recommendAdapter.addHeaderView(header);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<NewsListEntity> data = recommendAdapter.getData();
            // Positions outside the data list are ignored rather than passed to get.
            if (position >= 0 && position < data.size()) {
                RouterUtils.routeNewsList(this, data.get(position));
            }
        });
    }

    /**
     * The hot words, the recommended block and the recommended news of the search home.
     */
    private void loadHome() {
        new GetSearchHomeListApi(this).loadSearchHome(new GetSearchHomeListApi.GetSearchHomeCallback() {
            @Override
            public void onDlfSearch(DlfInSearchEntity dlfSearch) {
                // A null list is treated as empty, which also hides the block's title.
                dlfNews = dlfSearch.getDlfList() == null ? new ArrayList<NewsListEntity>() : dlfSearch.getDlfList();
                // The title shows only when it is non-empty and at least one news item sits under
                // it.
                if (TextUtils.isEmpty(dlfSearch.getDlfTitle()) || dlfNews.isEmpty()) {
                    dlfTitleView.setVisibility(View.GONE);
                } else {
                    dlfTitleView.setVisibility(View.VISIBLE);
                    dlfTitleView.setText(dlfSearch.getDlfTitle());
                }
                showRecommend();
            }

            @Override
            public void onApiError(ApiException error) {
            }

            @Override
            public void onHotWords(@Nullable List<HotWordsEntity> hotWords) {
                // Cleared first, so a repeated callback doesn't add the words twice; a null list
                // leaves the area empty.
                hotWordsLayout.removeAllViews();
                if (hotWords == null) {
                    return;
                }
                for (final HotWordsEntity word : hotWords) {
                    TextView wordView = new TextView(NewsSearchActivity.this);
                    wordView.setText(word.getName());
                    wordView.setTextSize(14);
                    wordView.setTextColor(getResources().getColor(R.color.color_333333));
                    wordView.setBackgroundResource(R.drawable.bg_search_label);
                    // Each label gets 6dp of padding top and bottom and twice that, 12dp, left and
                    // right.
                    int padding = UIUtils.dip2px(NewsSearchActivity.this, 6f);
                    wordView.setPadding(padding * 2, padding, padding * 2, padding);
                    wordView.setOnClickListener(v -> {
                        input.setText(word.getName());
                        // The box shows the word's name, but the search uses its nickname when it
                        // has one, so the history stores the nickname.
                        search(TextUtils.isEmpty(word.getNickname()) ? word.getName() : word.getNickname());
                    });
                    hotWordsLayout.addView(wordView);
                }
            }

            @Override
            public void onTjList(@Nullable List<NewsListEntity> tjList) {
                tjNews = tjList == null ? new ArrayList<NewsListEntity>() : tjList;
                showRecommend();
            }
        });
    }

    /**
     * Rebuilt from both lists each time, with the block's news first. If the recommended list
     * arrives first it shows alone, and the block's news is put in front of it when it comes.
     */
    private void showRecommend() {
        List<NewsListEntity> news = new ArrayList<>(dlfNews);
        news.addAll(tjNews);
        recommendAdapter.setNewData(news);
    }

    private void search(String word) {
        // Empty input from any source, an empty voice result included, stops here with a toast and
        // leaves the screen as it is.
        if (TextUtils.isEmpty(word)) {
            ToastUtils.show(R.string.news_search_empty);
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        List<String> history = readHistory();
        // Removing before inserting keeps each word only once: with history [a, b, c], searching b
        // gives [b, a, c].
        history.remove(word);
        history.add(0, word);
        // subList is a view of the local list; saveHistory stores it and passes a copy of it to
        // the adapter.
        saveHistory(history.size() > HISTORY_SIZE ? history.subList(0, HISTORY_SIZE) : history);

        homeList.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        // The first search adds both fragments to the same container with the lives one hidden, so
        // the news tab shows first. Later searches only hand the new word to both.
        if (resultFragment == null) {
            resultFragment = NewsSearchListFragment.newInstance(word, 0);
            resultFragment.setKeyword(word);
            liveFragment = new LiveSearchListFragment();
            liveFragment.setKeyword(word);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_result_list, resultFragment)
                    .add(R.id.search_result_list, liveFragment)
                    .hide(liveFragment)
                    .commitAllowingStateLoss();
        } else {
            resultFragment.setKeyword(word);
            liveFragment.setKeyword(word);
        }
    }

    /**
     * The tabs over the results: the news found, or the lives found.
     */
    private void showResultTab(boolean lives) {
        if (resultFragment == null) {
            return;
        }
        // Shows one fragment and hides the other in a single transaction, then gives the chosen
        // tab color_d8413a and the other tab color_333333.
        getSupportFragmentManager().beginTransaction()
                .show(lives ? liveFragment : resultFragment)
                .hide(lives ? resultFragment : liveFragment)
                .commitAllowingStateLoss();
        ((TextView) findViewById(R.id.search_tab_news)).setTextColor(getResources().getColor(lives ? R.color.color_333333 : R.color.color_d8413a));
        ((TextView) findViewById(R.id.search_tab_live)).setTextColor(getResources().getColor(lives ? R.color.color_d8413a : R.color.color_333333));
    }

    private void showHome() {
        resultContainer.setVisibility(View.GONE);
        homeList.setVisibility(View.VISIBLE);
    }

    private void showSpeechDialog() {
        SpeakToTxtDialog dialog = new SpeakToTxtDialog();
        dialog.setContinuous(false);
        dialog.setRecognizerCallback(new SpeakRecognizerCallback() {
            @Override
            public void onResult(String result) {
                // A recognised phrase fills the box and runs the search straight away.
                input.setText(result);
                search(result);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
            }
        });
        // Shown through the framework fragment manager under the tag "searchDl", not through the
        // support manager the results use.
        dialog.show(getFragmentManager(), "searchDl");
    }

    private List<String> readHistory() {
        // Wraps the stored list in a new ArrayList, so callers can add and remove without touching
        // what SPUtil returned.
        return new ArrayList<>(SPUtil.getStringList(this, SharePreferences.HISTORY_SEARCH));
    }

    private void saveHistory(List<String> history) {
        SPUtil.putStringList(this, SharePreferences.HISTORY_SEARCH, history);
        // Stores first, then gives the adapter its own copy, so the adapter never holds the list
        // the caller passed, such as a subList view.
        showHistory(new ArrayList<>(history));
    }

    private void showHistory(List<String> history) {
        historyBar.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        historyAdapter.setNewData(history);
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
