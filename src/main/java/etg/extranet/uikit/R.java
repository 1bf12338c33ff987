package etg.extranet.uikit;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static int intercom_padding = 0x7f0700ed;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_canceled = 0x7f080140;
        public static int ic_cancelled = 0x7f080141;
        public static int ic_checkmark = 0x7f080144;
        public static int ic_close_cross = 0x7f080149;
        public static int ic_download = 0x7f080150;
        public static int ic_forward = 0x7f08016c;
        public static int ic_guru = 0x7f08016e;
        public static int ic_guru_bar = 0x7f08016f;
        public static int ic_guru_early_check_in = 0x7f080170;
        public static int ic_guru_food = 0x7f080172;
        public static int ic_guru_late_checkout = 0x7f080173;
        public static int ic_guru_parking = 0x7f080174;
        public static int ic_guru_present = 0x7f080175;
        public static int ic_guru_room_size = 0x7f080176;
        public static int ic_guru_small = 0x7f080177;
        public static int ic_guru_spa = 0x7f080178;
        public static int ic_guru_sport = 0x7f080179;
        public static int ic_guru_washing_machine = 0x7f08017b;
        public static int ic_incident = 0x7f080184;
        public static int ic_launcher_foreground = 0x7f080189;
        public static int ic_lock = 0x7f08018d;
        public static int ic_minuse = 0x7f080199;
        public static int ic_no_show = 0x7f08019f;
        public static int ic_no_show_person = 0x7f0801a0;
        public static int ic_notification_public = 0x7f0801c8;
        public static int ic_person = 0x7f0801a4;
        public static int ic_plus = 0x7f0801a8;
        public static int ic_push = 0x7f0801a9;
        public static int ic_review_rectangle = 0x7f0801ad;
        public static int ic_rounded_checkmark = 0x7f0801b4;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;

        private mipmap() {
        }
    }

    public static final class string {
        public static int alert_dialog_its_clear = 0x7f120024;
        public static int close_dialog = 0x7f12006d;
        public static int extranet_chat_dialog_request_push_answer_no = 0x7f120102;
        public static int extranet_chat_dialog_request_push_answer_yes = 0x7f120103;
        public static int extranet_chat_dialog_request_push_description = 0x7f120104;
        public static int extranet_chat_dialog_request_push_title = 0x7f120105;
        public static int extranet_id_title = 0x7f120111;
        public static int extranet_rate_label = 0x7f120129;
        public static int go_back = 0x7f120177;
        public static int network_error_no_connection = 0x7f1204e1;
        public static int network_error_something_goes_wrong = 0x7f1204e2;
        public static int ok = 0x7f120598;
        public static int uikit_other_error = 0x7f120584;
        public static int uikit_try_again = 0x7f120585;

        private string() {
        }
    }

    public static final class style {
        public static int DialogStyle = 0x7f130129;

        private style() {
        }
    }
}
