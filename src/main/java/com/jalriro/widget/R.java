package com.jalriro.widget;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int height_ratio = 0x7f04013d;
        public static final int width_ratio = 0x7f040347;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] AspectRatioImageView = { attr.height_ratio, attr.width_ratio };
        public static final int AspectRatioImageView_height_ratio = 0;
        public static final int AspectRatioImageView_width_ratio = 1;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e0036;
    }
}
