/*
 * Binds a grid video cell of a special list. convert hands the row to bindGridVideo, which reads
 * the row's single child entity, loads its picture, shows or hides the title, styles the title by
 * read state and wires the picture click. It then calls the base bindTitle to write the title with
 * any icon or label span.
 */
package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.NewsSpecialParentListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ReadRecordUtil;
import com.calbedor.bj.zxs.utils.RouterUtils;
import com.calbedor.bj.zxs.utils.StringUtil;

public class SpecialGrideVideoItemProvider extends SpecialBaseNewsItemProvider {

    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity item, int position) {
        bindGridVideo(helper, item, position);
    }

    private Activity activity;

    public SpecialGrideVideoItemProvider(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    public void bindGridVideo(BaseViewHolder holder, NewsSpecialParentListEntity parentListEntity, final int position) {

        final NewsSpecialChildLisEntity newsSpecialChildListBean = parentListEntity.getNewsSpecialChildListBean();
        ImageView imageView = holder.getView(R.id.video_image);
        GlideHelper.loadImage(activity, newsSpecialChildListBean.getPicture(), R.drawable.placehold3_2, imageView);

        // The title view is looked up through Glide's R class as the id named text, so the
        // layout's title view must carry that id. setGone with true shows the view, and false
        // removes it.
        if (!StringUtil.isEmptyOrNull(newsSpecialChildListBean.getTitle())) {
            holder.setGone(com.bumptech.glide.R.id.text, true);
            holder.setText(com.bumptech.glide.R.id.text, newsSpecialChildListBean.getTitle());
        } else {
            holder.setGone(com.bumptech.glide.R.id.text, false);
        }
        TextView textView = holder.getView(com.bumptech.glide.R.id.text);

        //是否是已读状态
        if (ReadRecordUtil.isRead(newsSpecialChildListBean.getId())) {
            // setTextAppearance(int) exists only from API 23, and older versions need the Context
            // overload, so each branch picks by SDK level. The read style is applied only at bind
            // time.
            if (Build.VERSION.SDK_INT >= 23) {
                textView.setTextAppearance(R.style.ListTitleRead);
            } else {
                textView.setTextAppearance(activity, R.style.ListTitleRead);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                textView.setTextAppearance(R.style.ListTitleNormal);
            } else {
                textView.setTextAppearance(activity, R.style.ListTitleNormal);
            }
        }
        // A new listener on each bind replaces the one from the item this recycled view showed
        // before. The click records the id as read before routing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ReadRecordUtil.markRead(newsSpecialChildListBean.getId());
                RouterUtils.routeEntity(newsSpecialChildListBean);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Runs last, so its plain or spanned text replaces the plain title set above.
        bindTitle(holder, newsSpecialChildListBean, com.bumptech.glide.R.id.text);
    }


    @Override
    public int viewType() {
        return 30;
    }

    @Override
    public int layout() {
        return R.layout.item_news_list_grid_video;
    }
}
