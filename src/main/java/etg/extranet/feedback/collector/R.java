package etg.extranet.feedback.collector;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_close = 2131231048;
        public static int ic_hearth = 2131231101;
        public static int ic_success = 2131231162;
    }

    public static final class string {
        private string() {}

        public static int feedback_bottomsheet_button_text = 2131886434;
        public static int feedback_bottomsheet_commentary_hint = 2131886435;
        public static int feedback_bottomsheet_email_hint = 2131886436;
        public static int feedback_bottomsheet_success_button_text = 2131886437;
        public static int feedback_bottomsheet_success_description = 2131886438;
        public static int feedback_bottomsheet_success_title = 2131886439;
        public static int feedback_bottomsheet_title = 2131886440;
        public static int feedback_do_you_like_app = 2131886441;
        public static int feedback_popup_description = 2131886442;
        public static int feedback_popup_title = 2131886443;
    }
}
