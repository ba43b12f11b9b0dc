/*
 * Exposes a native bullet-comment (barrage) view to React Native under the name CnsBulletView.
 * Each view is a NotouchListview, and a JSON string set on the dataSouce prop is parsed into
 * ChatRoomListEntity items that a BarrageControl scrolls through that list. createViewInstance
 * must run before setData, because it stores the context whose UI queue thread setData posts to. A
 * single barrageControl field is held by the manager, so each new data set stops and clears the
 * previous controller before building a fresh one, and dropping a view stops and releases it.
 */
package com.calbedor.bj.zxs.react;

import com.api.entity.ChatRoomListEntity;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.bj.zxs.view.BarrageControl;
import com.calbedor.bj.zxs.view.NotouchListview;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CnsBulletView extends SimpleViewManager<NotouchListview> {
    private ThemedReactContext mContext;
    private BarrageControl barrageControl;
    private ArrayList<ChatRoomListEntity> mBarrageData;
    @Override
    protected NotouchListview createViewInstance(ThemedReactContext context) {
        // Kept so setData can post its view work to this context's UI queue thread.
        mContext = context;

        return new NotouchListview(context);
    }

    @ReactProp(name = "dataSouce")
    public void setData(final NotouchListview listView, String dataSrouce) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<ChatRoomListEntity>>() {
        }.getType();
        // Parsing runs on the thread that delivers the prop. Gson returns null for a null or empty
        // string, and the UI block treats that null like an empty list.
        final ArrayList<ChatRoomListEntity> barrageList = (ArrayList<ChatRoomListEntity>) gson.fromJson(dataSrouce, type);
        // The list view and its controller are only touched inside this posted block, on the UI
        // queue thread.
        mContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // Stopping and clearing the old controller first keeps two controllers from
                // feeding the same list view.
                if (barrageControl != null) {
                    barrageControl.stopBarrage();
                    barrageControl.clearBarrage();
                }
                // A new controller is created even for an empty list, but it is only started when
                // there are items.
                barrageControl = new BarrageControl(listView.getContext(), listView);
                if (barrageList != null && barrageList.size() > 0) {
                    barrageControl.startBarrage();
                    ArrayList<ChatRoomListEntity> barrages = barrageList;
                    // 列表自身追加一遍，弹幕数据翻倍
                    barrages.addAll(barrages);
                    // barrages is the same object as barrageList, so the parsed list itself is
                    // doubled before handoff. For example, items A, B, C arrive as A, B, C, A, B,
                    // C.
                    barrageControl.addBarrages(barrages);
                }
            }
        });
    }

    @Override
    public void onDropViewInstance(NotouchListview view) {
        super.onDropViewInstance(view);
        if (barrageControl != null) {
            barrageControl.stopBarrage();
            barrageControl.clearBarrage();
            // Nulling the field lets the next setData skip the stop-and-clear step.
            barrageControl = null;
        }
    }

    @Override
    public String getName() {
        return "CnsBulletView";
    }
}
