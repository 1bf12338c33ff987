package etg.extranet.booking.details;

public final class R {

    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int back_icon = 2131231171;
        public static int ic_card_error = 2131231042;
        public static int ic_guest = 2131231085;
        public static int ic_hint_icon = 2131231102;
        public static int ic_meal = 2131231124;
        public static int ic_message = 2131231126;
        public static int ic_phone = 2131231141;
        public static int ic_universal_bedding = 2131231166;
        public static int ic_wallet = 2131231167;
    }

    public static final class plurals {
        private plurals() {
        }

        public static int booking_cancellation_available_days = 2131755009;
        public static int booking_cancellation_available_hours = 2131755010;
        public static int booking_cancellation_available_in_minutes = 2131755011;
        public static int booking_cancellation_available_minutes = 2131755012;
        public static int booking_details_stay_time = 2131755013;
        public static int extra_bed_placeholder = 2131755018;
        public static int multi_room_adults_count = 2131755033;
        public static int multi_room_children_count = 2131755034;
        public static int multiroom_extra_bed_placeholder = 2131755035;
        public static int nights_no_show_penalty = 2131755036;
        public static int nights_no_show_penalty_amount = 2131755037;
        public static int single_room_adults_count = 2131755040;
        public static int single_room_children_count = 2131755041;
    }

    public static final class string {
        private string() {
        }

        public static int action_active = 2131886107;
        public static int after_date = 2131886115;
        public static int amount_payable_on_site = 2131886117;
        public static int base_living_cost = 2131886125;
        public static int before_after_date = 2131886126;
        public static int before_date = 2131886127;
        public static int booking_active_status = 2131886129;
        public static int booking_cancellation = 2131886130;
        public static int booking_cancellation_available_in = 2131886131;
        public static int booking_cancellation_available_in_minutes = 2131886132;
        public static int booking_details = 2131887498;
        public static int booking_guru_bonus_button = 2131886133;
        public static int booking_guru_bonus_description = 2131886134;
        public static int booking_guru_bonus_title = 2131886135;
        public static int booking_left_time = 2131886136;
        public static int booking_left_time_and = 2131886137;
        public static int booking_more = 2131886139;
        public static int booking_negative = 2131886140;
        public static int booking_payment_error_cancellation = 2131886141;
        public static int booking_positive = 2131886142;
        public static int booking_status_active = 2131886143;
        public static int booking_status_cancelled = 2131886144;
        public static int booking_status_completed = 2131886145;
        public static int booking_status_incident = 2131886146;
        public static int booking_status_noshow = 2131886147;
        public static int booking_support_body = 2131886148;
        public static int booking_support_button = 2131886149;
        public static int booking_support_title = 2131886150;
        public static int booking_title = 2131886151;
        public static int booking_with_guru_discount = 2131886152;
        public static int call_guest = 2131886165;
        public static int cancel_booking_confirmation_message = 2131886173;
        public static int cancel_payment_error_message = 2131886174;
        public static int cancellation_penalty = 2131886175;
        public static int card_cvc_error = 2131886176;
        public static int card_error = 2131886177;
        public static int card_money_error = 2131886178;
        public static int card_type_error = 2131886179;
        public static int chat_guest = 2131886183;
        public static int check_in_placeholder = 2131886185;
        public static int check_out_placeholder = 2131886187;
        public static int early_check_in_cost = 2131886225;
        public static int early_check_in_placeholder = 2131886226;
        public static int extra_bed_placeholder = 2131886293;
        public static int free_cancellation = 2131886451;
        public static int guests_comment = 2131886460;
        public static int guests_with_children_placeholder = 2131886461;
        public static int guru_benefit_breakfast_description = 2131886464;
        public static int guru_benefit_breakfast_title = 2131886465;
        public static int guru_benefit_compliment_description = 2131886466;
        public static int guru_benefit_compliment_title = 2131886467;
        public static int guru_benefit_early_checkin_description = 2131886468;
        public static int guru_benefit_early_checkin_title = 2131886469;
        public static int guru_benefit_fitness_description = 2131886470;
        public static int guru_benefit_fitness_title = 2131886471;
        public static int guru_benefit_late_checkout_description = 2131886472;
        public static int guru_benefit_late_checkout_title = 2131886473;
        public static int guru_benefit_laundry_description = 2131886474;
        public static int guru_benefit_laundry_title = 2131886475;
        public static int guru_benefit_meal_description = 2131886476;
        public static int guru_benefit_meal_title = 2131886477;
        public static int guru_benefit_minibar_description = 2131886478;
        public static int guru_benefit_minibar_title = 2131886479;
        public static int guru_benefit_parking_description = 2131886480;
        public static int guru_benefit_parking_title = 2131886481;
        public static int guru_benefit_room_upgrade_description = 2131886482;
        public static int guru_benefit_room_upgrade_title = 2131886483;
        public static int guru_benefit_spa_description = 2131886484;
        public static int guru_benefit_spa_title = 2131886485;
        public static int late_check_out = 2131887088;
        public static int late_check_out_placeholder = 2131887089;
        public static int make_booking_no_show = 2131887175;
        public static int multiple_items_placeholder = 2131887324;
        public static int multiplier_placeholder = 2131887325;
        public static int multiroom_extra_bed_placeholder = 2131887326;
        public static int net_cost = 2131887328;
        public static int nights_no_show_penalty = 2131887331;
        public static int nights_no_show_penalty_percent = 2131887332;
        public static int no_meal = 2131887334;
        public static int no_show = 2131887337;
        public static int no_show_action_message = 2131887338;
        public static int no_show_action_message_end = 2131887339;
        public static int no_show_action_message_start = 2131887340;
        public static int no_show_action_title = 2131887341;
        public static int not_paid_deposit = 2131887343;
        public static int order_and_creation_at_placeholder = 2131887346;
        public static int paid_deposit = 2131887350;
        public static int payment_error_status = 2131887357;
        public static int percent_no_show_penalty = 2131887358;
        public static int postpay_model = 2131887361;
        public static int prepay_model = 2131887365;
        public static int prepayment_until_deposit = 2131887367;
        public static int prices_and_penalties = 2131887374;
        public static int report_error = 2131887394;
        public static int report_payment_error = 2131887395;
        public static int returned_deposit = 2131887406;
        public static int room_for_placeholder = 2131887449;
        public static int tariff_cost = 2131887484;
    }

}
