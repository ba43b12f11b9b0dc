/*
 * Binds a list of channel entities to grid cells. It reuses recycled cell views, loads each icon
 * through GlideHelper, and picks the simplified or traditional name by the app-wide script setting
 * in AppApplication.textFont.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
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

import java.util.List;

/**
 * Channel grid at the top of the live list: icon above name. It shows the caller's list itself,
 * so the caller refills that list and calls notifyDataSetChanged.
 */
public class TopGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<TopChannelLiveEntity> items;

    public TopGridAdapter(List<TopChannelLiveEntity> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid. The grid asks getItem and getView only for positions
        // below this count, so those methods index the list without a null check.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is refilled in a
        // different order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attach=false gives the cell the grid's layout params
            // without adding it to the grid twice. A recycled cell skips this and is only rebound
            // below.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_header_creative_fragment, parent, false);
        }
        TopChannelLiveEntity item = items.get(position);
        GlideHelper.loadImage(activity, item.getImg(), (ImageView) convertView.findViewById(R.id.iv_logo));
        // equals is called on the constant, so a null textFont does not throw. Only "jian" selects
        // getName; any other value, such as fanLanguage, shows getFname.
        String name = AppConstant.jianLanguage.equals(AppApplication.textFont) ? item.getName() : item.getFname();
        ((TextView) convertView.findViewById(R.id.tv_channel)).setText(name);
        return convertView;
    }
}
