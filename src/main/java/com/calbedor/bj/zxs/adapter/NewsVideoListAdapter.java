/*
 * Binds a video feed with two row layouts: a playable row with an inline player and a horizontal
 * strip of related clips, and a group row with a pageable two-by-two grid of clips. Both read and
 * write the entity's playPosition, which the video row treats as the index of the clip in the
 * player and the group row as the grid page. Player callbacks store position and play status back
 * into the entity, so rebinding a recycled row restores the strip and counters. Taps open
 * NewsZwDetailsActivity with the chosen clip's fields, and like taps update the count only after
 * SetQiangApi succeeds.
 */
package com.calbedor.bj.zxs.adapter;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.api.entity.VidListEntity;
import com.api.stringservice.SetQiangApi;
import com.api.stringservice.UserActionCollectionApi;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.OperationSdkUtil;
import com.calbedor.bj.zxs.utils.OperationUtil;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.UIUtils;
import com.calbedor.bj.zxs.view.CenterLayoutManager;
import com.calbedor.bj.zxs.view.DlfItemDecoration;
import com.calbedor.bj.zxs.view.ListVideoPlayer;

import java.util.List;

/***
 * 视频列表
 ***/

public class NewsVideoListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Item types returned by VidListEntity.getItemType. Each one is tied to a layout in the
     * constructor and to a bind method in bindByItemType.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_GROUP_CHILD = 1;


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindByItemType(baseViewHolder, (VidListEntity) o);
    }

    public NewsVideoListAdapter(List data) {
        super(data);
        addItemType(TYPE_VIDEO, R.layout.item_video_list);
        addItemType(TYPE_GROUP_CHILD, R.layout.item_video_list_group_child);
    }

    protected void bindByItemType(BaseViewHolder holder, VidListEntity entity) {
        int itemType = entity.getItemType();
        switch (itemType) {
            case TYPE_VIDEO:
                bindVideoPlayer(holder, entity);
                break;
            case TYPE_GROUP_CHILD:
                bindGroupTitle(holder, entity);
                break;
            default:
                break;
        }
    }

    private void bindGroupTitle(final BaseViewHolder holder, final VidListEntity entity) {
        // tvMore is labelled "更多" followed by the title and is registered as a child view, so its
        // clicks reach the adapter's item-child click listener rather than a handler here.
        holder.setText(com.cns.mc.international.R.id.tvTitle, entity.getTitle())
                .setText(com.cns.mc.international.R.id.tvMore, "更多" + entity.getTitle())
                .addOnClickListener(com.cns.mc.international.R.id.tvMore);
        bindVideoGrid(holder, entity);
        // Each tap advances the grid to the next page and rebinds it in place, without notifying
        // the adapter.
        holder.getView(R.id.tvChange).setOnClickListener(view -> switchPlayPosition(entity, holder, view));
    }

    private void switchPlayPosition(VidListEntity entity, BaseViewHolder holder, View view) {
        // Cycles the page through 0, 1, 2 and back: 0 becomes 1, 1 becomes 2, and 2 (or anything
        // above it) wraps to 0.
        int playPosition = entity.getPlayPosition() >= 2 ? 0 : entity.getPlayPosition() + 1;
        entity.setPlayPosition(playPosition);
        bindVideoGrid(holder, entity);
    }

    private void bindVideoGrid(BaseViewHolder holder, VidListEntity entity) {
        int initPosition = entity.getPlayPosition();
        List<VidListEntity> vidListEntityList = entity.getList();
        // Page n covers list indices 4n to 4n+3, so page 2 reads indices 8 to 11. Cycling through
        // all three pages therefore needs at least twelve entries, and a shorter list throws
        // IndexOutOfBoundsException from get.
        int from = initPosition * 4;

        final VidListEntity p1 = vidListEntityList.get(from);
        final VidListEntity p2 = entity.getList().get(from + 1);
        final VidListEntity p3 = entity.getList().get(from + 2);
        final VidListEntity p4 = entity.getList().get(from + 3);

        holder.setText(R.id.tv1, p1.getTitle())
                .setText(R.id.tv2, p2.getTitle())
                .setText(R.id.tv3, p3.getTitle())
                .setText(R.id.tv4, p4.getTitle());

        GlideHelper.loadImage(mContext, p1.getPicture(),
                R.drawable.placehold16_9, holder.getView(R.id.iv1));
        GlideHelper.loadImage(mContext, p2.getPicture(),
                R.drawable.placehold16_9, holder.getView(R.id.iv2));
        GlideHelper.loadImage(mContext, p3.getPicture(),
                R.drawable.placehold16_9, holder.getView(R.id.iv3));
        GlideHelper.loadImage(mContext, p4.getPicture(),
                R.drawable.placehold16_9, holder.getView(R.id.iv4));

        // Listeners are replaced on every bind so a recycled row never opens a clip from an
        // earlier page or item. Image taps and title taps both end in openDetail.
        holder.getView(R.id.iv1).setOnClickListener(view -> onGridImage1Click(p1, view));
        holder.getView(R.id.iv2).setOnClickListener(view -> onGridImage2Click(p2, view));
        holder.getView(R.id.iv3).setOnClickListener(view -> onGridImage3Click(p3, view));
        holder.getView(R.id.iv4).setOnClickListener(view -> onGridImage4Click(p4, view));

        holder.getView(R.id.tv1).setOnClickListener(view -> onGridText1Click(p1, view));
        holder.getView(R.id.tv2).setOnClickListener(view -> onGridText2Click(p2, view));
        holder.getView(R.id.tv3).setOnClickListener(view -> onGridText3Click(p3, view));
        holder.getView(R.id.tv4).setOnClickListener(view -> onGridText4Click(p4, view));
    }

    private void onGridImage1Click(VidListEntity p1, View view) {
        openDetail(p1);
    }

    private void onGridImage2Click(VidListEntity p2, View view) {
        openDetail(p2);
    }

    private void onGridImage3Click(VidListEntity p3, View view) {
        openDetail(p3);
    }

    private void onGridImage4Click(VidListEntity p4, View view) {
        openDetail(p4);
    }

    private void onGridText1Click(VidListEntity p1, View view) {
        openDetail(p1);
    }

    private void onGridText2Click(VidListEntity p2, View view) {
        openDetail(p2);
    }

    private void onGridText3Click(VidListEntity p3, View view) {
        openDetail(p3);
    }

    private void onGridText4Click(VidListEntity p4, View view) {
        openDetail(p4);
    }


    private void openDetail(VidListEntity video) {
        // Passes the clip's fields as string-keyed extras. The receiver sees the key names, not
        // the getter names; for example, getAppImgSearch travels as posterImg.
        Intent meansIntent = new Intent(mContext, NewsZwDetailsActivity.class);
        meansIntent.putExtra("id", video.getId());
        meansIntent.putExtra("title", video.getTitle());
        meansIntent.putExtra("classify", video.getClassify());
        meansIntent.putExtra("source", video.getSource());
        meansIntent.putExtra("content", video.getContentForDetail());
        meansIntent.putExtra("topicId", video.getTopicId());
        meansIntent.putExtra("topicName", video.getTopicName());
        meansIntent.putExtra("pubtime", video.getPubtime());
        meansIntent.putExtra("expicture", video.getExpicture());
        meansIntent.putExtra("exid", video.getExid());
        meansIntent.putExtra("cmid", video.getCmid());
        meansIntent.putExtra("cmtp", video.getCmtp());
        meansIntent.putExtra("shareUrl", video.getShareUrl());
        meansIntent.putExtra("picture", video.getPicture());
        meansIntent.putExtra("posterImg", video.getAppImgSearch());
        mContext.startActivity(meansIntent);
    }

    private void bindVideoPlayer(final BaseViewHolder holder, final VidListEntity entity) {
        // Binds one video row. It restores the related strip from the entity's saved position and
        // status, resolves which clip is current, wires the like, detail and share taps, and gives
        // the player the clip list plus listeners that write playback state back to the entity.
        ListVideoPlayer jzvdStd = holder.getView(R.id.jc_video);
        RecyclerView rv = holder.getView(R.id.rv_recom);
        //设置间隔样式
        if (rv.getItemDecorationCount() > 0) {
            if (rv.getItemDecorationAt(0) == null) {
                DlfItemDecoration spaceDecoration = new DlfItemDecoration();
                spaceDecoration.setSpace(UIUtils.dip2px(mContext, 12));
                rv.addItemDecoration(spaceDecoration);
            }
        } else {
            DlfItemDecoration spaceDecoration = new DlfItemDecoration();
            spaceDecoration.setSpace(UIUtils.dip2px(mContext, 12));
            rv.addItemDecoration(spaceDecoration);
        }
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rv.setLayoutManager(new CenterLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));
        // A fresh adapter is built over the entity's clip list on every bind; position and status
        // survive recycling on the entity, not on the adapter.
        final ReleatVideoAdapter adapter = new ReleatVideoAdapter(entity.getList());
        //视频播放位置和状态
        adapter.setPlayStateWithoutNotify(entity.getPlayPosition(), entity.getPlayStatus());
        rv.setAdapter(adapter);

        /***
         * 推荐视频item点击
         * */
        adapter.setOnItemClickListener((adapter1, view, position) ->
                onReleatItemClick(jzvdStd, adapter1, view, position));

        /*设置视频发布时间*/
        final VidListEntity entity1;
        // When the row carries a list, the current clip is list[playPosition]; otherwise the
        // entity itself is the single video. getList must not be null here because size is called
        // on it.
        if (entity.getList().size() > 0) {
            //获取当前播放位置video数据
            entity1 = entity.getList().get(entity.getPlayPosition());
        } else {
            //普通的单个视频
            entity1 = entity;
        }
        String pubtime = entity1.getPubtime();
        if (!StringUtil.isBlank(pubtime)) {
            // In this library the flag passed to setGone means visible, so true shows the time
            // view and false removes it from the layout.
            holder.setText(R.id.yingxiang_video_time, TimeUtil.formatTime(pubtime))
                    .setGone(R.id.yingxiang_video_time, true);
        } else {
            holder.setGone(R.id.yingxiang_video_time, false);
        }
        //true显示推荐位
        final boolean isRec = entity.isShowRecom() || "yes".equals(entity.getShowImmediately());
        //设置显示点赞

        holder.setText(R.id.video_source, entity1.getSource())
                .setGone(R.id.group_zan, "Y".equalsIgnoreCase(entity1.getIsaq()))
                .setText(R.id.tv_zan_count, "" + entity1.getQiang())
                .setGone(R.id.rv_recom, isRec);
        if (isRec) {
            rv.scrollToPosition(entity.getPlayPosition());
        }

        /*点赞事件*/
        holder.getView(R.id.iv_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                final VidListEntity current;

                // The clip is resolved at tap time, not at bind time, so a like given after the
                // player has moved on goes to the clip that is now playing.
                if (entity.getList().size() > 0) {
                    //获取当前播放位置video数据
                    current = entity.getList().get(entity.getPlayPosition());
                } else {
                    //普通的单个视频
                    current = entity;
                }
                final VidListEntity finalContent = current;
                SetQiangApi setQiangApi = new SetQiangApi(mContext.getApplicationContext());
                // Nothing changes locally until the server call succeeds; on failure the count and
                // the overlay are left as they were.
                setQiangApi.setQiang(AppConstant.userId, current.getId(), 1, true, "sp",
                        new SetQiangApi.setQiangCallback() {
                            @Override
                            public void onSuccess() {
                                holder.setVisible(R.id.zan_1, true);
                                // Shows the zan_1 overlay and fades it from full to zero alpha
                                // over 1000 ms. It stays visible at alpha 0 until the next success
                                // restarts the fade.
                                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(null, View.ALPHA, 1.0f, 0.0f);
                                fadeOut.setDuration(1000);
                                fadeOut.setTarget(holder.getView(R.id.zan_1));
                                fadeOut.start();
                                // The count is raised by one on the captured clip object itself,
                                // so later binds that read getQiang show the new value.
                                finalContent.setQiang(finalContent.getQiang() + 1);
                                holder.setText(R.id.tv_zan_count, "" + finalContent.getQiang());
                                // After the count is updated, the like is logged with operation
                                // code "5", reported to the SDK and posted as an up action, each
                                // keyed by the clip id.
                                OperationUtil.recordOperation("5", finalContent.getId());
                                OperationSdkUtil.reportPraise(finalContent.getId());
                                UserActionCollectionApi userActionCollectionApi = new UserActionCollectionApi(finalContent.getId());
                                userActionCollectionApi.postUp(true);
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        /*点赞事件*/
        holder.getView(R.id.tv_zan_count).setOnClickListener(view ->
                onZanClick(entity, holder, view));
        /*内容覆盖区域点击事件*/
        jzvdStd.thumbImageView.setOnClickListener(view -> openCoverDetail(entity, view));
        /*内容区域点击事件*/
        holder.itemView.setOnClickListener(view ->
                openDetailAndMarkRead(entity, view));

        // Share and more buttons are registered as child views so their taps reach the adapter's
        // item-child click listener. The share bar starts hidden, and onPlayStart reveals it.
        holder.addOnClickListener(R.id.video_share_weixin)
                .addOnClickListener(R.id.video_share_weibo)
                .addOnClickListener(R.id.iv_more)
                .setGone(R.id.video_share, false);
        //播放事件
        ListVideoPlayer.OnPlayEventListener playEventListener = new ListVideoPlayer.OnPlayEventListener() {
            @Override
            public void onPlayStart(int position) {
                if (holder.getView(R.id.video_share).getVisibility() == View.GONE) {
                    holder.setGone(R.id.video_share, true);
                }
                // A single video without a list only gets the share bar; the strip and the
                // counters keep their bind-time values.
                if (entity.getList() != null && entity.getList().size() > 0) {
                    rv.smoothScrollToPosition(position);
                    adapter.setPlayState(position, ReleatVideoAdapter.STATE_PLAYING);
                    // Source, like group and like count switch to the clip now starting, so the
                    // row header follows the player through the list.
                    holder.setText(R.id.video_source, entity.getList().get(position).getSource())
                            .setGone(R.id.group_zan, "Y".equalsIgnoreCase(entity.getList().get(position).getIsaq()))
                            .setText(R.id.tv_zan_count, "" + entity.getList().get(position).getQiang());
                    String pubTime = entity.getList().get(position).getPubtime();
                    // Null, an empty string and the literal text "null" all count as no time, and
                    // the view is hidden.
                    if (null != pubTime && !"".equals(pubTime) && !"null".equals(pubTime)) {
                        String arrTime = TimeUtil.formatTime(pubTime);
                        holder.setText(R.id.yingxiang_video_time, arrTime);
                        holder.setGone(R.id.yingxiang_video_time, true);
                    } else {
                        holder.setGone(R.id.yingxiang_video_time, false);
                    }
                    //设置播放位置
                    entity.setPlayPosition(position);
                    entity.setPlayStatus(ReleatVideoAdapter.STATE_PLAYING);
                }
            }

            @Override
            public void onPlayPause(int position) {
                if (entity.getList() != null && entity.getList().size() > 0) {
                    adapter.setPlayState(position, ReleatVideoAdapter.STATE_PAUSED);
                    //设置播放位置
                    entity.setPlayPosition(position);
                    entity.setPlayStatus(ReleatVideoAdapter.STATE_PAUSED);
                }
            }

            @Override
            public void onPlayStop(int position) {
                if (entity.getList() != null && entity.getList().size() > 0) {
                    adapter.setPlayState(position, ReleatVideoAdapter.STATE_STOPPED);
                    //设置播放位置
                    entity.setPlayPosition(position);
                    entity.setPlayStatus(ReleatVideoAdapter.STATE_STOPPED);
                }
            }

            @Override
            public void onPlayInterrupt(int position) {
                // An interruption after a clip has stopped keeps the stopped state; only a playing
                // or paused clip is demoted to paused.
                if (entity.getList() != null && entity.getList().size() > 0 &&
                        entity.getPlayStatus() != ReleatVideoAdapter.STATE_STOPPED) {
                    adapter.setPlayState(position, ReleatVideoAdapter.STATE_PAUSED);
                    //设置播放位置
                    entity.setPlayPosition(position);
                    entity.setPlayStatus(ReleatVideoAdapter.STATE_PAUSED);
                }
            }
        };
        //显示推荐列表事件
        ListVideoPlayer.ShowRecomListener showRecomListener = () ->
                showRecomList(entity, rv);

        // getVideo must not be null, since contains is called on its value.
        String source = entity1.getVideo();
        //截取视频播放url
        if (source.contains("|")) {
            // Keeps only the text before the first '|'; for example, "a.mp4|b.mp4" becomes
            // "a.mp4". A value without '|' is used whole.
            source = source.substring(0, source.indexOf("|"));
        }
        // The player also receives the clip list, the saved index and both listeners; the URL and
        // title are those of the current clip.
        jzvdStd.setUp(source, 1, entity1.getTitle(),
                entity.getList(), entity.getPlayPosition(), playEventListener, showRecomListener);


        //开始播放发送统计数据
        final String current = source;
        // Reports the row entity's id together with the URL resolved during this bind.
        jzvdStd.setOnVideoStartListener(() ->
                reportVideoStart(entity, current));
        //取出缩略图，设置封面图片
        String img = entity1.getPicture();
        GlideHelper.loadImage(mContext, img,
                R.drawable.placehold16_9, jzvdStd.thumbImageView);
    }

    /***
     * 推荐列表点击事件
     * */
    private static void onReleatItemClick(ListVideoPlayer jzvdStd,
                                          BaseQuickAdapter adapter, View view,
                                          int position) {
        // The strip index is handed to the player as the clip index, so the strip and the player
        // must both be built from the same entity.getList order.
        jzvdStd.playAt(position);
    }

    /**
     * Same like flow as the iv_zan handler, bound to the count text so that tapping the number
     * also likes the current clip.
     */
    private void onZanClick(VidListEntity entity, BaseViewHolder holder, View view) {

        final VidListEntity entity1;
        if (entity.getList().size() > 0) {
            //获取当前播放位置video数据
            entity1 = entity.getList().get(entity.getPlayPosition());
        } else {
            //普通的单个视频
            entity1 = entity;
        }
        final VidListEntity finalContent = entity1;
        SetQiangApi setQiangApi = new SetQiangApi(mContext.getApplicationContext());
        setQiangApi.setQiang(AppConstant.userId, entity1.getId(), 1, true, "sp",
                new SetQiangApi.setQiangCallback() {
                    @Override
                    public void onSuccess() {
                        holder.setVisible(R.id.zan_1, true);
                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(null, View.ALPHA, 1.0f, 0.0f);
                        fadeOut.setDuration(1000);
                        fadeOut.setTarget(holder.getView(R.id.zan_1));
                        fadeOut.start();
                        finalContent.setQiang(finalContent.getQiang() + 1);
                        holder.setText(R.id.tv_zan_count, "" + finalContent.getQiang());
                        OperationUtil.recordOperation("5", finalContent.getId());
                        OperationSdkUtil.reportPraise(finalContent.getId());
                        UserActionCollectionApi userActionCollectionApi = new UserActionCollectionApi(finalContent.getId());
                        userActionCollectionApi.postUp(true);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Opens the current clip's detail and then records it as read only when it has an id. A clip
     * with a null or empty id still opens but is not marked.
     */
    private void openCoverDetail(VidListEntity entity, View view) {
        VidListEntity entity1;
        if (entity.getList().size() > 0) {
            //获取当前播放位置video数据
            entity1 = entity.getList().get(entity.getPlayPosition());
        } else {
            //普通的单个视频
            entity1 = entity;
        }
        openDetail(entity1);

        if (!StringUtil.isEmptyOrNull(entity1.getId())) {
            ReadRecordUtil.markRead(entity1.getId());
        }
    }

    private void openDetailAndMarkRead(VidListEntity entity, View view) {
        VidListEntity entity1;
        if (entity.getList().size() > 0) {
            //获取当前播放位置video数据
            entity1 = entity.getList().get(entity.getPlayPosition());
        } else {
            //普通的单个视频
            entity1 = entity;
        }
        openDetail(entity1);
        if (!StringUtil.isEmptyOrNull(entity1.getId())) {
            ReadRecordUtil.markRead(entity1.getId());
        }
    }

    private static void showRecomList(VidListEntity entity, RecyclerView rv) {
        // Only rows that carry clips can show the strip. Setting showRecom makes isRec true on
        // later binds, so the strip stays visible after recycling.
        if (entity.getList() != null && entity.getList().size() > 0) {
            rv.setVisibility(View.VISIBLE);
            //记录推荐列表已显示
            entity.setShowRecom(true);
        }
    }

    private static void reportVideoStart(VidListEntity entity, String current) {
        OperationSdkUtil.reportPlayVideo(entity.getId(), current);
    }
}
