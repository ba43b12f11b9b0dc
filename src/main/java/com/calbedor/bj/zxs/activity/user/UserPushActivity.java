/*
 * Drives the push settings screen: a headline-news switch saved as a local flag and a list of area
 * switches backed by JPush tags. The area list comes from GetAreasPushListApi, and the last good
 * list is kept as JSON for use when the request fails. Each area tap sends a tag add or delete
 * with its own sequence number. Every JPush tag reply comes back as a SetJPushTagsEvent on the
 * main thread and is told apart by that number. The opened-area list and its stored copy change
 * only when a reply reports success.
 */
package com.calbedor.bj.zxs.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.api.CallBack;
import com.api.entity.AreasPushEntity;
import com.api.exception.ApiException;
import com.api.service.GetAreasPushListApi;
import com.cns.mc.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.bj.zxs.adapter.AreasPushAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.event.SetJPushTagsEvent;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送设置：要闻推送开关（is_yw_push_mode），以及按地区开关的推送。地区列表保存在 areas_push_list，
 * 已开启的地区是推送服务里这台设备的标签（all_jpush_tags），开关时增删该地区的 cname 标签，
 * 推送服务确认后才改变本地保存的标签。
 */
public class UserPushActivity extends BaseActivity {

    /**
     * 标签请求的序号：105 取全部标签（MyJPushMessageReceiver 保存结果），106 增加、107 删除地区标签
     */
    private static final int SEQUENCE_ALL_TAGS = 105;
    private static final int SEQUENCE_ADD_AREA = 106;
    private static final int SEQUENCE_DELETE_AREA = 107;

    /**
     * Shows the headline flag; the image is reset from the stored value after every tap, not
     * flipped locally.
     */
    private ImageView ywSwitch;
    private AreasPushAdapter adapter;
    /**
     * The adapter is built over this list, and showAreas clears and refills this same list object
     * instead of creating a new one.
     */
    private List<AreasPushEntity> areas = new ArrayList<>();
    /**
     * Cnames of the areas whose push is on, loaded from the stored tag list; it is replaced when
     * the full tag list arrives and edited after each successful add or delete.
     */
    private List<String> openedCnames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_user_push);
        ywSwitch = (ImageView) findViewById(R.id.iv_yw_switch);
        showYwSwitch();
        ywSwitch.setOnClickListener(v -> {
            // Unset reads as true here and in showYwSwitch, so the first tap on a fresh install
            // stores false; both defaults must stay equal or the image would disagree with the
            // flag.
            SPUtil.putBoolean(this, "is_yw_push_mode", !SPUtil.getBoolean(this, "is_yw_push_mode", true));
            showYwSwitch();
        });

        // Read before the adapter is built so the switches show the last stored tags at once,
        // before JPush answers the getAllTags request below.
        openedCnames = SPUtil.getStringList(this, "all_jpush_tags");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_areas_push);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreasPushAdapter(R.layout.item_areas_push, areas, openedCnames, this);
        adapter.setPushSettingListener(this::toggleArea);
        recyclerView.setAdapter(adapter);

        // Both requests are asynchronous and their replies can arrive in either order; areas and
        // opened cnames are kept apart, so either order gives the same screen.
        loadAreas();
        JPushInterface.getAllTags(this, SEQUENCE_ALL_TAGS);
    }

    private void showYwSwitch() {
        ywSwitch.setImageResource(SPUtil.getBoolean(this, "is_yw_push_mode", true) ? R.drawable.bg_switch_on : R.drawable.bg_switch_off);
    }

    /**
     * 取地区列表并保存；取不到时显示上次保存的列表
     */
    private void loadAreas() {
        new GetAreasPushListApi(this).getAreasPushList(new CallBack<List<AreasPushEntity>>() {
            @Override
            public void onSuccess(List<AreasPushEntity> list) {
                // Caches the fresh list before showing it, so the next failure can fall back to
                // it.
                SPUtil.putString(UserPushActivity.this, "areas_push_list", new Gson().toJson(list));
                showAreas(list);
            }

            @Override
            public void onError(ApiException e) {
                String saved = SPUtil.getString(UserPushActivity.this, "areas_push_list", "");
                // With nothing cached, the list simply stays empty.
                if (!StringUtil.isEmptyOrNull(saved)) {
                    List<AreasPushEntity> list = new Gson().fromJson(saved, new TypeToken<List<AreasPushEntity>>() {
                    }.getType());
                    showAreas(list);
                }
            }
        });
    }

    private void showAreas(List<AreasPushEntity> list) {
        // Clears even when list is null, so a null answer leaves an empty screen rather than stale
        // rows.
        areas.clear();
        if (list != null) {
            areas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Chooses add or delete from the local opened list, not from JPush; nothing local changes
     * until the reply, so a second tap before it arrives sends the same request again.
     */
    private void toggleArea(String cname) {
        if (openedCnames.contains(cname)) {
            JPushInterface.deleteTags(this, SEQUENCE_DELETE_AREA, Collections.singleton(cname));
        } else {
            JPushInterface.addTags(this, SEQUENCE_ADD_AREA, Collections.singleton(cname));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJPushTagsResult(SetJPushTagsEvent event) {
        JPushMessage message = event.getPushMessage();
        int sequence = message.getSequence();
        // Full-tag reply: on failure the current list stays as it is.
        if (sequence == SEQUENCE_ALL_TAGS) {
            // 成功时 MyJPushMessageReceiver 已保存全部标签
            if (message.getErrorCode() == 0) {
                openedCnames = SPUtil.getStringList(this, "all_jpush_tags");
                adapter.setOpenedCnames(openedCnames);
            }
            return;
        }
        // Ignores sequences this screen did not send.
        if (sequence != SEQUENCE_ADD_AREA && sequence != SEQUENCE_DELETE_AREA) {
            return;
        }
        // Copies the reply's tags; a null tag set becomes empty, so no area is cleared and nothing
        // below changes.
        List<String> cnames = message.getTags() == null ? Collections.<String>emptyList() : new ArrayList<>(message.getTags());
        // Clears the committing flag of each area named in the reply, on success and on failure
        // alike.
        for (AreasPushEntity area : areas) {
            if (cnames.contains(area.getCname())) {
                area.setCommitingTag(false);
            }
        }
        if (message.getErrorCode() == 0) {
            for (String cname : cnames) {
                // Removing first, then adding back only for an add, keeps the list free of
                // duplicates: with [a, b] and an add reply for b, the result is [a, b] again; a
                // delete reply for b leaves [a].
                openedCnames.remove(cname);
                if (sequence == SEQUENCE_ADD_AREA) {
                    openedCnames.add(cname);
                }
            }
            SPUtil.putStringList(this, "all_jpush_tags", openedCnames);
        } else {
            // Picks the simplified or traditional failure text from the current font setting.
            ToastUtils.show(AppConstant.jianLanguage.equals(AppApplication.textFont) ? R.string.j_set_fail : R.string.f_set_fail);
        }
        // Runs on both outcomes so the cleared committing flags are redrawn even when nothing was
        // saved.
        adapter.setOpenedCnames(openedCnames);
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
