package etg.extranet.messages;

public final class R {
    private R() { }

    public static final class plurals {
        private plurals() { }

        public static int extranet_messages_adults_count = 2131755022;
        public static int extranet_messages_children_count = 2131755023;
        public static int extranet_messages_night_count = 2131755024;
    }

    public static final class string {
        private string() { }

        public static int extranet_messages_and = 2131886356;
        public static int extranet_messages_booking_id_and_created_at = 2131886357;
        public static int extranet_messages_close = 2131886358;
        public static int extranet_messages_empty_chats_description = 2131886359;
        public static int extranet_messages_empty_chats_title = 2131886360;
        public static int extranet_messages_guest = 2131886361;
        public static int extranet_messages_payment_model_postpay = 2131886362;
        public static int extranet_messages_payment_model_prepay = 2131886363;
        public static int extranet_messages_screen_title = 2131886364;
    }

    public static final class drawable {
        private drawable() { }

        public static int ic_empty_messages = 2131231062;
    }
}
