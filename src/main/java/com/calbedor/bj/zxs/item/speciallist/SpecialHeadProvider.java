/*
 * Binds a section header row. convert passes it to bindHead, which sets the column name and shows
 * or hides the title and the more button depending on the row's newstype.
 */
package com.calbedor.bj.zxs.item.speciallist;

import android.app.Activity;

import com.api.entity.NewsSpecialParentListEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;

public class SpecialHeadProvider extends SpecialBaseNewsItemProvider {

    @Override
    public void convert(BaseViewHolder helper, NewsSpecialParentListEntity item, int position) {
        bindHead(helper, item, position);
    }

    private Activity activity;

    public SpecialHeadProvider(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    public void bindHead(BaseViewHolder holder, NewsSpecialParentListEntity parentListEntity, final int position) {
        holder.setText(R.id.parent_textview, parentListEntity.getColname());
        String newstype = parentListEntity.getNewstype();
        parentListEntity.getExid();
        // Only "tonglan" hides the title, and the more button shows only for "dynamiclanmu" and
        // "recent". A null newstype makes every equals call false, so the title shows and more is
        // hidden.
        if ("tonglan".equals(newstype)) {
            holder.setGone(R.id.parent_textview, false);
        } else {
            holder.setGone(R.id.parent_textview, true);
        }
        if ("dynamiclanmu".equals(newstype)) {
            holder.setGone(R.id.more, true);
        } else if ("recent".equals(newstype)) {
            holder.setGone(R.id.more, true);
        } else {
            holder.setGone(R.id.more, false);
        }
        // Registers more as a child view whose clicks go to the adapter's item-child click
        // listener.
        holder.addOnClickListener(R.id.more);
    }


    @Override
    public int viewType() {
        return 32;
    }

    @Override
    public int layout() {
        return R.layout.layout_parent;
    }
}
