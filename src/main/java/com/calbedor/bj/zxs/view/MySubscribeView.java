package com.calbedor.bj.zxs.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.api.entity.SubscribeEntity;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;

import java.util.List;

/**
 * Header of the subscription list: a horizontal row of the subscribed sites, logo above name.
 * Tapping one opens that site's home (MainActivityZD), marked as home when it is the home site.
 */
public class MySubscribeView extends HorizontalScrollView {

    private final Activity activity;
    private final LinearLayout row;

    public MySubscribeView(Activity activity) {
        super(activity);
        this.activity = activity;
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setData(List<SubscribeEntity> entities) {
        row.removeAllViews();
        if (entities == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final SubscribeEntity entity : entities) {
            View item = inflater.inflate(R.layout.item_my_subscribe, row, false);
            GlideHelper.loadImage(activity, entity.getLogo(), R.drawable.placehold3_2, (ImageView) item.findViewById(R.id.iv_subscribe_logo));
            String name = AppConstant.jianLanguage.equals(AppApplication.textFont) ? entity.getName() : entity.getFname();
            ((TextView) item.findViewById(R.id.tv_subscribe_name)).setText(name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSite(entity);
                }
            });
            row.addView(item);
        }
    }

    private void openSite(SubscribeEntity entity) {
        Intent intent = new Intent(activity, MainActivityZD.class);
        intent.putExtra("shouye", entity.getName());
        intent.putExtra("shouye_picture", entity.getLogo());
        intent.putExtra("shouye_cname", entity.getCname());
        intent.putExtra("shouye_fname", entity.getFname());
        boolean isHome = entity.getCname() != null
                && entity.getCname().equals(SubscribeDataManager.getInstance().getHomeEntity().getCname());
        intent.putExtra("is_shouye", isHome ? "yes" : "no");
        intent.putExtra("shouye_code", entity.getCode());
        activity.startActivity(intent);
    }
}
