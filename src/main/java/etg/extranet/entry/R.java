package etg.extranet.entry;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {}

        public static int etg_to_osrovokst = 2131820544;
        public static int velbetor_to_etg = 2131820551;
    }

    public static final class string {
        private string() {}

        public static int force_update_etg_extranet = 2131886445;
        public static int force_update_etg_velbetor = 2131886446;
        public static int force_update_moving_exit = 2131886447;
        public static int force_update_moving_info = 2131886448;
        public static int force_update_moving_install_app = 2131886449;
        public static int force_update_moving_title = 2131886450;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131951627;
    }

    public static final class xml {
        private xml() {}

        public static int app_backup_rules = 2132082688;
        public static int app_backup_rules_v12 = 2132082689;
    }
}
