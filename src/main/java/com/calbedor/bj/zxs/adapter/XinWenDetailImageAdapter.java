/*
 * Pages through a list of image URLs in a full-screen viewer. Each page is inflated from a layout,
 * and its PhotoView is filled through GlideHelper. A tap on the photo finishes the hosting
 * activity. Drag start and end from each page's DragFrameLayout are forwarded to the one listener
 * set on the adapter. setPrimaryItem tells the ImageShowViewPager which PhotoView is current.
 */
package com.calbedor.bj.zxs.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cns.mc.activity.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.view.DragFrameLayout;
import com.calbedor.bj.zxs.view.imageshow.ImageShowViewPager;

import java.util.ArrayList;

public class XinWenDetailImageAdapter extends PagerAdapter {
    LayoutInflater inflater = null;
    TextView retryView;
    FragmentActivity activity;
    ArrayList<String> images;
    /**
     * photoView and retryView hold only the views of the page instantiated last, which is not
     * always the page on screen.
     */
    PhotoView photoView;
    private onDragListenter dragListener;

    public XinWenDetailImageAdapter(FragmentActivity activity, ArrayList<String> images) {
        this.activity = activity;
        this.images = images;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast requires the container to be an ImageShowViewPager.
        ImageShowViewPager viewPager = (ImageShowViewPager) container;
        PhotoView imageView = ((View) object).findViewById(R.id.full_image);
        viewPager.currentPhotoView = imageView;
    }

    @Override
    public int getCount() {//获取当前窗体界面数
        // A null list gives no pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {//这个方法用来实例化页卡
        View view = LayoutInflater.from(activity).inflate(R.layout.details_imageshow_item, null);
        photoView = (PhotoView) view.findViewById(R.id.full_image);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        photoView.setOnClickListener(this::closeOnClick);
        DragFrameLayout drag = view.findViewById(R.id.drag);
        drag.setOnDragListenter(new DragFrameLayout.onDragListenter() {
            @Override
            public void onDragStart() {
                // The field is read at drag time, so a listener set after pages exist still gets
                // events. With none set, drag events are dropped.
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
            }


            @Override
            public void onDragEnd() {
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
            }
        });

        retryView = (TextView) view.findViewById(R.id.retry);
        // position is below getCount, so images is non-null here.
        GlideHelper.loadImage(activity, images.get(position), photoView);
        ((ViewPager) container).addView(view);
        return view;

    }

    private void closeOnClick(View v) {
        activity.finish();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public void setDragListener(onDragListenter dragListener) {
        this.dragListener = dragListener;
    }

    public interface onDragListenter {
        void onDragStart();

        void onDragEnd();
    }

}
