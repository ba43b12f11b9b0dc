/*
 * Binds chat-room messages to rows of a BaseQuickAdapter layout. Each ChatRoomListEntity fills the
 * avatar, nickname, time, optional IP location and content views of its row.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.api.entity.ChatRoomListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;

import java.util.List;

public class ChatRoomAdapter extends BaseQuickAdapter {
    private Context context;

    public ChatRoomAdapter(@LayoutRes int layoutResId, @Nullable List<ChatRoomListEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ChatRoomListEntity chatlist = (ChatRoomListEntity) item;
        bindEntity(helper, chatlist);
    }

    protected void bindEntity(BaseViewHolder helper, final ChatRoomListEntity entity) {
        GlideHelper.loadImage(context, entity.getUser_icon(), ((ImageView) helper.getView(R.id.user_icon)));
        // A null nickname shows the fixed text "网友"; a non-null one passes through
        // StringUtil.emojiTagToText.
        if (entity.getNickname() != null) {
            helper.setText(R.id.nickname, StringUtil.emojiTagToText(entity.getNickname()));
        } else {
            helper.setText(R.id.nickname, "网友");
        }
        helper.setText(R.id.time, TimeUtil.formatTime(entity.getTime()));
        // The address view is hidden for a null or empty IP location and shown with the text
        // otherwise; both branches set it, so recycled rows never keep a stale state.
        if (entity.getIp_location() == null || "".equals(entity.getIp_location())) {
            helper.setGone(R.id.address, false);
        } else {
            helper.setGone(R.id.address, true);
            helper.setText(R.id.address, entity.getIp_location());
        }

        helper.setText(R.id.content, StringUtil.emojiTagToText(entity.getContent()));
    }
}
