/*
 * Feeds the recommendation grid on the gallery's last page. Each cell inflates a fresh item view,
 * sizes its image from the screen width at a 3:2 ratio, and binds the entry's title and picture.
 * At most six entries are shown; a selected index and an enabled flag are kept alongside for
 * callers.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.ScreenUtil;

import java.util.List;

/**
 * 图集推荐列表适配器，最多显示6条
 */

public class XinWenTuJiTuiJianAdapter extends BaseAdapter {

    public List<NewsListEntity> items = null;

    private Context context;

    private TextView titleView;
    private ImageView imageView;

    boolean enabled = true;

    public XinWenTuJiTuiJianAdapter(Context context, List<NewsListEntity> newsList) {
        this.context = context;
        items = newsList;
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public int getCount() {
        // Caps the grid at six cells; e.g. 10 items give 6, 4 items give 4 and null gives 0.
        if (items != null && items.size() > 6) {
            return 6;
        } else {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Returns null for a null or empty list; otherwise an index past the list throws from
     * List.get.
     */
    public NewsListEntity getEntity(int location) {
        if (items == null) {
            return null;
        }
        if (items.size() == 0) {
            return null;
        } else {
            return items.get(location);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so titleView and
        // imageView point at the cell bound last.
        convertView = LayoutInflater.from(context).inflate(R.layout.xinwen_img_more_tuijian_item, null);
        titleView = (TextView) convertView.findViewById(R.id.text_item);
        imageView = (ImageView) convertView.findViewById(R.id.img_item);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Width is (screen width − 100) / 2 in integer pixels and height is two thirds of that; a
        // 1080-px screen gives 490 × 326.
        params.width = (ScreenUtil.getScreenWidth() - 100) / 2;
        params.height = params.width * 2 / 3;
        imageView.setLayoutParams(params);
        NewsListEntity entity = getEntity(position);
        titleView.setText(entity.getTitle());
        GlideHelper.loadImage(context, entity.getPicture(), R.drawable.placehold3_2, imageView);

        return convertView;
    }

    /**
     * -1 means nothing is selected, and removeSelectedItem resets to it.
     */
    public int selectedPosition = -1;// 选中的位置

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // 会迫使adapter刷新界面
        notifyDataSetChanged();
    }

    public void removeSelectedItem() {
        // Removes by index from items, which is the same list object passed to the constructor.
        items.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
