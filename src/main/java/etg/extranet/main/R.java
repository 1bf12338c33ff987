package etg.extranet.main;

public final class R {
    private R() { }

    public static final class string {
        private string() { }

        public static int menu = 2131887207;
        public static int messages = 2131887261;
        public static int booking_list = 2131886138;
        public static int availability = 2131886123;
    }

    public static final class drawable {
        private drawable() { }

        public static int ic_menu = 2131231125;
        public static int ic_message = 2131231126;
        public static int ic_availability = 2131231027;
        public static int ic_booking_list = 2131231032;
    }
}
