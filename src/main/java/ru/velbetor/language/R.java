package ru.velbetor.language;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_flag_arabia = 0x7f080159;
        public static int ic_flag_brazil = 0x7f08015b;
        public static int ic_flag_bulgaria = 0x7f08015c;
        public static int ic_flag_england = 0x7f08015d;
        public static int ic_flag_france = 0x7f08015e;
        public static int ic_flag_germany = 0x7f08015f;
        public static int ic_flag_greece = 0x7f080160;
        public static int ic_flag_hungary = 0x7f080161;
        public static int ic_flag_italy = 0x7f080162;
        public static int ic_flag_japan = 0x7f080163;
        public static int ic_flag_netherlands = 0x7f080164;
        public static int ic_flag_poland = 0x7f080165;
        public static int ic_flag_romania = 0x7f080166;
        public static int ic_flag_russia = 0x7f080167;
        public static int ic_flag_serbia = 0x7f080168;
        public static int ic_flag_spain = 0x7f080169;
        public static int ic_flag_turkey = 0x7f08016a;
        public static int ic_flag_vietnam = 0x7f08016b;

        private drawable() {
        }
    }

    public static final class string {
        public static int empty_string_placeholder = 0x7f12009b;
        public static int language_list_arabiс = 0x7f1203de;
        public static int language_list_bulgarian = 0x7f1203df;
        public static int language_list_dutch = 0x7f1203e0;
        public static int language_list_english = 0x7f1203e1;
        public static int language_list_french = 0x7f1203e2;
        public static int language_list_german = 0x7f1203e3;
        public static int language_list_greek = 0x7f1203e4;
        public static int language_list_hungarian = 0x7f1203e5;
        public static int language_list_italian = 0x7f1203e6;
        public static int language_list_japanese = 0x7f1203e7;
        public static int language_list_polish = 0x7f1203e8;
        public static int language_list_portuguese_brazilian = 0x7f1203e9;
        public static int language_list_romanian = 0x7f1203ea;
        public static int language_list_russian = 0x7f1203eb;
        public static int language_list_serbian = 0x7f1203ec;
        public static int language_list_spanish = 0x7f1203ed;
        public static int language_list_turkish = 0x7f1203ee;
        public static int language_list_vietnamese = 0x7f1203ef;

        private string() {
        }
    }
}
