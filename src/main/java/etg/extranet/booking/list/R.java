package etg.extranet.booking.list;

public final class R {

    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_clear = 2131231045;
        public static int ic_empty_bookings_stub = 2131231059;
        public static int ic_income_message = 2131231109;
        public static int ic_refresh = 2131231176;
        public static int ic_reset_filters = 2131231148;
        public static int ic_search = 2131231157;
        public static int ic_sort = 2131231159;
    }

    public static final class plurals {
        private plurals() {
        }

        public static int adults_count = 2131755008;
        public static int bookings_count = 2131755014;
        public static int children_count = 2131755015;
        public static int stay_time = 2131755042;
    }

    public static final class string {
        private string() {
        }

        public static int adults_and_children_label = 2131886114;
        public static int apply_filter_settings = 2131886121;
        public static int ascending_sort = 2131886122;
        public static int bookings_title = 2131886153;
        public static int bookings_today = 2131886154;
        public static int bookings_tomorrow = 2131886155;
        public static int by_arrived_at = 2131886162;
        public static int by_checkout_at = 2131886163;
        public static int by_created_at = 2131886164;
        public static int check_in_label = 2131886184;
        public static int check_out_label = 2131886186;
        public static int clear_all = 2131887499;
        public static int created_at_label = 2131886217;
        public static int date_range_allowed = 2131886218;
        public static int descending_sort = 2131886222;
        public static int discard_filter_settings = 2131886223;
        public static int empty_bookings_search_result = 2131886227;
        public static int empty_bookings_stub_message = 2131886228;
        public static int empty_bookings_stub_title = 2131886229;
        public static int filter_chip_label_reset = 2131887500;
        public static int from_date = 2131886452;
        public static int from_prefix = 2131886453;
        public static int hotel_chip_title = 2131886611;
        public static int hotels_objects = 2131886612;
        public static int not_paid = 2131887342;
        public static int paid = 2131887349;
        public static int payment_chip_title = 2131887356;
        public static int post_pay_label = 2131887359;
        public static int postpay = 2131887360;
        public static int pre_pay_label = 2131887362;
        public static int prepay = 2131887364;
        public static int prepayment_until = 2131887366;
        public static int preset_all = 2131887368;
        public static int preset_canceled = 2131887369;
        public static int preset_current = 2131887370;
        public static int preset_no_show = 2131887371;
        public static int preset_past = 2131887372;
        public static int preset_upcoming = 2131887373;
        public static int reset = 2131887400;
        public static int reset_filters = 2131887401;
        public static int returned = 2131887405;
        public static int search_field_hint = 2131887454;
        public static int sort_arrival_at_by_early = 2131887464;
        public static int sort_arrival_at_by_late = 2131887465;
        public static int sort_created_at_by_new = 2131887466;
        public static int sort_created_at_by_old = 2131887467;
        public static int sort_depart_at_by_early = 2131887468;
        public static int sort_depart_at_by_late = 2131887469;
        public static int sorting_chip_label = 2131887470;
        public static int sorting_title = 2131887471;
        public static int status_active = 2131887475;
        public static int status_cancelled = 2131887477;
        public static int status_completed = 2131887478;
        public static int status_label = 2131887479;
        public static int status_noshow = 2131887480;
        public static int to_prefix = 2131887486;
        public static int with_guru_discount = 2131887496;
    }

}
