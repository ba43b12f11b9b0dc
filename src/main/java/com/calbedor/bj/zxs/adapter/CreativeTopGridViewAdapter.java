/*
 * Feeds a grid of top channel tiles, each showing an image loaded through GlideHelper and a name.
 * setItems copies the given list into the adapter's own list and refreshes the grid. Whether the
 * tile shows name or fname depends on the global AppApplication.textFont.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.TopChannelLiveEntity;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class CreativeTopGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<TopChannelLiveEntity> items = new ArrayList<>();

    public CreativeTopGridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the held list rather than keeping the caller's, so later changes to the
     * argument do not reach the grid.
     */
    public void setItems(@NonNull List<TopChannelLiveEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<TopChannelLiveEntity> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; the child views are still looked up on every call, and the
        // image and text are always reset.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_header_creative_fragment, null);
        }
        ImageView iv_logo = (ImageView)convertView.findViewById(R.id.iv_logo);
        TextView tv_children_channel = (TextView) convertView.findViewById(R.id.tv_channel);

        GlideHelper.loadImage(context, items.get(position).getImg(), iv_logo);
        // textFont equal to AppConstant.jianLanguage selects name; anything else selects fname.
        String txt = AppConstant.jianLanguage.equals(AppApplication.textFont) ? items.get(position).getName() :items.get(position).getFname();
        tv_children_channel.setText(txt);

        return convertView;
    }
}
