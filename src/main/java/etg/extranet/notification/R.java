package etg.extranet.notification;

public final class R {
    private R() { }

    public static final class drawable {
        private drawable() { }

        public static int ic_dengage_left_arrow = 2131231052;
        public static int ic_dengage_right_arrow = 2131231053;
    }

    public static final class layout {
        private layout() { }

        public static int den_carousel_collapsed = 2131558441;
        public static int den_carousel_landscape = 2131558442;
        public static int den_carousel_portrait = 2131558443;
    }

    public static final class id {
        private id() { }

        public static int den_carousel_body_portrait = 2131362006;
        public static int den_carousel_collapsed = 2131362007;
        public static int den_carousel_frame = 2131362008;
        public static int den_carousel_image = 2131362009;
        public static int den_carousel_item_description = 2131362010;
        public static int den_carousel_item_description_container = 2131362011;
        public static int den_carousel_item_title = 2131362012;
        public static int den_carousel_item_title_container = 2131362013;
        public static int den_carousel_landscape_image = 2131362014;
        public static int den_carousel_left_arrow = 2131362015;
        public static int den_carousel_left_container = 2131362016;
        public static int den_carousel_left_image = 2131362017;
        public static int den_carousel_message = 2131362018;
        public static int den_carousel_portrait_current_container = 2131362019;
        public static int den_carousel_portrait_current_image = 2131362020;
        public static int den_carousel_portrait_left_image = 2131362021;
        public static int den_carousel_portrait_right_image = 2131362022;
        public static int den_carousel_right_arrow = 2131362023;
        public static int den_carousel_right_container = 2131362024;
        public static int den_carousel_right_image = 2131362025;
        public static int den_carousel_title = 2131362026;
    }
}
