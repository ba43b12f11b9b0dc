package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.api.entity.NewsSpecialChildLisEntity;
import com.api.entity.NewsSpecialParentListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ScreenUtil;

/**
 * Full-width banner ("通栏") row of a special topic: the item's picture across the content width,
 * as tall as the column's ratio (height over width) makes it, with the title under it when the
 * column shows titles ("y"). A tap goes to the list's item click.
 */
public class SpecialTonglanItemProvider extends SpecialBaseNewsItemProvider {

    public SpecialTonglanItemProvider(Activity activity) {
        super(activity);
    }

    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity item, int position) {
        NewsSpecialChildLisEntity bean = item.getNewsSpecialChildListBean();
        ImageView imageView = helper.getView(R.id.iv_tonglan);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = ScreenUtil.getContentWidth();
        // Without a ratio the picture keeps its own proportions.
        params.height = TextUtils.isEmpty(item.getRatio()) ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (params.width * Float.parseFloat(item.getRatio()));
        imageView.setLayoutParams(params);
        GlideHelper.loadImage(activity, bean.getPicture(), R.drawable.placehold16_5, imageView);

        bindTitle(helper, bean, R.id.tv_tonglan_title);
        if (!"y".equals(item.getIsShowTitle())) {
            helper.setGone(R.id.tv_tonglan_title, false);
        }
    }

    @Override
    public int viewType() {
        return 31;
    }

    @Override
    public int layout() {
        return R.layout.item_special_tonglan;
    }
}
