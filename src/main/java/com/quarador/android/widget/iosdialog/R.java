package com.quarador.android.widget.iosdialog;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int ios_dialog_style = 2131624323;
        public static final int ios_sheet_anim = 2131624324;
        public static final int ios_sheet_style = 2131624325;

        private style() {
        }
    }

    public static final class string {
        public static final int ios_dialog_default_ok = 2131558451;
        public static final int iossheet_cancel = 2131558452;

        private string() {
        }
    }

    public static final class layout {
        public static final int ios_dialog = 2131361852;
        public static final int ios_sheet_dialog = 2131361853;
        public static final int ios_sheet_item = 2131361854;

        private layout() {
        }
    }

    public static final class id {
        public static final int btn_cancel = 2131230760;
        public static final int btn_item = 2131230761;
        public static final int btns_panel = 2131230763;
        public static final int cancel_btn = 2131230772;
        public static final int confirm_btn = 2131230785;
        public static final int horizontal_line = 2131230829;
        public static final int line = 2131230879;
        public static final int message = 2131230895;
        public static final int message_layout = 2131230896;
        public static final int title = 2131231064;
        public static final int vertical_line = 2131231081;
        public static final int dialog_layout = 0x7f080053;

        private id() {
        }
    }

    public static final class drawable {
        public static final int iosdialog_bg = 2131165366;
        public static final int iosdialog_left_btn_normal = 2131165367;
        public static final int iosdialog_left_btn_press = 2131165368;
        public static final int iosdialog_left_btn_selector = 2131165369;
        public static final int iosdialog_right_btn_normal = 2131165370;
        public static final int iosdialog_right_btn_press = 2131165371;
        public static final int iosdialog_right_btn_selector = 2131165372;
        public static final int iosdialog_sigle_btn_normal = 2131165373;
        public static final int iosdialog_sigle_btn_press = 2131165374;
        public static final int iosdialog_sigle_btn_selector = 2131165375;
        public static final int iossheet_bottom_btn_normal = 2131165376;
        public static final int iossheet_bottom_btn_press = 2131165377;
        public static final int iossheet_bottom_btn_selector = 2131165378;
        public static final int iossheet_middle_btn_normal = 2131165379;
        public static final int iossheet_middle_btn_press = 2131165380;
        public static final int iossheet_middle_btn_selector = 2131165381;
        public static final int iossheet_sigle_btn_normal = 2131165382;
        public static final int iossheet_sigle_btn_press = 2131165383;
        public static final int iossheet_sigle_btn_selector = 2131165384;
        public static final int iossheet_top_btn_normal = 2131165385;
        public static final int iossheet_top_btn_press = 2131165386;
        public static final int iossheet_top_btn_selector = 2131165387;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int ios_dialog_radius = 2131099781;
        public static final int ios_sheet_dialog_radius = 2131099782;

        private dimen() {
        }
    }

    public static final class color {
        public static final int ios_bg = 2131034194;
        public static final int ios_blue = 2131034195;
        public static final int ios_btn_normal = 2131034196;
        public static final int ios_btn_press = 2131034197;
        public static final int ios_grey = 2131034198;
        public static final int ios_red = 2131034199;

        private color() {
        }
    }

    public static final class anim {
        public static final int iossheet_in = 2130771984;
        public static final int iossheet_out = 2130771985;

        private anim() {
        }
    }
}
