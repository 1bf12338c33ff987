package etg.extranet.menu;

public final class R {
    private R() { }

    public static final class drawable {
        private drawable() { }

        public static int ic_account = 2131231022;
        public static int ic_arrow_back_gray = 2131231172;
        public static int ic_book = 2131231031;
        public static int ic_bills = 2131231029;
        public static int ic_bills_rounded = 2131231030;
        public static int ic_chat = 2131231043;
        public static int ic_flag_arabia = 2131231065;
        public static int ic_flag_australia = 2131231066;
        public static int ic_flag_bulgaria = 2131231068;
        public static int ic_flag_england = 2131231069;
        public static int ic_flag_france = 2131231070;
        public static int ic_flag_germany = 2131231071;
        public static int ic_flag_greece = 2131231072;
        public static int ic_flag_hungary = 2131231073;
        public static int ic_flag_italy = 2131231074;
        public static int ic_flag_poland = 2131231077;
        public static int ic_flag_romania = 2131231078;
        public static int ic_flag_russia = 2131231079;
        public static int ic_flag_serbia = 2131231080;
        public static int ic_flag_spain = 2131231081;
        public static int ic_flag_turkey = 2131231082;
        public static int ic_hotel = 2131231103;
        public static int ic_mail = 2131231123;
        public static int ic_reviews = 2131231151;
        public static int ic_room_and_tariffs = 2131231153;
        public static int ic_support = 2131231163;
        public static int ic_support_phone = 2131231164;
        public static int ic_flag_brazil = 2131231067;
    }

    public static final class string {
        private string() { }

        public static int menu_accounting_bills = 2131887503;
        public static int menu_app_version = 2131887208;
        public static int menu_bill_deadline_pay = 2131887209;
        public static int menu_bill_number_and_date = 2131887210;
        public static int menu_bills = 2131887211;
        public static int menu_bills_all_here = 2131887212;
        public static int menu_bills_bill = 2131887213;
        public static int menu_bills_canceled = 2131887214;
        public static int menu_bills_documents_download = 2131887215;
        public static int menu_bills_download_later = 2131887216;
        public static int menu_bills_for = 2131887217;
        public static int menu_bills_nothing_here = 2131887218;
        public static int menu_bills_p1 = 2131887219;
        public static int menu_bills_paid = 2131887220;
        public static int menu_bills_payed = 2131887221;
        public static int menu_bills_planned_paying = 2131887222;
        public static int menu_bills_report = 2131887223;
        public static int menu_bills_schf = 2131887224;
        public static int menu_bills_to_pay = 2131887225;
        public static int menu_bills_unified_document = 2131887226;
        public static int menu_bills_unpaid = 2131887227;
        public static int menu_bills_your_paid = 2131887228;
        public static int menu_editing_available_only_on_site = 2131887229;
        public static int menu_hotel = 2131887230;
        public static int menu_imperial_unit_system = 2131887231;
        public static int menu_imperial_unit_system_units = 2131887232;
        public static int menu_language = 2131887233;
        public static int menu_measurement_units = 2131887234;
        public static int menu_metric_unit_system = 2131887235;
        public static int menu_metric_unit_system_units = 2131887236;
        public static int menu_no_app_to_show_pdf = 2131887237;
        public static int menu_profile = 2131887238;
        public static int menu_profile_email_title = 2131887239;
        public static int menu_profile_logout = 2131887240;
        public static int menu_profile_logout_negative_answer = 2131887241;
        public static int menu_profile_logout_positive_answer = 2131887242;
        public static int menu_profile_logout_question = 2131887243;
        public static int menu_profile_name_title = 2131887244;
        public static int menu_profile_phone_title = 2131887245;
        public static int menu_reviews = 2131887246;
        public static int menu_rooms_and_tariffs = 2131887247;
        public static int menu_something_wrong_with_doc = 2131887248;
        public static int menu_support = 2131887249;
        public static int menu_support_screen_call_title = 2131887250;
        public static int menu_support_screen_chat_subtitle = 2131887251;
        public static int menu_support_screen_chat_title = 2131887252;
        public static int menu_support_screen_knowledge_subtitle = 2131887253;
        public static int menu_support_screen_knowledge_title = 2131887254;
        public static int menu_support_screen_mail_title = 2131887255;
        public static int menu_support_screen_phone_title = 2131887256;
        public static int menu_support_screen_subtitle = 2131887257;
        public static int menu_support_screen_title = 2131887258;
        public static int menu_title = 2131887259;
        public static int menu_title_guru = 2131887260;
    }
}
