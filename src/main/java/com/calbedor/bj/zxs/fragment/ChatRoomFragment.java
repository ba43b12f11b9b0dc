/*
 * Shows the comments on one news item as a paged list, using the Cyan comment SDK. onCreateView
 * builds the views once and keeps the root, then loadTopic gets a topic id from topSourceId and
 * newsId and fetches page 1. Pull-to-refresh fetches page 1 again and replaces the rows, and the
 * adapter's load-more fetches pageNumber + 1 and appends. The adapter and all three paths share
 * commentList, and pageNumber advances only when a load-more adds rows. A parent can receive the
 * list through OnDataChangeListener.
 */
package com.calbedor.bj.zxs.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.api.entity.ChatRoomListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.calbedor.bj.zxs.adapter.ChatRoomAdapter;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.view.ItemLine;
import com.calbedor.bj.zxs.view.LoadMoreFooter;
import com.calbedor.bj.zxs.view.RefreshHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 聊天室的fragment
 */
public class ChatRoomFragment extends BaseFragment{

    private RefreshHeader refreshHeader;

    private LinearLayout emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private View rootView;

    /**
     * The last page loaded. Load-more requests pageNumber + 1 and increments it only after rows
     * are appended; refresh sets it back to 1.
     */
    private int pageNumber = 1;
    public double scale;


    private String newsId;
    private String topSourceId;

    private ChatRoomAdapter adapter;
    public String channelId;
    public String channelName;
    public int pageSize;
    /**
     * Size of commentList before a load-more. currentCount is compared with it after appending to
     * decide whether the page counts as new.
     */
    private int previousCount;
    private int currentCount;

    /**
     * Cyan topic id from loadTopic. It is 0 until a topic load succeeds, and refreshComments then
     * loads the topic instead of the comments.
     */
    private long topicId;

    /**
     * 评论的集合
     */
    private List<ChatRoomListEntity> commentList = new ArrayList<>();
    /**
     * Formats create_time, which new Date reads as epoch milliseconds, in the device locale with a
     * 24-hour clock, e.g. 14:05 rather than 2:05 PM.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Lets a parent receive the loaded comments. It is handed the commentList instance itself, so
     * later loads change the list the parent holds.
     */
    public interface OnDataChangeListener{
        void onDataChanged(List<ChatRoomListEntity> list);
    }

    private OnDataChangeListener dataChangeListener;
    /**
     * Becomes true once setDataChangeListener has delivered a non-empty list; after that the topic
     * load no longer calls the listener.
     */
    private boolean dataDelivered = false;

    private CyanSdk cyanSdk;

    public ChatRoomFragment(){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Stores newsId under the key "id" and topSourceId under "topSourceId", the same keys
     * readArguments reads back.
     */
    public static ChatRoomFragment newInstance(String newsId,String topSourceId){
        Bundle bundle = new Bundle();
        bundle.putString("id",newsId);
        bundle.putString("topSourceId",topSourceId);
        ChatRoomFragment fragment = new ChatRoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the cached root when the view is rebuilt, so the views, adapter and comments are
        // kept and no second topic load starts.
        if (rootView != null){
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_chatroom,null,false);
        // Order matters: views and adapter must exist before the topic load can fill them, and
        // loadTopic needs the ids from readArguments. The listeners are bound last.
        initViews();
        readArguments();
        loadTopic();
        bindListeners();
        return rootView;
    }


    private void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments both ids stay null, and loadTopic is still called with them.
        if (bundle != null){
            newsId = bundle.getString("id");
            topSourceId = bundle.getString("topSourceId");
        }
    }

    private void bindListeners() {
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshComments();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreComments();
            }
        },recyclerView);
    }

    // 加载更多评论
    private void loadMoreComments() {
        // Records the size before appending. The request asks for pageNumber + 1, so after page 1
        // the next request is for page 2, with 30 comments per page.
        previousCount = commentList.size();
        cyanSdk.getTopicComments(topicId, 30, pageNumber + 1, "", "", 0, 0, new CyanRequestListener<TopicCommentsResp>() {
            @Override
            public void onRequestSucceeded(TopicCommentsResp response) {
                handleComments(response);
            }

            public void handleComments(TopicCommentsResp resp) {
                // An empty page ends load-more and leaves pageNumber unchanged.
                if (resp.comments.isEmpty()){
                    adapter.loadMoreEnd();
                }else {
                    for (Comment comment : resp.comments) {
                        commentList.add(toEntity(comment));
                    }
                    // Example: with 30 rows and 30 more returned, currentCount is 60, which is
                    // more than 30, so pageNumber goes from 1 to 2 and the footer reports
                    // completion.
                    currentCount = commentList.size();
                    // 有新的数据加入列表
                    if (currentCount > previousCount){
                        pageNumber++;
                        // The adapter was built on commentList, so the appended rows are already
                        // in its data and only a redraw is needed.
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }else{
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
                // pageNumber is left unchanged, so the next attempt asks for the same page; the
                // SDK's error message is also shown as a toast.
                adapter.loadMoreFail();
                Toast.makeText(getActivity(), e.error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 刷新评论列表
    private void refreshComments() {
        // Sets the page to 1 before any request. Without a topic id it falls back to loadTopic,
        // which fetches page 1 itself.
        pageNumber = 1;
        if (topicId == 0){
            loadTopic();
            return;
        }
        cyanSdk.getTopicComments(topicId, 30, pageNumber, "", "", 0, 0, new CyanRequestListener<TopicCommentsResp>() {
            @Override
            public void onRequestSucceeded(TopicCommentsResp response) {
                handleComments(response);
            }

            public void handleComments(TopicCommentsResp resp) {
                emptyView.setVisibility(View.GONE);
                // Clears and refills the list the adapter holds, so the old rows are gone before
                // the empty check below.
                commentList.clear();
                for (Comment comment : resp.comments) {
                    commentList.add(toEntity(comment));
                }

                // For an empty page, the placeholder shows only when adapter.getData() is empty as
                // well.
                if (commentList.size() <= 0){
                    if (adapter.getData().size() <= 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }else{
                    adapter.setNewData(commentList);
                    emptyView.setVisibility(View.GONE);
                }
                refreshLayout.e();
                // After a successful refresh the page is 1, so load-more asks for page 2 next.
                pageNumber = 1;
            }

            @Override
            public void onRequestFailed(CyanException e) {
                refreshLayout.e();

                // On failure the existing rows stay; the placeholder appears only if there are
                // none, and the error message is shown as a toast.
                if (adapter.getData().size() <= 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getActivity(),e.error_msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the list around commentList. It must run before loadTopic and bindListeners, which
     * use adapter, emptyView and refreshLayout.
     */
    private void initViews() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.placehold);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.cns.mc.international.R.id.refreshLayout);
        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshHeader = new RefreshHeader(activity);
        refreshLayout.a(refreshHeader);
        recyclerView = (RecyclerView) rootView.findViewById(com.cns.mc.international.R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ItemLine());
        adapter = new ChatRoomAdapter(R.layout.item_list_chatroom,commentList,activity);
        adapter.setLoadMoreView(new LoadMoreFooter());
        adapter.bindToRecyclerView(recyclerView);
    }


    //获取topicid
    public void loadTopic(){
        // 获取topic id ，然后加载评论列表
        cyanSdk = CyanSdk.getInstance(activity);
        // refreshComments and loadMoreComments use the cyanSdk instance stored just above. The
        // topic is looked up by topSourceId and a news page address built from newsId; on success,
        // the comments page at the current pageNumber is fetched.
        CyanSdk.getInstance(activity).loadTopic(topSourceId, "http://live.example/news/newsLive?id="+newsId, "", null, 20, 0, null, null, 0, 0, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp response) {
                handleTopic(response);
            }

            public void handleTopic(TopicLoadResp resp) {
                // Keeps the topic id, so refresh and load-more read from the same topic.
                topicId = resp.topic_id;
                adapter.setEnableLoadMore(false);
                // Pages hold 30 comments like those of refresh and load-more, so page 2 follows on.
                cyanSdk.getTopicComments(topicId, 30, pageNumber, "", "", 0, 0, new CyanRequestListener<TopicCommentsResp>() {
                    @Override
                    public void onRequestSucceeded(TopicCommentsResp response) {
                        handleComments(response);
                    }

                    public void handleComments(TopicCommentsResp resp) {
                        // The list is cleared before refilling, so a repeated topic load replaces
                        // rows instead of duplicating them.
                        commentList.clear();
                        for (Comment comment : resp.comments) {
                            commentList.add(toEntity(comment));
                        }

                        if (commentList == null || commentList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            adapter.setNewData(commentList);
                        }
                        refreshLayout.e();

                        // The listener gets the list here only if setDataChangeListener has not
                        // already delivered one.
                        if (dataChangeListener != null && !dataDelivered){
                            dataChangeListener.onDataChanged(commentList);
                        }
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        // A failed comment fetch shows the placeholder even when rows exist; a
                        // failed topic load below checks the adapter first.
                        refreshLayout.e();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onRequestFailed(CyanException e) {
                String error_msg = e.error_msg;
                refreshLayout.e();
                if (adapter.getData().size() <= 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getActivity(), error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns one Cyan Comment into a list row. The numeric id becomes a string, the nickname goes
     * through String.valueOf so a null becomes "null", and create_time is formatted with
     * timeFormat.
     */
    private ChatRoomListEntity toEntity(Comment comment){
        ChatRoomListEntity entity = new ChatRoomListEntity();
        entity.setId(String.valueOf(comment.comment_id));
        entity.setNickname(String.valueOf(comment.passport.nickname));
        entity.setTime(timeFormat.format(new Date(comment.create_time)));
        entity.setContent(comment.content);
        entity.setIp_location(comment.ip_location);
        entity.setUser_icon(comment.passport.img_url);
        return entity;
    }

    // 传递数据到上层
    public void setDataChangeListener(OnDataChangeListener listener){
        this.dataChangeListener = listener;
        // If a list is already loaded, it is delivered at once and dataDelivered is set. Otherwise
        // delivery waits for the first page from loadTopic.
        if (commentList != null && commentList.size() > 0){
            dataChangeListener.onDataChanged(commentList);
            dataDelivered = true;
        }
    }

    // 消除监听器
    public void clearDataListener(){
        // Only drops the listener; dataDelivered keeps its value, so a listener set later is
        // served only by setDataChangeListener itself.
        this.dataChangeListener = null;
    }

}
