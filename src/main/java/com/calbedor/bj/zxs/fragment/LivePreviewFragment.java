/*
 * Shows a scheduled live broadcast's title, start time and summary, with one button that books or
 * cancels a reminder. onAttach copies the arguments into fields and into a LiveListEntity that
 * serves as the stored record. onCreateView checks ZbPreviewManager for an existing booking under
 * liveId and labels the button by whether more than five minutes remain before the start. The
 * click handler recomputes the time left and then does one of three things: cancels the booking
 * and its alarm, books and schedules an alarm five minutes before the start, or only shows a
 * notice. previewSet tracks the booked state between clicks.
 */
package com.calbedor.bj.zxs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.api.entity.LiveListEntity;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.db.ZbPreviewManager;
import com.calbedor.bj.zxs.event.RefreshLiveDetail;
import com.calbedor.bj.zxs.utils.AlarmUtil;
import com.calbedor.bj.zxs.utils.DialogUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播预约Fragment
 */
public class LivePreviewFragment extends BaseFragment {

    private String title;
    private String summary;
    private String pubTime;
    private String liveId;
    private String picture;
    /**
     * Mirrors whether ZbPreviewManager holds a record for liveId. It is set in onCreateView and
     * flipped by successful book and cancel clicks.
     */
    private boolean previewSet = false;
    /**
     * The record saved to ZbPreviewManager and handed to AlarmUtil. It carries id, picture,
     * pubtime and title, but not the summary.
     */
    private LiveListEntity liveEntity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // Arguments are required here; each value is read from them without a null check.
        title = arguments.getString("title");
        summary = arguments.getString("summary");
        pubTime = arguments.getString("pubtime");
        liveId = arguments.getString("id");
        picture = arguments.getString("picture");

        //传递过去的直播间实体类
        liveEntity = new LiveListEntity();
        liveEntity.id = liveId;
        liveEntity.picture = picture;
        liveEntity.pubtime = pubTime;
        liveEntity.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_preview, null);
        //显示已经预约
        if (null != ZbPreviewManager.getInstance().findByKey(liveId)) {
            previewSet = true;
        } else {
            previewSet = false;//没有预约
        }
        TextView previewTitle = (TextView) view.findViewById(R.id.preview_title);
        TextView previewTime = (TextView) view.findViewById(R.id.preview_time);
        final TextView previewImg = (TextView) view.findViewById(R.id.preview_img);
        TextView previewSummary = (TextView) view.findViewById(R.id.preview_summary);

        previewTitle.setText(title);
        // The template's "***" placeholder is replaced with the raw pubtime string.
        previewTime.setText(activity.getResources().getString(R.string.zb_preview_time_tip).replace("***", pubTime));
        previewSummary.setText(summary);
        //直播开始时间
        final long startTime = TimeUtil.toMillis(pubTime);
        // Milliseconds until the start, negative once it has passed. For example, a start 10
        // minutes away gives 600000, which is above the 300000 threshold, so the button offers to
        // book or cancel; 3 minutes away gives 180000, which shows the starting-soon label.
        final long launchOffset = startTime - System.currentTimeMillis();
        if (previewSet) {//已经预约
            //距离直播时间大于5分钟
            if (launchOffset > 5 * 60 * 1000) {
                previewImg.setText(activity.getResources().getString(R.string.zb_cancel_preview));
            } else {
                previewImg.setText(activity.getResources().getString(R.string.zb_yg_start_soon));
            }

        } else {//未预约
            //距离直播时间大于5分钟
            if (launchOffset > 5 * 60 * 1000) {
                previewImg.setText(activity.getResources().getString(R.string.zb_to_preview));
            } else {
                previewImg.setText(activity.getResources().getString(R.string.zb_yg_start_soon));
            }
        }
        previewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed at click time because the page can stay open while time passes;
                // startTime itself is fixed when the view is created.
                long launchOffset = startTime - System.currentTimeMillis();
                if (previewSet) {
                    if (launchOffset > (5 * 60 * 1000)) {
                        previewImg.setText(activity.getResources().getString(R.string.zb_to_preview));
                        //取消预约
                        AlarmUtil.cancelAlarm(liveEntity, ZbPreviewManager.getInstance().findHashCode(liveId));
                        ZbPreviewManager.getInstance().deleteByKey(liveId);
                        ToastUtils.showHintToast(activity, getResources().getString(R.string.zb_yg_cancel));
                        previewSet = false;
                        return;
                    } else if (launchOffset > 0) {
                        // Booked but inside the last five minutes, the booking is kept and only a
                        // notice is shown. After the start, an expired hint is shown.
                        Toast.makeText(activity, getResources().getString(R.string.zb_yg_start_soon_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showHintToast(activity, getResources().getString(R.string.zb_yg_expired));
                    }
                } else {
                    if (launchOffset > (5 * 60 * 1000)) {//距离直播开始时间大于5分钟
                        // Booking needs the "localPush" switch. When it is off, nothing is saved
                        // and the user is prompted to enable push.
                        if (Utils.isSwitchOn("localPush")) {
                            previewImg.setText(activity.getResources().getString(R.string.zb_cancel_preview));
                            // The entity's hashCode() is stored as a decimal string so the same
                            // number can be parsed back as the alarm id now and found again by
                            // findHashCode when cancelling.
                            liveEntity.hashCode = liveEntity.hashCode() + "";
                            ZbPreviewManager.getInstance().save(liveEntity);
                            //开播前5分钟提醒
                            AlarmUtil.setAlarm(liveEntity, Integer.parseInt(liveEntity.hashCode), launchOffset - 5 * 60 * 1000);
                            ToastUtils.showSuccessToast(activity, getResources().getString(R.string.zb_yg_success));
                            previewSet = true;
                        } else {
                            DialogUtil.showOpenPushDialog(activity);
                        }
                    } else if (launchOffset > 0) {
                        Toast.makeText(activity, getResources().getString(R.string.zb_yg_will_begin), Toast.LENGTH_SHORT).show();
                    } else {
                        // Not booked and already started: a RefreshLiveDetail event is posted so
                        // listeners can reload the live details.
                        EventBus.getDefault().post(new RefreshLiveDetail());
                    }
                }
            }
        });
        return view;
    }

}
