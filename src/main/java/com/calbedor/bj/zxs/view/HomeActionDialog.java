package com.calbedor.bj.zxs.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.SkinShopActivity;
import com.calbedor.bj.zxs.activity.SubcribeActivity;

/**
 * Small menu under the home page's action button: subscriptions and the skin shop. showAt takes
 * the button's position on screen; the menu opens just below it, right-aligned with it.
 */
public class HomeActionDialog extends Dialog {

    private final FragmentActivity activity;

    public HomeActionDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.addView(row(R.string.home_action_subscribe, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                HomeActionDialog.this.activity.startActivity(new Intent(HomeActionDialog.this.activity, SubcribeActivity.class));
            }
        }));
        box.addView(row(R.string.home_action_skin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SkinShopActivity.start(HomeActionDialog.this.activity);
            }
        }));
        setContentView(box);
        setCanceledOnTouchOutside(true);
    }

    private TextView row(int textRes, View.OnClickListener listener) {
        TextView row = new TextView(activity);
        row.setText(textRes);
        row.setTextColor(Color.parseColor("#333333"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setPadding(dp(20), dp(12), dp(20), dp(12));
        row.setOnClickListener(listener);
        return row;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * @param x left edge of the action button on screen
     * @param y top edge of the action button on screen
     */
    public void showAt(int x, int y) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.END;
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            params.x = Math.max(0, screenWidth - x - dp(40));
            params.y = y + dp(36);
            params.dimAmount = 0.1f;
            window.setAttributes(params);
        }
        show();
    }
}
