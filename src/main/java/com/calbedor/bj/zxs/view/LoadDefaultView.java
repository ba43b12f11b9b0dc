package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cns.mc.activity.R;

/**
 * Placeholder over a page that is still loading: a spinner at first, an error line with a retry
 * tap after showError(), gone after hide(). A retry shows the spinner again and calls the refresh
 * listener.
 */
public class LoadDefaultView extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView errorText;
    private OnClickListener refreshListener;

    public LoadDefaultView(Context context) {
        this(context, null);
    }

    public LoadDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorText = new TextView(context);
        errorText.setText(R.string.load_default_error);
        errorText.setTextColor(Color.parseColor("#999999"));
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        errorText.setGravity(Gravity.CENTER);
        errorText.setVisibility(GONE);
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (refreshListener != null) {
                    refreshListener.onClick(v);
                }
            }
        });
    }

    public void setRefreshListener(OnClickListener listener) {
        this.refreshListener = listener;
    }

    public void showError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorText.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorText.setVisibility(GONE);
    }
}
