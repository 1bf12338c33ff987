package ru.velbetor.extranet;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 0x7f060021;
        public static int purple_200 = 0x7f060341;
        public static int purple_500 = 0x7f060342;
        public static int purple_700 = 0x7f060343;
        public static int teal_200 = 0x7f060350;
        public static int teal_700 = 0x7f060351;
        public static int white = 0x7f060356;

        private color() {
        }
    }

    public static final class drawable {
        public static int background_splash = 0x7f0800ba;
        public static int ic_in_app_brand = 0x7f080183;
        public static int ic_launcher_background = 0x7f080188;
        public static int ic_launcher_foreground = 0x7f080189;
        public static int ic_splash_logo = 0x7f0801b9;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f120027;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f120072;
        public static int default_web_client_id = 0x7f12008d;
        public static int firebase_database_url = 0x7f12016c;
        public static int gcm_defaultSenderId = 0x7f120176;
        public static int google_api_key = 0x7f120178;
        public static int google_app_id = 0x7f120179;
        public static int google_crash_reporting_api_key = 0x7f12017a;
        public static int google_storage_bucket = 0x7f12017b;
        public static int velbetor_login_about_us = 0x7f1204f3;
        public static int velbetor_move_to_extranet_site = 0x7f1204f4;
        public static int project_id = 0x7f12050f;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Velbetor = 0x7f1302e2;

        private style() {
        }
    }

    public static final class xml {
        public static int filepaths = 0x7f150003;

        private xml() {
        }
    }
}
