/*
 * Pull-to-refresh header for SmartRefreshLayout that inflates layout_refresh into itself and shows
 * a title, an image and a last-update time. a(layout, oldState, newState) swaps the title and
 * image for each refresh state, picking simplified or traditional characters by comparing
 * AppApplication.textFont with AppConstant.jianLanguage. Finishing a refresh stamps the current
 * time; the remaining callbacks do nothing.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshHeader extends LinearLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    protected Date lastUpdateTime;
    private ImageView progressImage;
    private TextView titleText;
    private TextView timeText;
    /**
     * 24-hour time only, e.g. 14:05:09; the date itself is not shown.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private View rootView;

    public RefreshHeader(Context context) {
        super(context);

        initView(context);
    }

    public RefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context){
        // Inflated without a parent, so the LayoutParams set below are the ones used when it is
        // added to this layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_refresh, null, false);
        // loading_progress and loading_text come from the com.chad.library R class, loading_time
        // from the app's own.
        progressImage = (ImageView) rootView.findViewById(com.chad.library.R.id.loading_progress);
        titleText = (TextView) rootView.findViewById(com.chad.library.R.id.loading_text);
        timeText = (TextView) rootView.findViewById(R.id.loading_time);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Stamped before the view is added, so the header first shows the time it was built.
        setLastUpdateTime(new Date());
        addView(rootView);
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void a(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void a(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public int a(RefreshLayout layout, boolean success) {
        // The time is refreshed only once it has been set, and 0 is returned whatever the outcome.
        if(lastUpdateTime != null) {
            setLastUpdateTime(new Date());
        }
        return 0;
    }

    @Override
    public void b(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void a(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                // No break: None shows the time again and then also takes the pull-down title and
                // the flip image.
                timeText.setVisibility(View.VISIBLE);
            case PullDownToRefresh:
                // This title has a single form for both character sets.
                titleText.setText("下拉刷新");
                progressImage.setImageResource(R.drawable.default_ptr_flip);
                break;
            case Refreshing:
                // The time is hidden while refreshing and shown again on None.
                timeText.setVisibility(View.GONE);
                if(AppConstant.jianLanguage.equals(AppApplication.textFont)){
                    titleText.setText("正在加载");
                }
                else {
                    titleText.setText("正在加載");
                }
                progressImage.setImageResource(R.drawable.default_ptr_rotate);
                break;
            case ReleaseToRefresh:
                if(AppConstant.jianLanguage.equals(AppApplication.textFont)){
                    titleText.setText("释放刷新");
                }
                else {
                    titleText.setText("釋放刷新");
                }
                progressImage.setImageResource(R.drawable.indicator_arrow);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean f() {
        // Always returns false.
        return false;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    public RefreshHeader setLastUpdateTime(Date date) {
        lastUpdateTime = date;
        // Simplified prefix when textFont equals jianLanguage, traditional otherwise; e.g. an
        // update at 2:05:09 PM shows 最后更新：14:05:09.
        if(AppConstant.jianLanguage.equals(AppApplication.textFont)){
            timeText.setText("最后更新：" + timeFormat.format(date));
        }
        else {
            timeText.setText("最後更新：" + timeFormat.format(date));
        }
        // Returns this so calls can be chained.
        return this;
    }
}
