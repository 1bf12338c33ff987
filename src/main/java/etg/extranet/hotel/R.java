package etg.extranet.hotel;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_empty_categories = 2131231060;
        public static int ic_empty_hotels = 2131231061;
        public static int ic_guru_with_background = 2131231100;
        public static int ic_placeholder = 2131231143;
    }

    public static final class string {
        private string() {}

        public static int availability_hotels = 2131886124;
        public static int bills = 2131886128;
        public static int empty_categories_subtitle = 2131886230;
        public static int empty_categories_title = 2131886231;
        public static int empty_hotels_link = 2131886232;
        public static int empty_hotels_subtitle = 2131886233;
        public static int empty_hotels_title = 2131886234;
        public static int guru_title = 2131886597;
        public static int reviews = 2131887446;
        public static int rooms_and_hotels = 2131887451;
    }
}
