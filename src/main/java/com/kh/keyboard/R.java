package com.kh.keyboard;

public final class R {
    public static final class anim {
        public static final int keyboard_anim_dismiss = 2131034145;
        public static final int keyboard_anim_start = 2131034146;
    }
    public static final class color {
        public static final int keyboard_black = 2131492983;
        public static final int keyboard_colorAccent = 2131492984;
        public static final int keyboard_colorPrimary = 2131492985;
        public static final int keyboard_colorPrimaryDark = 2131492986;
        public static final int keyboard_gray = 2131492987;
        public static final int keyboard_green = 2131492988;
        public static final int keyboard_keyTextColor = 2131492989;
        public static final int keyboard_red = 2131492990;
        public static final int keyboard_transparent = 2131492991;
        public static final int keyboard_white = 2131492992;
    }
    public static final class dimen {
        public static final int keyboard_activity_horizontal_margin = 2131230925;
        public static final int keyboard_activity_vertical_margin = 2131230926;
        public static final int keyboard_horizontalGap = 2131230927;
        public static final int keyboard_key_height = 2131230928;
        public static final int keyboard_key_height_double = 2131230929;
        public static final int keyboard_verticalGap = 2131230930;
    }
    public static final class drawable {
        public static final int app_icon = 2130837610;
        public static final int icon_keyboard_capital_default = 2130837973;
        public static final int icon_keyboard_capital_selected = 2130837974;
        public static final int icon_shuzi_keyboard_del_default = 2130837975;
        public static final int icon_yingwen_fuhao_keyboard_del_default = 2130837976;
        public static final int keyboard_backspace = 2130838004;
        public static final int keyboard_delete = 2130838005;
        public static final int keyboard_done = 2130838006;
        public static final int keyboard_enlarge = 2130838007;
        public static final int keyboard_ic_dialog = 2130838008;
        public static final int keyboard_left = 2130838009;
        public static final int keyboard_number_selector_bg = 2130838010;
        public static final int keyboard_right = 2130838011;
        public static final int keyboard_search = 2130838012;
        public static final int keyboard_selector_bg = 2130838013;
        public static final int keyboard_selector_blue_bg = 2130838014;
        public static final int keyboard_shift = 2130838015;
        public static final int keyboard_space = 2130838016;
        public static final int keyboard_word_del_layerlist = 2130838017;
        public static final int keyboard_word_del_layerlist2 = 2130838018;
        public static final int keyboard_word_shift_layerlist = 2130838019;
        public static final int keyboard_word_shift_layerlist_da = 2130838020;
    }
    public static final class id {
        public static final int keyboard_back_hide = 2131624806;
        public static final int keyboard_finish = 2131624808;
        public static final int keyboard_header = 2131624807;
        public static final int keyboard_layer = 2131624809;
        public static final int keyboard_view = 2131624810;
        public static final int keyboard_view_2 = 2131624811;
        public static final int rl_key = 2131624805;
    }
    public static final class layout {
        public static final int keyboard_key_board_popu = 2130968755;
        public static final int keyboard_key_preview_layout = 2130968756;
        public static final int keyboard_number_key_preview_layout = 2130968757;
    }
    public static final class string {
        public static final int keyboard_app_name = 2131296940;
        public static final int keyboard_key1 = 2131296941;
        public static final int keyboard_key2 = 2131296942;
        public static final int keyboard_key3 = 2131296943;
        public static final int keyboard_key4 = 2131296944;
        public static final int keyboard_key5 = 2131296945;
        public static final int keyboard_password = 2131296946;
        public static final int keyboard_username = 2131296947;
    }
    public static final class style {
        public static final int keyboard_popupAnimation = 2131362204;
    }
    public static final class xml {
        public static final int keyboard_numbers = 2131099650;
        public static final int keyboard_symbol = 2131099651;
        public static final int keyboard_word = 2131099652;
    }
}
