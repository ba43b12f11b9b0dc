/*
 * Binds a list of image URLs to grid cells. Cells are plain ImageViews created on demand and
 * reused when the grid recycles them. Each bind reloads the picture through GlideHelper with a
 * placeholder and sets a fresh click listener. The listener hands the whole URL list and the
 * tapped index to NewsImageShowActivity.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.news.NewsImageShowActivity;
import com.calbedor.bj.zxs.glide.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a live-room message with several pictures, as square cells of an OtherGridView.
 * Tapping one opens the picture viewer on it.
 */
public class ZbjImgMoreGridAdapter extends BaseAdapter {

    private final List<String> images;
    private final Activity activity;

    public ZbjImgMoreGridAdapter(List<String> images, Activity activity) {
        this.images = images;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields no cells, so getItem and getView are never reached for it.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // Only views created here carry the square onMeasure. The grid hands back only views
            // this adapter made, so the cast of convertView below always gets one of these.
            imageView = new ImageView(activity) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Square cells: as tall as the column is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The width fills the column. WRAP_CONTENT for the height has no effect, because
            // onMeasure measures the height with the width spec.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else {
            imageView = (ImageView) convertView;
        }
        // The image is loaded on every bind, not just on creation, because a recycled view may
        // have shown a different URL. placehold3_2 shows until the load finishes.
        GlideHelper.loadImage(activity, images.get(position), R.drawable.placehold3_2, imageView);
        // The listener is replaced on each bind so that a recycled view opens the position it now
        // shows, not the one it was created for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewsImageShowActivity.class);
                // putStringArrayListExtra needs an ArrayList, and images can be any List, so the
                // URLs are copied into one.
                intent.putStringArrayListExtra("infos", new ArrayList<>(images));
                // The viewer opens on this index. For example, tapping the third cell passes 2
                // while "infos" still holds every URL.
                intent.putExtra("pagerPosition", position);
                activity.startActivity(intent);
            }
        });
        return imageView;
    }
}
