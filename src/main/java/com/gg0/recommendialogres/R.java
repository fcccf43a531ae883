package com.gg0.recommendialogres;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int dialog_bg = 0x7f07010c;
        public static final int dialog_bgxxx = 0x7f07010d;
        public static final int dialog_close = 0x7f070114;
        public static final int dialog_sure = 0x7f070119;

        private drawable() {
        }
    }

}
