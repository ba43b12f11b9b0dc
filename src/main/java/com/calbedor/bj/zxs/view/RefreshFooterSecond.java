/*
 * Load-more footer for SmartRefreshLayout built on InternalClassics, taking its texts, images,
 * sizes and colors from ClassicsFooter styled attributes and string resources. Its texts are
 * static and loaded from resources by the first construction that finds them null. State and
 * finish callbacks change the text on A and the visibility of B and C. The noMore flag, changed
 * only through a(boolean), overrides them: while it is set, the no-more text stays, B stays hidden
 * and state changes are ignored.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class RefreshFooterSecond extends InternalClassics<RefreshFooterSecond> implements RefreshFooter {
    /**
     * Set only through a(boolean); while true, finish and state-change callbacks leave the no-more
     * text in place.
     */
    protected boolean noMore = false;

    //<editor-fold desc="多语言字符串">
    public static String pullingText;
    public static String releaseText;
    public static String loadingText;
    public static String refreshingText;
    public static String finishText;
    public static String failedText;
    public static String noMoreText;
    //</editor-fold>

    //<editor-fold desc="RefreshFooterImpl">

    public RefreshFooterSecond(Context context) {
        this(context, null);
    }

    public RefreshFooterSecond(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshFooterSecond(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each static text is loaded only while null, so the first footer built fills them and
        // later footers keep those values, even after a locale change.
        if (pullingText == null) {
            pullingText = context.getString(R.string.srl_footer_pulling);
        }
        if (releaseText == null) {
            releaseText = context.getString(R.string.srl_footer_release);
        }
        if (loadingText == null) {
            loadingText = context.getString(R.string.srl_footer_loading);
        }
        if (refreshingText == null) {
            refreshingText = context.getString(R.string.srl_footer_refreshing);
        }
        if (finishText == null) {
            finishText = context.getString(R.string.srl_footer_finish);
        }
        if (failedText == null) {
            failedText = context.getString(R.string.load_failed);
        }
        if (noMoreText == null) {
            noMoreText = context.getString(R.string.nomore_loading);
        }

        // Gray text; the layout-editor preview shows the loading text instead of the pulling text.
        A.setTextColor(0xff666666);
        A.setText(isInEditMode() ? loadingText : pullingText);

        ImageView arrowView = B;
        ImageView progressView = C;
        DensityUtil density = new DensityUtil();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);

        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();

        // The right margin from index 4, falling back to density.b(20.0F), is shared by the arrow
        // and progress views.
        lpProgress.rightMargin = ta.getDimensionPixelSize(4, density.b(20.0F));
        lpArrow.rightMargin = lpProgress.rightMargin;
        lpArrow.width = ta.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(3, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(6, lpProgress.height);

        // Index 7 is read after 3 and 6, so when it is present it sets the size of both views,
        // overriding the separate ones.
        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(7, lpProgress.height);

        K = ta.getInt(8, K);
        // Attribute 1 is read as an ordinal of SpinnerStyle, defaulting to the current style's
        // ordinal.
        al = SpinnerStyle.values()[ta.getInt(1, al.ordinal())];

        // Without a drawable at index 2, a new ArrowDrawable is stored in F, given 0xff666666
        // through F.c, and shown in the arrow view.
        if (ta.hasValue(2)) {
            arrowView.setImageDrawable(ta.getDrawable(2));
        } else {
            F = new ArrowDrawable();
            F.c(0xff666666);
            arrowView.setImageDrawable(F);
        }
        if (ta.hasValue(5)) {
            progressView.setImageDrawable(ta.getDrawable(5));
        } else {
            // Falls back to the default_ptr_flip drawable.
            progressView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_ptr_flip));
        }

        if (ta.hasValue(17)) {
            // A size from the attribute is applied in pixels, while setTextSize(16) uses scaled
            // pixels, so the two branches differ in unit.
            A.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(17, DensityUtil.a(16.0F)));
        } else {
            A.setTextSize(16);
        }

        // Colors at indexes 9 and 0 are passed to e and b only when set; otherwise the inherited
        // colors stay.
        if (ta.hasValue(9)) {
            e(ta.getColor(9,
                    0));
        }
        if (ta.hasValue(0)) {
            b(ta.getColor(0,
                    0));
        }
        // Recycled once every attribute has been read; the array must not be used after this.
        ta.recycle();

    }
    //</editor-fold>

    //<editor-fold desc="RefreshFooter">
    @Override
    public int a(@NonNull RefreshLayout refreshLayout, boolean success) {
        // While noMore is set, nothing is shown and 0 is returned.
        if (noMore) {
            return 0;
        } else {
            // Finish text on success, load-failed text otherwise; the superclass then supplies the
            // return value.
            A.setText(success ? finishText : failedText);
            return super.a(refreshLayout, success);
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors are forwarded only for the FixedBehind style; every other style ignores them.
        if (al == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    //</editor-fold>

    //<editor-fold desc="RefreshInternal">
    @Override
    public void b(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Makes C visible unless the no-more state is on.
        if (!noMore) {
            C.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean a(boolean noMore) {//状态改变
        // Acts only on a real change, so repeating the same value does not reset the text; it
        // returns true either way.
        if (this.noMore != noMore) {
            this.noMore = noMore;
            View arrowView = B;
            if (noMore) {
                // B stays hidden while noMore is set; clearing it restores the pulling text and
                // shows B again.
                A.setText(noMoreText);
                arrowView.setVisibility(GONE);
            } else {
                A.setText(pullingText);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void a(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        View arrowView = B;

        // All state changes are ignored while noMore is set, so the no-more text is kept.
        if (!noMore) {
            switch (newState) {
                case None:
                    // No break: None shows the arrow and then also takes the PullUpToLoad text and
                    // the 180-degree rotation.
                    arrowView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    A.setText(pullingText);
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    // Read from the listview_loading resource, not from the static loadingText.
                    A.setText(getResources().getString(R.string.listview_loading));
                    break;
                case ReleaseToLoad:
                    A.setText(releaseText);
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    A.setText(refreshingText);
                    arrowView.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
    }
    //</editor-fold>

}
