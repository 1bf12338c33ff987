package etg.extranet.reviews;

public final class R {
    private R() { }

    public static final class drawable {
        private drawable() { }

        public static int ic_more = 2131231130;
        public static int ic_review_star = 2131231150;
        public static int ic_wifi = 2131231169;
        public static int ic_trash_can = 2131231165;
        public static int ic_pencil = 2131231139;
    }

    public static final class string {
        private string() { }

        public static int review_cleanliness = 2131887407;
        public static int review_clear = 2131887408;
        public static int review_delete = 2131887409;
        public static int review_delete_confirmation = 2131887410;
        public static int review_edit = 2131887411;
        public static int review_empty_subtitle = 2131887412;
        public static int review_empty_title = 2131887413;
        public static int review_header = 2131887414;
        public static int review_hotel_rating_bad = 2131887415;
        public static int review_hotel_rating_good = 2131887416;
        public static int review_hotel_rating_great = 2131887417;
        public static int review_hotel_rating_normal = 2131887418;
        public static int review_hotel_rating_not_bad = 2131887419;
        public static int review_hotel_rating_super = 2131887420;
        public static int review_hotel_rating_very_good = 2131887421;
        public static int review_label = 2131887422;
        public static int review_label_good = 2131887423;
        public static int review_label_negative = 2131887424;
        public static int review_location = 2131887425;
        public static int review_meal = 2131887426;
        public static int review_no = 2131887427;
        public static int review_price = 2131887428;
        public static int review_reply_on_moderation = 2131887429;
        public static int review_reply_on_moderation_dialog = 2131887430;
        public static int review_reply_published = 2131887431;
        public static int review_reply_rejected = 2131887432;
        public static int review_reply_title = 2131887433;
        public static int review_reply_write_tip = 2131887434;
        public static int review_room = 2131887435;
        public static int review_send_reply = 2131887436;
        public static int review_services = 2131887437;
        public static int review_wifi_downtime = 2131887438;
        public static int review_wifi_general = 2131887439;
        public static int review_wifi_missing = 2131887440;
        public static int review_wifi_perfect = 2131887441;
        public static int review_wifi_slow = 2131887442;
        public static int review_wifi_unused = 2131887443;
        public static int review_write_review = 2131887444;
        public static int review_yes = 2131887445;
    }
}
