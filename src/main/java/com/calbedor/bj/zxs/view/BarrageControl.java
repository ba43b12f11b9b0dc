/*
 * A main-looper Handler runs step. Each run moves the first pending entity into shown, trims shown
 * from the oldest end, refreshes the adapter and scrolls to the last row, then reposts itself
 * while running is set. addBarrages only queues entities; nothing appears until startBarrage. The
 * adapter reads shown directly, and neither list is synchronized, while step changes them on the
 * main thread.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.api.entity.ChatRoomListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bullet comments of a live room in a NotouchListview: once started, one queued comment
 * ("nickname: content") joins the bottom of the list every 1.5 s and the list scrolls up to it.
 * At most 30 stay on screen.
 */
public class BarrageControl {

    private static final long STEP_MILLIS = 1500;
    private static final int MAX_SHOWN = 30;

    private final Context context;
    private final NotouchListview listView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * FIFO queue of entities not yet shown; remove(0) takes the oldest.
     */
    private final List<ChatRoomListEntity> pending = new ArrayList<>();
    /**
     * Backing list of the adapter, in display order, with the newest last.
     */
    private final List<ChatRoomListEntity> shown = new ArrayList<>();
    private final BarrageAdapter adapter = new BarrageAdapter();
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // With an empty queue nothing changes, but the step keeps polling every 1.5 s while
            // running. Entities added later therefore appear without a restart.
            if (!pending.isEmpty()) {
                shown.add(pending.remove(0));
                if (shown.size() > MAX_SHOWN) {
                    // Example: adding the 31st entity drops index 0, bringing the size back to 30
                    // and shifting every row up by one.
                    shown.remove(0);
                }
                adapter.notifyDataSetChanged();
                // Scrolls to the newest row, index 29 once the list is full.
                listView.smoothScrollToPosition(shown.size() - 1);
            }
            if (running) {
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public BarrageControl(Context context, NotouchListview listView) {
        this.context = context;
        this.listView = listView;
        // TRANSCRIPT_MODE_ALWAYS_SCROLL also moves the list to the bottom whenever the data
        // changes.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setAdapter(adapter);
    }

    public void addBarrages(ArrayList<ChatRoomListEntity> barrages) {
        // Duplicates are not filtered, and a null list throws from addAll.
        pending.addAll(barrages);
    }

    public void startBarrage() {
        if (running) {
            return;
        }
        running = true;
        // The first entity appears on the next loop pass, not after 1.5 s.
        handler.post(step);
    }

    public void stopBarrage() {
        running = false;
        // Both lists are kept, so a later start continues from the same queue.
        handler.removeCallbacks(step);
    }

    public void clearBarrage() {
        // Does not stop the loop; a running step then just finds nothing pending.
        pending.clear();
        shown.clear();
        adapter.notifyDataSetChanged();
    }

    private class BarrageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions. Because rows shift when the oldest is dropped, an id does not
            // follow an entity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            TextView textView;
            // Rows are built in code. padding is 4 dp truncated to px, giving 8 dp horizontal text
            // padding and a 12 dp corner radius. Example at density 3: 12 px padding, 24 px sides
            // and a 36 px radius, on black with alpha 110 of 255.
            if (convertView == null) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
                row = new LinearLayout(context);
                row.setPadding(0, padding, 0, padding);
                textView = new TextView(context);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setPadding(padding * 2, padding, padding * 2, padding);
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.argb(110, 0, 0, 0));
                background.setCornerRadius(padding * 3);
                textView.setBackground(background);
                row.addView(textView);
            } else {
                // Recycled rows are assumed to be ones built here: a LinearLayout whose first
                // child is the TextView.
                row = (LinearLayout) convertView;
                textView = (TextView) row.getChildAt(0);
            }
            ChatRoomListEntity entity = shown.get(position);
            textView.setText(entity.getNickname() + "：" + entity.getContent());
            return row;
        }
    }
}
