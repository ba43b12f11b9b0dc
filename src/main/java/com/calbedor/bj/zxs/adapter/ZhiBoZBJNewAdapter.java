/*
 * Renders live-feed entries in three layouts chosen by each entry's item type: text only, one
 * picture, or a grid of pictures. Every layout first fills the shared fields through
 * bindCommonFields: summary, title, avatar, time, author name and pinned mark. The one-picture
 * layout then acts as a photo or a video depending on whether the entry has a link, and tapping it
 * opens the matching full-screen activity.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.api.entity.ZBJListEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.jalriro.widget.AspectRatioImageView;
import com.calbedor.bj.zxs.activity.ZBJListVideoActivity;
import com.calbedor.bj.zxs.activity.news.NewsImageShowActivity;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.view.OtherGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播多类型列表适配器
 */
public class ZhiBoZBJNewAdapter extends BaseMultiItemQuickAdapter<ZBJListEntity, BaseViewHolder> {
    /**
     * Each entry's item type is matched against these keys, which the constructor registers with
     * their layouts; the type for several pictures is 4, not 2.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_ONE_PIC = 1;
    public static final int TYPE_MORE_PICS = 4;

    private Activity activity;

    public ZhiBoZBJNewAdapter(List<ZBJListEntity> data, Activity activity) {
        super(data);
        this.activity = activity;
        // The library inflates the layout registered for a row's item type; a type with no
        // registered layout has no row layout here.
        addItemType(TYPE_TEXT, R.layout.item_zbj_text);
        addItemType(TYPE_ONE_PIC, R.layout.item_zbj_pic_one);
        addItemType(TYPE_MORE_PICS, R.layout.item_zbj_pic_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZBJListEntity item) {
        bindByType(helper, item);
    }

    protected void bindByType(BaseViewHolder helper, final ZBJListEntity entity) {
        switch (helper.getItemViewType()) {
            case TYPE_TEXT:
                bindCommonFields(helper, entity);

                break;
            case TYPE_ONE_PIC:
                bindCommonFields(helper, entity);
                AspectRatioImageView oneView = helper.getView(R.id.image_one);

                // No link, or the literal "null", means a photo, so the first of dataPics is shown
                // and the play button is hidden; the list must then hold at least one picture.
                // Otherwise bigPic is the video's cover and the play button shows.
                if (TextUtils.isEmpty(entity.getLink())|| "null".equals(entity.getLink())) {
                    GlideHelper.loadImage(activity, entity.getDataPics().get(0), R.drawable.placehold3_2, oneView);
                    helper.setVisible(R.id.bt_play,false);
                }else{
                    GlideHelper.loadImage(activity, entity.getBigPic(), R.drawable.placehold3_2, oneView);
                    helper.setVisible(R.id.bt_play,true);
                }
                oneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Repeats the binding test at tap time. A photo opens
                        // NewsImageShowActivity with the picture list under "infos", and a video
                        // opens ZBJListVideoActivity with "bigPic" and "videoUrl".
                        if (TextUtils.isEmpty(entity.getLink()) || "null".equals(entity.getLink())) {
                            Intent intent = new Intent(activity, NewsImageShowActivity.class);
                            // The cast requires getDataPics to return an ArrayList; any other List
                            // implementation throws ClassCastException here.
                            intent.putStringArrayListExtra("infos", (ArrayList<String>) entity.getDataPics());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } else {
                            Intent videoIntent = new Intent(activity, ZBJListVideoActivity.class);
                            videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            videoIntent.putExtra("bigPic", entity.getBigPic());
                            videoIntent.putExtra("videoUrl", entity.getLink());
                            activity.startActivity(videoIntent);
                        }
                    }
                });
                break;
            case TYPE_MORE_PICS:
                bindCommonFields(helper, entity);
                OtherGridView moreView = helper.getView(R.id.zbj_ls_image_more);
                // One or two pictures get that many columns, four get a 2×2 grid, and three or
                // five or more get three columns; e.g. 7 pictures lay out as rows of 3, 3 and 1.
                if (entity.getDataPics().size() < 3) {
                    moreView.setNumColumns(entity.getDataPics().size());
                } else if (entity.getDataPics().size() == 4) {
                    moreView.setNumColumns(2);
                } else {
                    moreView.setNumColumns(3);
                }
                // The grid adapter receives a copy, so it does not share the entity's own list.
                List<String> mImage = new ArrayList<>();
                mImage.addAll(entity.getDataPics());
                ZbjImgMoreGridAdapter adapter = new ZbjImgMoreGridAdapter(mImage, activity);
                moreView.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    private void bindCommonFields(BaseViewHolder helper, final ZBJListEntity entity) {
        ImageView icon = helper.getView(R.id.zbj_author_icon);
        // Summary shows unless it is null or the literal "null"; setVisible keeps the view's space
        // when hidden, unlike setGone used for the title below.
        if (entity.getSummary()!=null&&!"null".equals(entity.getSummary())) {
            helper.setVisible(R.id.zhibo_list_summary,true);
            helper.setText(R.id.zhibo_list_summary,entity.getSummary());
        }else{
            helper.setVisible(R.id.zhibo_list_summary,false);
        }
        if (TextUtils.isEmpty(entity.getTitle()) || "".equals(entity.getTitle())) {
            helper.setGone(R.id.zhibo_list_title, false);
        } else {
            helper.setGone(R.id.zhibo_list_title, true);
            helper.setText(R.id.zhibo_list_title,entity.getTitle());
        }
        // The entry's img is loaded into the author icon, with the 3:2 placeholder until it
        // arrives.
        GlideHelper.loadImage(activity, entity.getImg(), R.drawable.placehold3_2, icon);
        String pubTime = entity.getPubtime();
        // Time shows only when pubtime is non-null, non-empty and not the literal "null", and it
        // is formatted through TimeUtil.
        if (pubTime != null && !"".equals(pubTime) && !"null".equals(pubTime)) {
            String time = TimeUtil.formatTime(entity.getPubtime());
            helper.setVisible(R.id.zhibo_list_time, true);
            helper.setText(R.id.zhibo_list_time, time);
        } else {
            helper.setVisible(R.id.zhibo_list_time, false);
        }
        helper.setText(R.id.zbj_author_name, entity.getName());
        //置顶
        String istop = entity.getIsTop();
        // Only the exact string "1" marks the entry as pinned; null or any other value hides the
        // mark.
        if ("1".equals(istop)) {
            helper.setVisible(R.id.set_top, true);
        } else {
            helper.setVisible(R.id.set_top, false);
        }
    }
}
