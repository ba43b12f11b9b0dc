/*
 * Renders a section title row with a "more" action. For related-news entities it offers a
 * refresh-next action, reported to the adapter's child click listener. For every other entity it
 * shows a "view more" link that opens the more-news list. The provider reports view type 20.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.international.R;
import com.calbedor.bj.zxs.activity.MoreNewsListActivity;

public class HeaderMoreNewsItemProvider extends BaseNewsItemProvider{
    @Override
    public int layout() {
        return com.cns.mc.activity.R.layout.item_header_more_news;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindHeaderMore(helper,(NewsListEntity) data,position);
    }

    @Override
    public int viewType() {
        return 20;
    }

    public HeaderMoreNewsItemProvider(Activity activity,String listType) {
        super(activity,listType);
    }

    public void bindHeaderMore(BaseViewHolder holder, final NewsListEntity entity, final int position){
        TextView tv_more = holder.getView(R.id.tvMore);
        Drawable rightDrawable = null;
        if ("related_news".equals(entity.getClassify())) {
            // Related news gets the action text, icon and click only when showType is "showNext".
            // Otherwise tvMore keeps its previous text and no drawable is set here.
            if ("showNext".equals(entity.getShowType())) {
                tv_more.setText(com.cns.mc.activity.R.string.update_next);
                rightDrawable = activity.getResources().getDrawable(com.cns.mc.activity.R.drawable.refresh_another);
                // The view is registered with the adapter, so the tap arrives through the
                // adapter's child click callback rather than through a listener set in this class.
                holder.addOnClickListener(R.id.tvMore);
            }
            holder.setText(com.cns.mc.activity.R.id.xinwen_pull_list_newset_tv,com.cns.mc.activity.R.string.more_tj);
        } else {
            tv_more.setText("查看更多");
            rightDrawable = activity.getResources().getDrawable(com.cns.mc.activity.R.drawable.more);
            holder.setText(com.cns.mc.activity.R.id.xinwen_pull_list_newset_tv,com.cns.mc.activity.R.string.editor_select);
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreNewsListActivity.start(activity,"tj","tj","tj");
                }
            });
        }
        if (rightDrawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
            // its minimum width and height.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_more.setCompoundDrawables(null, null, rightDrawable, null);
        }
        // 前一项为横向列表时隐藏顶部分割线
        holder.setGone(com.cns.mc.activity.R.id.dividerTop,true);
        // The top divider is shown by default and hidden only when the row above has type 14, the
        // horizontal group row. The size check keeps position - 1 a valid index.
        if (position > 0 && mData.size() > position) {
            int type = ((NewsListEntity) mData.get(position -1)).getItemType();
            if (type == 14) {
                holder.setGone(com.cns.mc.activity.R.id.dividerTop,false);
            }
        }
    }
}
