package etg.extranet.calendar;

public final class R {

    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_button_support = 2131231033;
        public static int ic_legend_status_ok = 2131231115;
    }

    public static final class string {
        private string() {
        }

        public static int extranet_calendar_availability_of_restrictions = 2131886320;
        public static int extranet_calendar_close = 2131886321;
        public static int extranet_calendar_edit = 2131886322;
        public static int extranet_calendar_empty_dates = 2131886323;
        public static int extranet_calendar_marker = 2131886324;
        public static int extranet_calendar_no_active_tariffs = 2131886325;
        public static int extranet_calendar_no_prices = 2131886326;
        public static int extranet_calendar_no_rooms_for_sale = 2131886327;
        public static int extranet_calendar_number_of_rooms_for_sale = 2131886328;
        public static int extranet_calendar_reset = 2131886329;
        public static int extranet_calendar_room_is_closed_for_sale = 2131886330;
        public static int extranet_calendar_room_is_opened_for_sale = 2131886331;
        public static int extranet_calendar_room_is_unavailable = 2131886332;
        public static int extranet_calendar_selected_dates = 2131886333;
    }

}
