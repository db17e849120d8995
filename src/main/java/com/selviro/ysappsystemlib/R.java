package com.selviro.ysappsystemlib;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131034176;
        public static final int purple_200 = 2131034509;
        public static final int purple_500 = 2131034510;
        public static final int purple_700 = 2131034511;
        public static final int teal_200 = 2131034538;
        public static final int teal_700 = 2131034539;
        public static final int white = 2131034567;

        private color() {}
    }

    public static final class string {
        public static final int app_name = 2131689559;

        private string() {}
    }

    public static final class style {
        public static final int Theme_AppAfterSaleSystemDemo = 2131755432;

        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131886081;

        private xml() {}
    }
}
