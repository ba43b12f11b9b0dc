/*
 * Supplies the entries of a share row, each showing an icon above its label. Entries come from two
 * parallel arrays indexed by position; names sets the count, so icons must be at least as long as
 * names.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cns.mc.activity.R;

/**
 * Entries of a share row (MyHorizontalScrollView2): an icon above its label, from two parallel
 * arrays of the same length.
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] names;
    private final int[] icons;

    public HorizontalScrollViewAdapter(Activity activity, String[] names, int[] icons) {
        this.inflater = LayoutInflater.from(activity);
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // A null names array gives an empty row instead of throwing.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label itself, and its id is simply the position.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, and both icon and label are always reset, so no stale entry
        // shows through.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share_platform, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_share_platform)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.tv_share_platform)).setText(names[position]);
        return convertView;
    }
}
