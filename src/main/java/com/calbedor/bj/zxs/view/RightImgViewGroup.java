/*
 * Relative layout that, on each measure, decides where the ll_source row goes relative to the
 * left_title text and the rl_image picture. It measures all children, then reads the title height
 * plus 5 dp, the image height and the width left beside the image, and adds up the widths of the
 * row's visible children with their margins. The row goes beside the image when both the title and
 * the row fit there; otherwise it goes full width below the image or below the title.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.utils.UIUtils;

/**
 * 处理右侧图片的自定义view
 */

public class RightImgViewGroup extends RelativeLayout {

    public RightImgViewGroup(Context context) {
        super(context);
    }

    public RightImgViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightImgViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RightImgViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //对子View进行测量
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // These stay 0 unless left_title and rl_image come before ll_source in child order, since
        // the rule is decided when ll_source is reached.
        int hRightImgHeight = 0;
        int hMaxWidth = 0;
        int hTitleHeight = 0;
        int hSourceWidth = 0;
        MarginLayoutParams cParams;

        for(int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if(childView.getVisibility() != View.GONE) {
                LayoutParams relativeLayoutParams = (LayoutParams) childView.getLayoutParams();

                //取出左标题react
                if(childView.getId() == R.id.left_title) {
                    hTitleHeight = childView.getMeasuredHeight() + UIUtils.dip2px(getContext(), 5);
                    continue;
                }
                if (childView.getId() == R.id.rl_image) {
                    //右图高度
                    hRightImgHeight = childView.getMeasuredHeight();
                    // Width left beside the image: the offered width minus the image width and the
                    // horizontal padding.
                    hMaxWidth = widthSize - childView.getMeasuredWidth()- getPaddingRight() - getPaddingLeft();
                    continue;
                }
                //自定义view把自己的总宽都加起来。然后才是来源的layoutParam属性。
                if(childView.getId() == R.id.ll_source) {
                    ViewGroup sourceLayout = (ViewGroup) childView;
                    int sCount = sourceLayout.getChildCount();
                    for(int sNo = 0; sNo < sCount; sNo++) {
                        View sChild = sourceLayout.getChildAt(sNo);
                        if(sChild.getVisibility() == View.GONE) {
                            continue;
                        }
                        cParams = (MarginLayoutParams) sChild.getLayoutParams();
                        // Adds each visible child's measured width and both horizontal margins.
                        hSourceWidth += sChild.getMeasuredWidth() + cParams.rightMargin + cParams.leftMargin;
                    }

                    // Example: title 70 px, image 120 px, 720 px left beside the image; a 500 px
                    // row goes left of the image under the title, while an 800 px row goes under
                    // the image.
                    if(hTitleHeight <= hRightImgHeight) {
                        if(hSourceWidth <= hMaxWidth) {
                            relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_image);
                            relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.left_title);
                            relativeLayoutParams.width = LayoutParams.MATCH_PARENT;
                        }
                        else {
                            // A rule with anchor 0 removes LEFT_OF, so the row can span the full
                            // width.
                            relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                            relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_image);
                            relativeLayoutParams.width = LayoutParams.MATCH_PARENT;
                        }
                    }
                    else {
                        // When the title is taller than the image, the row goes under the title at
                        // full width without its width being checked.
                        relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                        relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.left_title);
                        relativeLayoutParams.width = LayoutParams.MATCH_PARENT;
                    }
                }
            }
            // Runs RelativeLayout's own measure so the rules set above take effect in the measured
            // sizes.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }
    }
}
