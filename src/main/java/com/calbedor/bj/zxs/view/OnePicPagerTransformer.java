package com.calbedor.bj.zxs.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Card-stack transformer for the one-picture swiper: the following pages lie behind the current
 * one, each shifted right by the translation offset and narrowed by the scale offset, up to
 * maxShowPage cards. Views with the given child ids show only on the front card. Use with
 * {@code setPageTransformer(true, ...)} so the front page is drawn on top. Offsets are in dp.
 */
public class OnePicPagerTransformer implements ViewPager.PageTransformer {

    private int[] childIds = new int[0];
    private int maxShowPage = 3;
    private float translationOffset;
    private float scaleOffset;

    public static Builder builder() {
        return new Builder();
    }

    private OnePicPagerTransformer() {
    }

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        if (width == 0) {
            return;
        }
        if (position <= 0) {
            // The front page and the ones swiped away move normally.
            page.setTranslationX(0);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(position <= -1 ? 0f : 1f);
        } else {
            // Cancel the pager's own shift and stack the page behind the front one.
            float scale = Math.max(0f, (width - scaleOffset * position) / width);
            page.setTranslationX(-width * position + translationOffset * position + width * (1 - scale) / 2);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(position > maxShowPage ? 0f : 1f);
        }
        for (int id : childIds) {
            View child = page.findViewById(id);
            if (child != null) {
                child.setAlpha(Math.max(0f, 1f - Math.abs(position)));
            }
        }
    }

    public static class Builder {
        private int[] childIds = new int[0];
        private int maxShowPage = 3;
        private float translationOffset;
        private float scaleOffset;

        public Builder childIds(int[] childIds) {
            this.childIds = childIds;
            return this;
        }

        public Builder maxShowPage(int maxShowPage) {
            this.maxShowPage = maxShowPage;
            return this;
        }

        public Builder translationOffset(float translationOffset) {
            this.translationOffset = translationOffset;
            return this;
        }

        public Builder scaleOffset(float scaleOffset) {
            this.scaleOffset = scaleOffset;
            return this;
        }

        public OnePicPagerTransformer create(ViewPager viewPager) {
            float density = viewPager.getResources().getDisplayMetrics().density;
            OnePicPagerTransformer transformer = new OnePicPagerTransformer();
            transformer.childIds = childIds;
            transformer.maxShowPage = maxShowPage;
            transformer.translationOffset = translationOffset * density;
            transformer.scaleOffset = scaleOffset * density;
            return transformer;
        }
    }
}
