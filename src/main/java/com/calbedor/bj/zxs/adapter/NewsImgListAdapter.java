/*
 * Binds rows of a photo-gallery news list: a title styled by read state, the picture count, an
 * optional source and time, and a cover loaded with shared rounded-corner options. A missing field
 * hides its view with GONE rather than showing empty text. Each check runs on every bind, so a
 * recycled row switches between states correctly.
 */
package com.calbedor.bj.zxs.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.api.entity.ImgListEntity;
import com.bilibili.magicasakura.sizechange.ChangeSizeTextview;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

public class NewsImgListAdapter extends BaseQuickAdapter<ImgListEntity, BaseViewHolder> {
    private RequestOptions requestOptions;

    {
        // Built once per adapter instance and reused for every cover: a placeholder, then
        // center-crop followed by 10-pixel rounded corners, in that order so the corners are cut
        // from the already cropped image.
        requestOptions = RequestOptions.placeholderOf(R.drawable.placehold16_9).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)));
    }

    public NewsImgListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgListEntity item) {
        bindImgListItem(helper, item);
    }

    protected void bindImgListItem(BaseViewHolder helper, ImgListEntity item) {
        helper.setText(R.id.yingxiang_list_title, item.getTitle());
        ChangeSizeTextview snTitle = helper.getView(R.id.yingxiang_list_title);
        // A style is set in both branches because the view may be recycled from a row in the other
        // read state.
        if (ReadRecordUtil.isRead(item.getId())) {//标题已读置灰处理
            // The single-argument setTextAppearance exists only from API 23 (M), so older devices
            // need the form that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                snTitle.setTextAppearance(R.style.ListTitleRead);
            } else {
                snTitle.setTextAppearance(mContext, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                snTitle.setTextAppearance(R.style.ListTitleNormal);
            } else {
                snTitle.setTextAppearance(mContext, R.style.ListTitleNormal);
            }
        }
        // Counts below 10 get a leading space so one- and two-digit counts take similar width: 7
        // becomes " 7" and 12 stays "12".
        helper.setText(R.id.picCount, item.getPicCount() >= 10 ? item.getPicCount() + "" : " " + item.getPicCount());
        if (StringUtil.isEmptyOrNull(item.getSource())) {
            helper.setGone(R.id.yingxiang_list_source, false);
        } else {
            // setGone(id, true) makes the view visible, and the " | " suffix separates the source
            // from the time that follows.
            helper.setGone(R.id.yingxiang_list_source, true).setText(R.id.yingxiang_list_source, item.getSource() + " | ");
        }
        String pubtime = item.getPubtime();
        if (!StringUtil.isEmptyOrNull(pubtime)) {
            String time = TimeUtil.formatTime(pubtime);
            helper.setGone(R.id.yingxiang_list_time, true).setText(R.id.yingxiang_list_time, time);
        } else {
            helper.setGone(R.id.yingxiang_list_time, false);
        }
        String picture = item.getPicture();
        // TextUtils.isEmpty treats both null and "" as empty, in which case the cover is hidden
        // and no image request is made.
        if (!TextUtils.isEmpty(picture)) {
            helper.setGone(R.id.iv_wk_cover, true);
            GlideHelper.loadImage(mContext, picture, requestOptions, (ImageView) helper.getView(R.id.iv_wk_cover));
        } else {
            helper.setGone(R.id.iv_wk_cover, false);
        }
    }
}
