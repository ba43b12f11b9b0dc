/*
 * Binds related-live rows: a cover sized from ScreenUtil, the title, the formatted publish time, a
 * status badge, and a click that opens LiveActivity for that live. The badge drawables depend on
 * comparing the global AppApplication.textFont with AppConstant.jianLanguage at bind time. A
 * change to that setting therefore shows only on rows bound afterwards.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.api.entity.NewsLiveEntity.RelatedLivesEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

import java.util.List;

public class LiveRelateNewsAdapter extends BaseQuickAdapter<RelatedLivesEntity, BaseViewHolder> {
    /**
     * Serves as the context for image loading and resource lookups, and as the launcher of
     * LiveActivity.
     */
    private Activity activity;

    public LiveRelateNewsAdapter(int layoutResId, List<RelatedLivesEntity> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, RelatedLivesEntity item) {
        bindRelateNews(helper, item);
    }

    protected void bindRelateNews(BaseViewHolder helper, final RelatedLivesEntity entity) {
        ImageView imageView = helper.getView(R.id.relate_item_image);
        // The image's existing layout params are edited in place and reassigned on every bind, so
        // the size always comes from ScreenUtil rather than the item layout: getItemWidth sets the
        // width and getDoubleItemWidth sets the height.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = ScreenUtil.getItemWidth();
        layoutParams.height = ScreenUtil.getDoubleItemWidth();
        imageView.setLayoutParams(layoutParams);
        GlideHelper.loadImage(activity, entity.getCollectPic(), R.drawable.placehold3_2, imageView);
        helper.setText(R.id.relate_item_title, entity.getTitle());
        helper.setText(R.id.relate_item_time, TimeUtil.formatTime(entity.getPubtime()));
        String status = entity.getStatus();
        // Live has a single badge. Review and preview switch to the "_f" drawables whenever the
        // text font is not jianLanguage. Any other status clears the badge.
        if (AppConstant.LIVE_STATUS_LIVING.equals(status)) {
            helper.setImageDrawable(R.id.relate_item_titleStyle, activity.getResources().getDrawable(R.drawable.relate_live));
        } else {
            if (AppConstant.LIVE_STATUS_REVIEW.equals(status)) {
                helper.setImageDrawable(R.id.relate_item_titleStyle, AppConstant.jianLanguage.equals(AppApplication.textFont) ? activity.getResources().getDrawable(R.drawable.relate_review) : activity.getResources().getDrawable(R.drawable.relate_review_f));
            } else {
                if (AppConstant.LIVE_STATUS_PREVIEW.equals(status)) {
                    helper.setImageDrawable(R.id.relate_item_titleStyle, AppConstant.jianLanguage.equals(AppApplication.textFont) ? activity.getResources().getDrawable(R.drawable.relate_preview) : activity.getResources().getDrawable(R.drawable.relate_preview_f));
                } else {
                    // Passing null clears the badge so a recycled row does not keep the previous
                    // item's status icon.
                    helper.setImageDrawable(R.id.relate_item_titleStyle, null);
                }
            }
        }
        // setOnClickListener replaces the listener from any earlier bind of the recycled root, and
        // the new listener captures this entity, so a tap opens the item last bound to the row.
        helper.getView(R.id.relate_item_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBS instrumentation enter and exit calls wrap the launch.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(activity, LiveActivity.class);
                intent.putExtra("id", entity.getId());
                intent.putExtra("title", entity.getTitle());
                intent.putExtra("pubtime", entity.getPubtime());
                // LiveActivity receives an empty "source" extra here rather than none.
                intent.putExtra("source", "");
                activity.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
