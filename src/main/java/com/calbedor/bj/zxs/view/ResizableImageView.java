/*
 * Sizes itself to the full offered width and a height that keeps the drawable's aspect ratio,
 * falling back to normal ImageView measuring when no drawable is set.
 */
package com.calbedor.bj.zxs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

//custom image view with applied imageView.setAdjustViewBounds(true) and imageView.setScaleType(ImageView.ScaleType.FIT_TOP)
public class ResizableImageView extends AppCompatImageView {
	public ResizableImageView(Context context) {
		super(context);
	}

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();

		if (d != null) {
			// ceil not round
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Rounds up: width 100 with a drawable 1 px high and 3 px wide gives 33.3, measured as
			// 34.
			int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
