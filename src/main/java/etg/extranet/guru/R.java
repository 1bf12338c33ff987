package etg.extranet.guru;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_back_arrow = 2131231173;
        public static int ic_compliment = 2131231050;
        public static int ic_delete = 2131231051;
        public static int ic_disabled_toggle = 2131231054;
        public static int ic_discount = 2131231055;
        public static int ic_early_checkin = 2131231057;
        public static int ic_fitness = 2131231064;
        public static int ic_guru_first_time = 2131231089;
        public static int ic_guru_logo = 2131231174;
        public static int ic_guru_warning = 2131231098;
        public static int ic_hotel_card_background = 2131231104;
        public static int ic_hotel_en = 2131231105;
        public static int ic_hotel_ru = 2131231106;
        public static int ic_late_checkout = 2131231111;
        public static int ic_laundry = 2131231114;
        public static int ic_lock = 2131231117;
        public static int ic_lock_filled = 2131231118;
        public static int ic_locked_toggle = 2131231119;
        public static int ic_meal = 2131231124;
        public static int ic_minibar = 2131231128;
        public static int ic_ok_toggle = 2131231137;
        public static int ic_parking = 2131231138;
        public static int ic_plus = 2131231144;
        public static int ic_room = 2131231152;
        public static int ic_room_upgrade = 2131231155;
        public static int ic_spa = 2131231160;
    }

    public static final class plurals {
        private plurals() {}

        public static int guru_bonus_count = 2131755027;
        public static int guru_customization_mandatory_bonus_title = 2131755028;
        public static int guru_customization_optional_bonus_title = 2131755029;
        public static int guru_guest_count = 2131755030;
        public static int guru_room_count = 2131755031;
    }

    public static final class string {
        private string() {}

        public static int guru_add_room_button_title = 2131886462;
        public static int guru_add_room_title = 2131886463;
        public static int guru_button_add_rooms = 2131886486;
        public static int guru_button_save = 2131886487;
        public static int guru_landing_all_rules = 2131886488;
        public static int guru_landing_button_connect = 2131886489;
        public static int guru_landing_chose_rooms = 2131886490;
        public static int guru_landing_description = 2131886491;
        public static int guru_landing_discount = 2131886492;
        public static int guru_landing_how_to = 2131886493;
        public static int guru_landing_increase_revenue = 2131886494;
        public static int guru_landing_offer_description = 2131886495;
        public static int guru_landing_offer_title = 2131886496;
        public static int guru_landing_statistic_average_bill = 2131886497;
        public static int guru_landing_statistic_feedback = 2131886498;
        public static int guru_landing_statistic_good_review = 2131886499;
        public static int guru_landing_statistic_label = 2131886500;
        public static int guru_landing_statistic_low_cancel_rate = 2131886501;
        public static int guru_landing_statistic_percent = 2131886502;
        public static int guru_landing_statistic_research_result = 2131886503;
        public static int guru_landing_statistic_rich_guests = 2131886504;
        public static int guru_landing_statistic_success = 2131886505;
        public static int guru_landing_step = 2131886506;
        public static int guru_landing_title = 2131886507;
        public static int guru_level = 2131886508;
        public static int guru_level_1_bonuses_description = 2131886509;
        public static int guru_level_1_description = 2131886510;
        public static int guru_level_2_bonuses_description = 2131886511;
        public static int guru_level_2_description = 2131886512;
        public static int guru_level_3_bonuses_description = 2131886513;
        public static int guru_level_3_description = 2131886514;
        public static int guru_level_4_bonuses_description = 2131886515;
        public static int guru_level_4_description = 2131886516;
        public static int guru_level_customization_add_benefit = 2131886517;
        public static int guru_level_customization_add_benefit_optional = 2131886518;
        public static int guru_level_customization_cancel = 2131886519;
        public static int guru_level_customization_delete_room = 2131886520;
        public static int guru_level_customization_discount = 2131886521;
        public static int guru_level_customization_discount_from = 2131886522;
        public static int guru_level_customization_guru = 2131886523;
        public static int guru_level_customization_on_your_wih = 2131886524;
        public static int guru_level_customization_save = 2131886525;
        public static int guru_level_customization_save_disabled = 2131886526;
        public static int guru_level_customization_title = 2131886527;
        public static int guru_level_customization_turn_off_level = 2131886528;
        public static int guru_level_customization_turn_off_level_description = 2131886529;
        public static int guru_level_customization_turn_off_level_keep = 2131886530;
        public static int guru_level_customization_turn_off_level_title = 2131886531;
        public static int guru_level_customization_warning_decrease_subtitle = 2131886532;
        public static int guru_level_customization_warning_decrease_title = 2131886533;
        public static int guru_level_customization_warning_increase_subtitle = 2131886534;
        public static int guru_level_customization_warning_increase_title = 2131886535;
        public static int guru_level_state_disabled = 2131886536;
        public static int guru_level_state_enabled = 2131886537;
        public static int guru_level_state_locked = 2131886538;
        public static int guru_main_title = 2131887501;
        public static int guru_one_tap_condition_part_1 = 2131886539;
        public static int guru_one_tap_condition_part_2 = 2131886540;
        public static int guru_quick_levels_title = 2131886541;
        public static int guru_quick_manuall_button_text = 2131886542;
        public static int guru_quick_manually_subtitle = 2131886543;
        public static int guru_quick_manually_title = 2131886544;
        public static int guru_quick_one_tap_button_text = 2131886545;
        public static int guru_quick_one_tap_subtitle = 2131886546;
        public static int guru_quick_one_tap_title = 2131886547;
        public static int guru_quick_setting_manually_subtitle = 2131886548;
        public static int guru_quick_setting_one_tap_subtitle = 2131886549;
        public static int guru_quick_setting_title = 2131886550;
        public static int guru_room_area_size = 2131886551;
        public static int guru_room_area_size_imperial = 2131886552;
        public static int guru_room_cheapest = 2131886553;
        public static int guru_room_most_popular = 2131886554;
        public static int guru_setting_add_appartment_disabled = 2131886555;
        public static int guru_setting_add_appartment_to_guru = 2131886556;
        public static int guru_setting_benefit_breakfast = 2131886557;
        public static int guru_setting_benefit_compliment = 2131886558;
        public static int guru_setting_benefit_early_checkin = 2131886559;
        public static int guru_setting_benefit_fitness = 2131886560;
        public static int guru_setting_benefit_late_checkout = 2131886561;
        public static int guru_setting_benefit_laundry = 2131886562;
        public static int guru_setting_benefit_meal = 2131886563;
        public static int guru_setting_benefit_minibar = 2131886564;
        public static int guru_setting_benefit_parking = 2131886565;
        public static int guru_setting_benefit_room_upgrade = 2131886566;
        public static int guru_setting_benefit_rules = 2131886567;
        public static int guru_setting_benefit_spa = 2131886568;
        public static int guru_setting_benefits = 2131886569;
        public static int guru_setting_bonus_add = 2131886570;
        public static int guru_setting_bonus_description = 2131886571;
        public static int guru_setting_bonus_title = 2131886572;
        public static int guru_setting_connect_level = 2131886573;
        public static int guru_setting_connected = 2131886574;
        public static int guru_setting_delete_dialog_delete = 2131886575;
        public static int guru_setting_delete_dialog_description = 2131886576;
        public static int guru_setting_delete_dialog_hold = 2131886577;
        public static int guru_setting_delete_dialog_title = 2131886578;
        public static int guru_setting_disabled_level_title = 2131886579;
        public static int guru_setting_discounts_description = 2131886580;
        public static int guru_setting_discounts_description_2 = 2131886581;
        public static int guru_setting_discounts_read_more = 2131886582;
        public static int guru_setting_discounts_title = 2131886583;
        public static int guru_setting_guru_discount = 2131886584;
        public static int guru_setting_guru_exit_description = 2131886585;
        public static int guru_setting_guru_exit_negative = 2131886586;
        public static int guru_setting_guru_exit_positive = 2131886587;
        public static int guru_setting_guru_exit_title = 2131886588;
        public static int guru_setting_guru_set_up = 2131886589;
        public static int guru_setting_level_1_description = 2131886590;
        public static int guru_setting_level_2_description = 2131886591;
        public static int guru_setting_level_3_description = 2131886592;
        public static int guru_setting_level_4_description = 2131886593;
        public static int guru_setting_level_title = 2131887502;
        public static int guru_setting_not_connected = 2131886594;
        public static int guru_setting_title = 2131886595;
        public static int guru_setting_turn_off_guru = 2131886596;
        public static int guru_welcome_screen_button = 2131886598;
        public static int guru_welcome_screen_description = 2131886599;
        public static int guru_welcome_screen_title = 2131886600;
    }
}
