/*
 * Builds the rows of a list that recommends other apps, each with an icon, a name, a description
 * and an action button. The constructor fills parallel arrays from string resources, picking a
 * two-app set for the "googleplay" channel and a three-app set for any other channel. getView
 * reads those arrays by row position. On each bind it checks whether the app's package is
 * installed. If so, the button opens the app; if not, it sends the user to the Play Store on that
 * channel, or to a download link from urls elsewhere.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.app.AppManager;
import com.calbedor.bj.zxs.utils.DeviceInfoUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.Utils;

public class AppTuiJianAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Default icons, in the same order as the three-app names; the "googleplay" branch of the
     * constructor replaces this with a two-icon array so indexes still match names.
     */
    private int[] icons = new int[]{com.cns.mc.activity.R.drawable.qiaobao, com.cns.mc.activity.R.drawable.zxjw, com.cns.mc.activity.R.drawable.ecns};
    /**
     * Parallel arrays: index i in names, contents, packageNames and icons (and urls when set)
     * describe the same app; getCount uses names.length, so each array must be at least that long.
     */
    private String[] names;
    private String[] urls;
    private String[] contents;
    private String[] packageNames;


    public AppTuiJianAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // On the "googleplay" channel only two apps are listed and urls stays null; the click
        // handler reads urls only on other channels, where it is filled.
        if ("googleplay".equals(DeviceInfoUtil.getChannel(activity))) {
            names = new String[]{activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_qiaobao_name), "ECNS"};
            contents = new String[]{activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_qiaobao_content), activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_ecns_content)};
            packageNames = new String[]{activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_qiaobao_packagename), activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_ecns_packagename)};
            icons = new int[]{com.cns.mc.activity.R.drawable.qiaobao, com.cns.mc.activity.R.drawable.ecns};
        } else {
            names = new String[]{activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_qiaobao_name), activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_zxjw_name), "ECNS"};
            urls = new String[]{activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_qiaobao_url), activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_zxjw_url), activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_ecns_url)};
            contents = new String[]{activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_qiaobao_content), activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_zxjw_content), activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_ecns_content)};
            packageNames = new String[]{activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_qiaobao_packagename), activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_zxjw_packagename), activity.getResources().getString(com.cns.mc.activity.R.string.app_tj_ecns_packagename)};
        }
    }

    @Override
    public int getCount() {
        // The row count follows names: 2 on the "googleplay" channel, 3 elsewhere.
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Rows are recycled: a view is inflated and its holder injected only when none is passed
        // in, otherwise the holder stored in the tag is reused.
        if (view == null) {
            view = inflater.inflate(com.cns.mc.activity.R.layout.xinwen_app_tuijian_more_item, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, view);
            //重置图片大小
            ViewGroup.LayoutParams layoutParams = viewHolder.iconView.getLayoutParams();
            // The icon is made square, both sides set to ScreenUtil.getDoubleItemWidth(); this
            // runs only for newly inflated views, and recycled ones keep the params already set.
            layoutParams.width = ScreenUtil.getDoubleItemWidth();
            layoutParams.height = ScreenUtil.getDoubleItemWidth();
            viewHolder.iconView.setLayoutParams(layoutParams);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.iconView.setImageDrawable(activity.getResources().getDrawable(icons[position]));
        viewHolder.nameView.setText(names[position]);
        viewHolder.contentView.setText(contents[position]);
        // Installation is checked on every bind, so the button follows installs or removals made
        // since the row was last drawn; the final value is captured so a click acts on the state
        // shown.
        final boolean installed = Utils.isAppInstalled(activity, packageNames[position]);
        if (installed) {
            //已安装
            viewHolder.actionView.setText(activity.getResources().getString(com.cns.mc.activity.R.string.app_open));
            viewHolder.actionView.setBackground(activity.getResources().getDrawable(com.cns.mc.activity.R.drawable.shape_line_corner_blue_full));
        } else {
            //未安装
            viewHolder.actionView.setText(activity.getResources().getString(com.cns.mc.activity.R.string.install));
            viewHolder.actionView.setBackground(activity.getResources().getDrawable(com.cns.mc.activity.R.drawable.shape_line_corner_green_full));
        }
        // Each bind sets a new listener, replacing the one left from the view's previous position,
        // so position and installed always match the row's current content.
        viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (installed) {
                    AppManager.getInstance().launchApp(activity, packageNames[position]);
                } else {
                    // The channel is read again at click time; on other channels the link at the
                    // same index in urls is opened with a plain view intent.
                    if ("googleplay".equals(DeviceInfoUtil.getChannel(activity))) {
                        openGooglePlay(packageNames[position]);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urls[position]));
                        activity.startActivity(intent);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    private void openGooglePlay(String googlePlayPackage) {
        try {
            // An empty or null package name returns without doing anything.
            if (TextUtils.isEmpty(googlePlayPackage)) return;
            Uri uri = Uri.parse("market://details?id=" + googlePlayPackage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The intent is limited to the Play Store package; if no activity can handle it,
            // startActivity throws and the catch shows a short toast instead of crashing.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "无法跳转谷歌市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds one row's views, bound by ViewUtils.inject from the annotated ids; it is created once
     * per inflated view and kept as that view's tag.
     */
    class ViewHolder {
        @ViewInject(com.cns.mc.activity.R.id.app_tj_img)
        ImageView iconView;
        @ViewInject(com.cns.mc.activity.R.id.app_tuijian_name)
        TextView nameView;
        @ViewInject(com.cns.mc.activity.R.id.app_tuijian_content)
        TextView contentView;
        @ViewInject(com.cns.mc.activity.R.id.app_tuijian_open_and_download)
        TextView actionView;
    }
}
