/*
 * Exposes a JZVideoPlayerStandard to React Native as the native view "ReactVideoPlayer". The title
 * and showBarrage props only store values in the manager. The videoUrl prop then sets up the
 * player and attaches two click listeners that read and change that stored state. The aB listener
 * flips isBarrageShow, swaps the aB image and reports the new value to JS through RNModules, and
 * the start button listener may trigger that same click. The fields live on the manager, so every
 * player it creates shares one title and one pair of flags.
 */
package com.calbedor.bj.zxs.react;

import android.support.annotation.Nullable;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.R;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Map;

public class ReactVideoPlayer extends SimpleViewManager<JZVideoPlayerStandard> {

    private static final int HANDLE_METHOD_ID = 1;  //handleTask 命令对应的编号
    private static final String EVENT_BARRAGE_CLICK = "onBarrageBtnClick";
    private static final String EVENT_FINISH = "onBackClick";
    private static final String HANDLE_METHOD_NAME = "handleTask";

    private ThemedReactContext mContext;
    private String title = "";
    /**
     * Value sent to JS after each aB click; it starts false, so the first click shows dan_01 and
     * sends true.
     */
    private boolean isBarrageShow = false;
    /**
     * Set by the showBarrage prop and cleared by the first start-button click, so it only matters
     * for the first start.
     */
    private boolean isDefaultShow = true;

    @Override
    protected JZVideoPlayerStandard createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext;
        return new JZVideoPlayerStandard(reactContext);
    }

    /**
     * videoUrl 为视频链接
     */
    @ReactProp(name = "videoUrl")
    public void setData(final JZVideoPlayerStandard videoPlayer, String url) {
        videoPlayer.setType(2);
        // title is read at this moment, so a title prop applied after videoUrl never reaches
        // setUp.
        videoPlayer.setUp(url, 0, new Object[]{title});
        videoPlayer.aB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isBarrageShow) {
                    videoPlayer.aB.setImageResource(R.drawable.dan_02);
                } else {
                    videoPlayer.aB.setImageResource(R.drawable.dan_01);
                }
                isBarrageShow = !isBarrageShow;
                //回传给RN层弹幕显示状态
                RNModules.sendMsgToRn(RNModules.EVENT_BARRAGE_CLICK, isBarrageShow);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        videoPlayer.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only a first start with both flags true clicks aB, which sets dan_02, flips
                // isBarrageShow to false and notifies JS; any other start just shows dan_01 and
                // leaves the flag unchanged.
                if (!(isDefaultShow && isBarrageShow)) {
                    videoPlayer.aB.setImageResource(R.drawable.dan_01);
                } else {
                    videoPlayer.aB.performClick();
                }
                isDefaultShow = false;
                // Passes the tap on to the thumbImageView's own click handling once the aB image
                // state is settled.
                videoPlayer.thumbImageView.performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * showBarrage 控制弹幕默认是否显示
     */
    @ReactProp(name = "showBarrage")
    public void showBarrage(JZVideoPlayerStandard player, boolean show) {
        isDefaultShow = show;
    }

    @ReactProp(name = "title")
    public void setTitle(JZVideoPlayerStandard player, String title) {
        this.title = title;
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(HANDLE_METHOD_NAME, HANDLE_METHOD_ID);
    }

    @Override
    public void receiveCommand(JZVideoPlayerStandard root, int commandId, @Nullable ReadableArray args) {
    }

    @Override
    public String getName() {
        return "ReactVideoPlayer";
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers onBarrageBtnClick as a direct event, so JS receives it through a prop of the
        // same name.
        return MapBuilder.of(EVENT_BARRAGE_CLICK, MapBuilder.of("registrationName", EVENT_BARRAGE_CLICK));
    }
}
