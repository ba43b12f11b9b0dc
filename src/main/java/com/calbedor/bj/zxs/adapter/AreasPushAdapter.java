/*
 * Binds a list of regional push-notification switches, one row per AreasPushEntity, drawn on or
 * off by whether the entity's cname is in openedCnames. A tap on the switch first checks that the
 * network is available and that no toggle is already pending for that entity. It then marks the
 * entity as committing, redraws the row and passes the cname to the registered listener.
 * setOpenedCnames replaces the opened list and redraws every row.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.api.entity.AreasPushEntity;
import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.netstate.NetWorkUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastUtils;

import java.util.List;

public class AreasPushAdapter extends BaseQuickAdapter<AreasPushEntity, BaseViewHolder> {

    private Context context;
    /**
     * Read once in the constructor from the "textfont" preference, defaulting to
     * AppConstant.jianLanguage; a later change is not seen by this adapter instance.
     */
    private String fontName;
    /**
     * Held by reference, not copied; contains(cname) is the only test for a row's on or off state.
     */
    private List<String> openedCnames;
    private onPushSettingListener pushSettingListener;

    @Override
    protected void convert(BaseViewHolder helper, AreasPushEntity item) {
        bindItem(helper, item);
    }

    public AreasPushAdapter(int layoutResId, @Nullable List<AreasPushEntity> data, List<String> openedCnames, Context context) {
        super(layoutResId, data);
        this.openedCnames = openedCnames;
        this.context = context;
        this.fontName = (String) SharePreferences.getUserInfo(context, "textfont", AppConstant.jianLanguage);
    }

    public void setOpenedCnames(List<String> openedCnames) {
        this.openedCnames = openedCnames;
        notifyDataSetChanged();
    }

    protected void bindItem(BaseViewHolder helper, final AreasPushEntity entity) {
        // The label uses getName when fontName equals jianLanguage and getFname otherwise, wrapped
        // in 【】 and followed by the message-switch string.
        helper.setText(R.id.local_push_name, "【" + (AppConstant.jianLanguage.equals(fontName) ? entity.getName() : entity.getFname()) + "】 " + context.getResources().getString(R.string.message_switch));
        if (openedCnames.contains(entity.getCname())) {
            helper.setImageResource(R.id.local_push_setting, R.drawable.bg_switch_on);
            helper.setGone(R.id.local_push_setting_on, true);
            helper.setGone(R.id.local_push_setting_off, false);
            helper.setText(R.id.local_push_tip, context.getResources().getString(R.string.local_open_push));
        } else {
            helper.setImageResource(R.id.local_push_setting, R.drawable.bg_switch_off);
            helper.setGone(R.id.local_push_setting_off, true);
            helper.setGone(R.id.local_push_setting_on, false);
            helper.setText(R.id.local_push_tip, context.getResources().getString(R.string.local_unopen_push));
        }
        final ImageView localPushImg = helper.getView(R.id.local_push_setting);
        // While a toggle is pending, the row gets a grey background and the committing tip,
        // overriding the tip set above. Otherwise the tip color, background and on/off tip are set
        // again, because a recycled row may still show the committing look.
        if (entity.isCommitingTag()) {
            helper.setBackgroundColor(R.id.local_push_bg, context.getResources().getColor(R.color.simple_eeeeee));
            helper.setText(R.id.local_push_tip, context.getResources().getString(R.string.commiting_tag));
            helper.setTextColor(R.id.local_push_tip, context.getResources().getColor(R.color.local_push_tip));
        } else {

            helper.setTextColor(R.id.local_push_tip, context.getResources().getColor(R.color.browser_fragment_tool_bar_border));
            // When this check returns true the night background color is used, otherwise the
            // normal one.
            if (SkinCompatManager.b().i()) {
                helper.setBackgroundColor(R.id.local_push_bg, context.getResources().getColor(R.color.night_mainbackground_skin));
            } else {
                helper.setBackgroundColor(R.id.local_push_bg, context.getResources().getColor(R.color.mainbackground_skin));
            }
            if (openedCnames.contains(entity.getCname())) {
                helper.setText(R.id.local_push_tip, context.getResources().getString(R.string.local_open_push));
            } else {
                helper.setText(R.id.local_push_tip, context.getResources().getString(R.string.local_unopen_push));
            }
        }

        // The position is captured at bind time, and notifyItemChanged uses it to redraw the row
        // where it stood when last bound.
        final int position = helper.getAdapterPosition();
        localPushImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (NetWorkUtil.isNetworkAvailable(context)) {
                    // The pending flag stops repeated taps from sending a second toggle before the
                    // first is resolved; with no listener set, a tap changes nothing.
                    if (!entity.isCommitingTag()) {
                        if (pushSettingListener != null) {
                            // The flag is set and the row redrawn before the listener is called,
                            // so the grey committing state appears at once.
                            entity.setCommitingTag(true);
                            notifyItemChanged(position);
                            pushSettingListener.onPushToggle(entity.getCname());
                        }
                    }
                } else {
                    // When offline, a tap only shows a toast and leaves the entity unchanged.
                    ToastUtils.show(context.getResources().getString(R.string.nonetotry));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setPushSettingListener(onPushSettingListener pushSettingListener) {
        this.pushSettingListener = pushSettingListener;
    }

    /**
     * Callback that receives the cname of the region whose switch was tapped.
     */
    public interface onPushSettingListener {
        public void onPushToggle(String cname);
    }
}
