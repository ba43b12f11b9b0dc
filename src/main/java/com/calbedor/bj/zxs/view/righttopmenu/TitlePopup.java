/*
 * A PopupWindow that holds a list of ActionItems and rebuilds its vertical column of rows from
 * that list each time show is called. Changes to the list or to an item's fields therefore appear
 * at the next opening. Each row is a TextView with the item's title and an optional icon. A row
 * click dismisses the popup and then passes the item and its index to the listener, if one is set.
 */
package com.calbedor.bj.zxs.view.righttopmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-right drop-down menu: a column of icon-and-title rows shown under the anchor view. Tapping a
 * row closes the menu and reports the item and its index.
 */
public class TitlePopup extends PopupWindow {

    private final Context context;
    /**
     * Items in display order. The index a row reports to the listener is its index in this list.
     */
    private final List<ActionItem> actions = new ArrayList<>();
    private final LinearLayout list;
    private OnItemOnClickListener itemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        this.context = context;
        setWidth(width);
        setHeight(height);
        // Focusable and outside-touchable with a background drawable set, so a touch outside the
        // popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
    }

    public void addAction(ActionItem action) {
        // Null items are dropped rather than stored, so buildRows never meets a null item.
        if (action != null) {
            actions.add(action);
        }
    }

    public void clearActions() {
        actions.clear();
    }

    public ActionItem getAction(int position) {
        // An out-of-range index returns null instead of throwing.
        if (position < 0 || position >= actions.size()) {
            return null;
        }
        return actions.get(position);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.itemOnClickListener = onItemOnClickListener;
    }

    public void show(View anchor) {
        buildRows();
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    private void buildRows() {
        // Old rows are removed first, so repeated calls to show don't stack duplicate rows.
        list.removeAllViews();
        int padding = dp(12);
        for (int i = 0; i < actions.size(); i++) {
            final int position = i;
            final ActionItem item = actions.get(i);
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setTextColor(Color.parseColor("#333333"));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The right padding is double the rest: 12 dp on three sides and 24 dp on the right.
            row.setPadding(padding, padding, padding * 2, padding);
            if (item.drawable != null) {
                // setCompoundDrawables draws a drawable at its current bounds rather than its
                // intrinsic size, so the bounds are set first, here to 20 by 20 dp.
                item.drawable.setBounds(0, 0, dp(20), dp(20));
                row.setCompoundDrawables(item.drawable, null, null, null);
                row.setCompoundDrawablePadding(dp(10));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs, so the listener sees it already
                    // dismissed.
                    dismiss();
                    if (itemOnClickListener != null) {
                        itemOnClickListener.onItemClick(item, position);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the display density and truncates the result. At density 2,
        // dp(12) is 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
