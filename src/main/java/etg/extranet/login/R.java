package etg.extranet.login;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_warning = 2131231168;
    }

    public static final class string {
        private string() {}

        public static int code_send_on_mail = 2131886192;
        public static int code_send_on_phone = 2131886193;
        public static int error_confirm = 2131886237;
        public static int input_confirm_code_title = 2131886616;
        public static int invalid_code = 2131887068;
        public static int login = 2131887092;
        public static int login_email_hint = 2131887093;
        public static int login_forgot_password = 2131887094;
        public static int login_hide_password = 2131887095;
        public static int login_password_hint = 2131887096;
        public static int login_register = 2131887097;
        public static int login_show_password = 2131887098;
        public static int login_wrong_email_or_password = 2131887099;
        public static int login_wrong_email_warning = 2131887100;
        public static int login_wrong_password_warning = 2131887101;
        public static int resend_code = 2131887396;
        public static int resend_code_after = 2131887397;
        public static int resend_new_code = 2131887398;
        public static int resend_new_code_after = 2131887399;
        public static int restore_password_button_restore = 2131887402;
        public static int restore_password_link_description = 2131887403;
        public static int restore_password_title = 2131887404;
        public static int retry_action = 2131887505;
        public static int security_warning = 2131887507;
        public static int security_warning_message = 2131887459;
        public static int security_warning_title = 2131887460;
        public static int too_many_attempts_message = 2131887487;
        public static int try_after_24_hours = 2131887490;
        public static int two_factor_authentication = 2131887508;
        public static int two_factor_confirm = 2131887491;
        public static int wrong_confirm_code = 2131887497;
    }
}
