/*
 * Binds each video entry of the image list. The title's style depends on whether ReadRecordUtil
 * marks the id as read, and the publish time shows only when present. The cover goes into a wide
 * or a square image view chosen by picture type, and the picture count is padded for single
 * digits. Both image options center-crop the cover and round its corners with radius 10.
 */
package com.calbedor.bj.zxs.adapter;

import android.os.Build;
import android.widget.ImageView;

import com.api.entity.YXVideoListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 影像列表适配器
 */
public class YXImgListAdapter extends BaseQuickAdapter<YXVideoListEntity, BaseViewHolder> {

    /**
     * Pairs the placehold16_9 placeholder with the cover in iv_wk_cover, while squareOptions pairs
     * placehold8_9 with iv_wk_cover2.
     */
    private RequestOptions wideOptions = RequestOptions
            .placeholderOf(R.drawable.placehold16_9)
            .transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(10, 0)));

    private RequestOptions squareOptions = RequestOptions
            .placeholderOf(R.drawable.placehold8_9)
            .transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(10, 0)));

    public YXImgListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, YXVideoListEntity item) {
        bindVideo(helper, item);
    }

    protected void bindVideo(BaseViewHolder helper, YXVideoListEntity entity) {
        ChangeSizeTextview title = helper.getView(R.id.yingxiang_list_title);
        title.setText(entity.getTitle());
        if (ReadRecordUtil.isRead(entity.getId())) {
            // The one-argument setTextAppearance exists from API 23 on; older devices need the
            // overload that takes a Context.
            if (Build.VERSION.SDK_INT >= 23) {
                title.setTextAppearance(R.style.ListTitleRead);
            } else {
                title.setTextAppearance(mContext, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                title.setTextAppearance(R.style.ListTitleNormal);
            } else {
                title.setTextAppearance(mContext, R.style.ListTitleNormal);
            }
        }

        // The source view is hidden for every item.
        helper.setGone(R.id.yingxiang_list_source, false);

        String pubtime = entity.getPubtime();
        // Publish time counts as missing when it is null, empty or the literal string "null".
        if (pubtime != null && !"".equals(pubtime) && !"null".equals(pubtime)) {
            String time = TimeUtil.formatTime(entity.getPubtime());
            helper.setText(R.id.yingxiang_list_time,time)
                    .setGone(R.id.yingxiang_list_time, true);
        } else {
            helper.setGone(R.id.yingxiang_list_time, false);
        }

        // Matching is case-insensitive: "m1" shows only the wide cover and "m1s" only the square
        // one. For any other type neither cover view is touched here, so it keeps the visibility
        // the recycled holder already had.
        if("m1".equalsIgnoreCase(entity.getPicType())){
            helper.setGone(R.id.iv_wk_cover2, false);
            if(!StringUtil.isEmptyOrNull(entity.getImg())){
                helper.setGone(R.id.iv_wk_cover, true);
                GlideHelper.loadImage(mContext,entity.getImg(),wideOptions,
                        (ImageView) helper.getView(R.id.iv_wk_cover));
            }else{
                helper.setGone(R.id.iv_wk_cover, false);
            }
        }else if("m1s".equalsIgnoreCase(entity.getPicType())){
            helper.setGone(R.id.iv_wk_cover, false);
            if(!StringUtil.isEmptyOrNull(entity.getImg())){
                helper.setGone(R.id.iv_wk_cover2, true);
                GlideHelper.loadImage(mContext,entity.getImg(),squareOptions,
                        (ImageView) helper.getView(R.id.iv_wk_cover2));
            }else{
                helper.setGone(R.id.iv_wk_cover2, false);
            }
        }
        // A null, empty or "0" count leaves the label blank.
        if(StringUtil.isEmptyOrNull(entity.getPicCount()) || "0".equals(entity.getPicCount())){
            helper.setText(R.id.picCount,"");
        }else{
            // Counts below 10 get a leading space, so "7" becomes " 7" while "12" stays as is; a
            // non-numeric count throws NumberFormatException from parseInt.
            if(Integer.parseInt(entity.getPicCount()) >= 10){
                helper.setText(R.id.picCount,entity.getPicCount());
            }else{
                helper.setText(R.id.picCount," "+entity.getPicCount());
            }
        }
    }
}
