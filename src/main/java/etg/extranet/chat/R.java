package etg.extranet.chat;

public final class R {

    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_additional_info = 2131231023;
        public static int ic_arrow_up = 2131231026;
        public static int ic_message_send = 2131231127;
    }

    public static final class plurals {
        private plurals() {
        }

        public static int extranet_chat_adults_count = 2131755019;
        public static int extranet_chat_children_count = 2131755020;
        public static int extranet_chat_night_count = 2131755021;
    }

    public static final class string {
        private string() {
        }

        public static int extranet_chat_and = 2131886334;
        public static int extranet_chat_booking_id_and_created_at = 2131886335;
        public static int extranet_chat_copy_message = 2131886336;
        public static int extranet_chat_delete = 2131886337;
        public static int extranet_chat_error_send_message = 2131886342;
        public static int extranet_chat_guest_title = 2131886343;
        public static int extranet_chat_main_guest = 2131886344;
        public static int extranet_chat_message_placeholder = 2131886345;
        public static int extranet_chat_payment_model_postpay = 2131886346;
        public static int extranet_chat_payment_model_prepay = 2131886347;
        public static int extranet_chat_resend = 2131886348;
        public static int extranet_chat_resend_all = 2131886349;
        public static int extranet_chat_title = 2131886350;
        public static int ui_chat_topbar_title = 2131887509;
    }

}
