package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.api.entity.NewsSpecialParentListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;

/**
 * Last row of a special topic shown inside a channel, added when the topic asks for its button:
 * "进入专题" opens the whole topic, whose id the row carries.
 */
public class SpecialFooterItemProvider extends SpecialBaseNewsItemProvider {

    public SpecialFooterItemProvider(Activity activity) {
        super(activity);
    }

    @Override
    public void convert(BaseViewHolder helper, final NewsSpecialParentListEntity item, int position) {
        helper.getView(R.id.tv_special_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewsZTActivity.class);
                intent.putExtra("id", item.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int viewType() {
        return 33;
    }

    @Override
    public int layout() {
        return R.layout.item_special_footer;
    }
}
