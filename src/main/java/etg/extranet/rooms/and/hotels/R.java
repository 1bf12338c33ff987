package etg.extranet.rooms.and.hotels;

public final class R {
    private R() { }

    public static final class drawable {
        private drawable() { }

        public static int ic_empty_rooms_and_rates = 2131231063;
        public static int ic_photo = 2131231142;
        public static int ic_plus = 2131231144;
        public static int ic_rates_meal = 2131231146;
        public static int ic_refundable = 2131231147;
        public static int ic_room_size = 2131231154;
        public static int ic_universal_bedding = 2131231166;
        public static int ic_wallet = 2131231167;
    }

    public static final class plurals {
        private plurals() { }

        public static int room_max_occupancy = 2131755038;
        public static int rooms_and_rates_extra_configurations = 2131755039;
    }

    public static final class string {
        private string() { }

        public static int linked_rates = 2131887090;
        public static int linked_rooms = 2131887091;
        public static int meal_plan_all_inclusive = 2131887198;
        public static int meal_plan_breakfast = 2131887199;
        public static int meal_plan_breakfast_and_dinner = 2131887200;
        public static int meal_plan_breakfast_and_lunch = 2131887201;
        public static int meal_plan_dinner = 2131887202;
        public static int meal_plan_full_board = 2131887203;
        public static int meal_plan_lunch = 2131887204;
        public static int meal_plan_lunch_and_dinner = 2131887205;
        public static int meal_plan_none = 2131887206;
        public static int no = 2131887333;
        public static int no_rates_in_list = 2131887335;
        public static int no_rooms_in_list = 2131887336;
        public static int rate_b2b = 2131887380;
        public static int rate_child_rate = 2131887381;
        public static int rate_cug = 2131887382;
        public static int rate_non_refundable = 2131887383;
        public static int rate_package = 2131887384;
        public static int rate_payment_agency = 2131887385;
        public static int rate_payment_hybrid = 2131887386;
        public static int rate_payment_merchant = 2131887387;
        public static int rate_refundable = 2131887388;
        public static int rates = 2131887389;
        public static int rates_and_rooms_discount = 2131887390;
        public static int rates_and_rooms_no_discount = 2131887391;
        public static int rates_and_rooms_surcharge = 2131887392;
        public static int rates_from_to = 2131887393;
        public static int room_area_size = 2131887447;
        public static int room_area_size_imperial = 2131887448;
        public static int rooms = 2131887450;
        public static int rooms_and_rates = 2131887452;
        public static int rooms_and_rates_configuration = 2131887453;
        public static int create_new_room = 2131886216;
        public static int create_new_rates = 2131886215;
        public static int add_rate_title = 2131886112;
        public static int add_rate_name = 2131886111;
        public static int add_rate_hint = 2131886110;
        public static int add_rate_create_rate_button = 2131886109;
        public static int add_rate = 2131886108;
        public static int add_room = 2131886113;
        public static int rooms_title = 2131887506;
    }
}
