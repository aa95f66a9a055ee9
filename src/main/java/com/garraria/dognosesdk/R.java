package com.garraria.dognosesdk;

public final class R {
    public static final class color {
        public static final int colorAccent = 0x7f06006d;
        public static final int colorPrimary = 0x7f06006f;
        public static final int colorPrimaryDark = 0x7f060070;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f0800ee;
        public static final int ic_launcher_foreground = 0x7f0800ef;
        public static final int shape_half_round_blue = 0x7f08017e;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int good_lap = 0x7f0e001e;
        public static final int ic_launcher = 0x7f0e001f;
        public static final int ic_launcher_round = 0x7f0e0021;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int dognosecfg192 = 0x7f0f0001;
        public static final int weights60000 = 0x7f0f0007;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f100023;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 0x7f110007;

        private style() {
        }
    }

    private R() {
    }
}
