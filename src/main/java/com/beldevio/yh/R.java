package com.beldevio.yh;

public final class R {
    public static final class anim {
        public static final int abc_fade_in = 2130968576;
        public static final int abc_fade_out = 2130968577;
        public static final int abc_grow_fade_in_from_bottom = 2130968578;
        public static final int abc_popup_enter = 2130968579;
        public static final int abc_popup_exit = 2130968580;
        public static final int abc_shrink_fade_out_from_bottom = 2130968581;
        public static final int abc_slide_in_bottom = 2130968582;
        public static final int abc_slide_in_top = 2130968583;
        public static final int abc_slide_out_bottom = 2130968584;
        public static final int abc_slide_out_top = 2130968585;
        public static final int act_bottom_to_top = 2130968586;
        public static final int act_fade_out = 2130968587;
        public static final int add_bt_alpha_anim = 2130968588;
        public static final int anticipate_slide_footer_down = 2130968589;
        public static final int anticipate_slide_header_up = 2130968590;
        public static final int base_loading_large_anim = 2130968591;
        public static final int cycle_7 = 2130968592;
        public static final int fab_in = 2130968593;
        public static final int fab_out = 2130968594;
        public static final int fade = 2130968595;
        public static final int hold = 2130968596;
        public static final int ia_ball_shake = 2130968597;
        public static final int identity_add_icon_rotate = 2130968598;
        public static final int identity_add_icon_rotate_callback = 2130968599;
        public static final int launch_window_in_anim = 2130968600;
        public static final int launch_window_out_anim = 2130968601;
        public static final int loading_animation = 2130968602;
        public static final int loading_dialog_animation = 2130968603;
        public static final int move = 2130968604;
        public static final int move2 = 2130968605;
        public static final int overshoot_slide_footer_up = 2130968606;
        public static final int overshoot_slide_header_down = 2130968607;
        public static final int pop_in_down_to_up = 2130968608;
        public static final int pop_in_up_to_down = 2130968609;
        public static final int pop_out_down_to_up = 2130968610;
        public static final int pop_out_up_to_down = 2130968611;
        public static final int push_left_in = 2130968612;
        public static final int push_left_out = 2130968613;
        public static final int push_right_in = 2130968614;
        public static final int push_right_out = 2130968615;
        public static final int reverse_anim = 2130968616;
        public static final int rotating = 2130968617;
        public static final int scale_anim = 2130968618;
        public static final int scale_anim1 = 2130968619;
        public static final int scale_anim2 = 2130968620;
        public static final int scale_anim_callback = 2130968621;
        public static final int scale_anim_invite_code = 2130968622;
        public static final int shake = 2130968623;
        public static final int show_add_bt_alpha_anim = 2130968624;
        public static final int slide_left_in = 2130968625;
        public static final int slide_left_out = 2130968626;
        public static final int slide_right_in = 2130968627;
        public static final int slide_right_out = 2130968628;
        public static final int snackbar_in = 2130968629;
        public static final int snackbar_out = 2130968630;
        public static final int spinner_icon_anim = 2130968631;
    }

    public static final class animator {
        public static final int fragment_slide_left_enter = 2131034112;
        public static final int fragment_slide_right_exit = 2131034113;
    }

    public static final class array {
        public static final int certificate = 2131230720;
        public static final int colors = 2131230721;
        public static final int country_codes = 2131230722;
        public static final int grade = 2131230723;
        public static final int modify_pay_pwd_questions = 2131230724;
        public static final int preferences_front_light_options = 2131230725;
        public static final int preferences_front_light_values = 2131230726;
        public static final int price = 2131230727;
        public static final int scenic_price = 2131230728;
        public static final int scenic_theme = 2131230729;
        public static final int star_level = 2131230730;
    }
}
