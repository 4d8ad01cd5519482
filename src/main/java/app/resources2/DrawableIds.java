package app.resources2;

/**
 * Each field is a compile-time int constant, so javac copies its value into every class that reads
 * it rather than reading this class at run time. A changed value reaches only classes compiled
 * after the change; a class built earlier keeps the old number. Because the fields are constants
 * they can also serve as switch case labels, and two fields sharing a value would then fail to
 * compile as duplicate labels. Every value here is distinct, and the values rise in the same order
 * as the field names sort, so the list reads as sorted by either key.
 */
public final class DrawableIds {
    /**
     * Every value shares the upper half 0x7f08 and differs only in the lower 16 bits. Here the
     * lower half is 0x0030, or 48, and the next field's is 0x0031, or 49. Through the abc_ run the
     * values step by exactly one, ending at 0x7f08007e.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080030;
    public static final int abc_action_bar_item_background_material = 0x7f080031;
    public static final int abc_btn_borderless_material = 0x7f080032;
    public static final int abc_btn_check_material = 0x7f080033;
    public static final int abc_btn_check_material_anim = 0x7f080034;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080035;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080036;
    public static final int abc_btn_colored_material = 0x7f080037;
    public static final int abc_btn_default_mtrl_shape = 0x7f080038;
    public static final int abc_btn_radio_material = 0x7f080039;
    public static final int abc_btn_radio_material_anim = 0x7f08003a;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08003b;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08003c;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003d;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08003e;
    public static final int abc_cab_background_internal_bg = 0x7f08003f;
    public static final int abc_cab_background_top_material = 0x7f080040;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080041;
    public static final int abc_control_background_material = 0x7f080042;
    public static final int abc_dialog_material_background = 0x7f080043;
    public static final int abc_edit_text_material = 0x7f080044;
    public static final int abc_ic_ab_back_material = 0x7f080045;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080046;
    public static final int abc_ic_clear_material = 0x7f080047;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080048;
    public static final int abc_ic_go_search_api_material = 0x7f080049;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08004b;
    public static final int abc_ic_menu_overflow_material = 0x7f08004c;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004d;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08004e;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08004f;
    public static final int abc_ic_search_api_material = 0x7f080050;
    public static final int abc_ic_voice_search_api_material = 0x7f080051;
    public static final int abc_item_background_holo_dark = 0x7f080052;
    public static final int abc_item_background_holo_light = 0x7f080053;
    public static final int abc_list_divider_material = 0x7f080054;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080055;
    public static final int abc_list_focused_holo = 0x7f080056;
    public static final int abc_list_longpressed_holo = 0x7f080057;
    public static final int abc_list_pressed_holo_dark = 0x7f080058;
    public static final int abc_list_pressed_holo_light = 0x7f080059;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08005a;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08005b;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08005c;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08005d;
    public static final int abc_list_selector_holo_dark = 0x7f08005e;
    public static final int abc_list_selector_holo_light = 0x7f08005f;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080060;
    public static final int abc_popup_background_mtrl_mult = 0x7f080061;
    public static final int abc_ratingbar_indicator_material = 0x7f080062;
    public static final int abc_ratingbar_material = 0x7f080063;
    public static final int abc_ratingbar_small_material = 0x7f080064;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080065;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080066;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080067;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080068;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080069;
    public static final int abc_seekbar_thumb_material = 0x7f08006a;
    public static final int abc_seekbar_tick_mark_material = 0x7f08006b;
    public static final int abc_seekbar_track_material = 0x7f08006c;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08006d;
    public static final int abc_spinner_textfield_background_material = 0x7f08006e;
    public static final int abc_star_black_48dp = 0x7f08006f;
    public static final int abc_star_half_black_48dp = 0x7f080070;
    public static final int abc_switch_thumb_material = 0x7f080071;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080072;
    public static final int abc_tab_indicator_material = 0x7f080073;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080074;
    public static final int abc_text_cursor_material = 0x7f080075;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080076;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080077;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080078;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080079;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08007a;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08007b;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08007c;
    public static final int abc_textfield_search_material = 0x7f08007d;
    public static final int abc_vector_test = 0x7f08007e;
    /**
     * The values are not contiguous: the field above holds 0x7f08007e and this one 0x7f080088, a
     * jump of ten. No id can be worked out from a neighbour by adding a fixed offset, so each must
     * be taken from its own field.
     */
    public static final int avd_hide_password = 0x7f080088;
    public static final int avd_show_password = 0x7f080089;
    public static final int btn_checkbox_checked_mtrl = 0x7f080091;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080092;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080093;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080094;
    public static final int btn_radio_off_mtrl = 0x7f080095;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080096;
    public static final int btn_radio_on_mtrl = 0x7f080097;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080098;
    /**
     * The gap widens here: 0x7f080098 above and 0x7f0800d5 on this line differ by 0x3d, or 61.
     */
    public static final int design_fab_background = 0x7f0800d5;
    public static final int design_ic_visibility = 0x7f0800d6;
    public static final int design_ic_visibility_off = 0x7f0800d7;
    public static final int design_password_eye = 0x7f0800d8;
    public static final int design_snackbar_background = 0x7f0800d9;
    /**
     * The ic_ fields are spread thinly: this one is 0x7f080117 and the next is 0x7f080160, 73
     * apart, while the two after that sit only one apart.
     */
    public static final int ic_arrow_back_black_24 = 0x7f080117;
    public static final int ic_clear_black_24 = 0x7f080160;
    public static final int ic_clock_black_24dp = 0x7f080161;
    public static final int ic_keyboard_black_24dp = 0x7f08019e;
    public static final int ic_m3_chip_check = 0x7f0801a7;
    public static final int ic_m3_chip_checked_circle = 0x7f0801a8;
    public static final int ic_m3_chip_close = 0x7f0801a9;
    public static final int ic_mtrl_checked_circle = 0x7f0801b7;
    public static final int ic_mtrl_chip_checked_black = 0x7f0801b8;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801b9;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801ba;
    public static final int ic_search_black_24 = 0x7f080206;
    public static final int m3_avd_hide_password = 0x7f08027d;
    public static final int m3_avd_show_password = 0x7f08027e;
    public static final int m3_bottom_sheet_drag_handle = 0x7f08027f;
    public static final int m3_password_eye = 0x7f080280;
    public static final int m3_popupmenu_background_overlay = 0x7f080281;
    public static final int m3_radiobutton_ripple = 0x7f080282;
    public static final int m3_selection_control_ripple = 0x7f080283;
    public static final int m3_tabs_background = 0x7f080284;
    public static final int m3_tabs_line_indicator = 0x7f080285;
    public static final int m3_tabs_rounded_line_indicator = 0x7f080286;
    public static final int m3_tabs_transparent_background = 0x7f080287;
    public static final int material_cursor_drawable = 0x7f080288;
    public static final int material_ic_calendar_black_24dp = 0x7f080289;
    public static final int material_ic_clear_black_24dp = 0x7f08028a;
    public static final int material_ic_edit_black_24dp = 0x7f08028b;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08028c;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08028d;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08028e;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08028f;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080290;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080291;
    /**
     * The gap from the field above is 0x7f080291 to 0x7f0802f0, a difference of 95.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f0802f0;
    public static final int mtrl_checkbox_button = 0x7f0802f1;
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0802f2;
    public static final int mtrl_checkbox_button_icon = 0x7f0802f3;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0802f4;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0802f5;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0802f6;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0802f7;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0802f8;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0802f9;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0802fa;
    public static final int mtrl_dialog_background = 0x7f0802fb;
    public static final int mtrl_dropdown_arrow = 0x7f0802fc;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0802fd;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0802fe;
    public static final int mtrl_ic_cancel = 0x7f0802ff;
    public static final int mtrl_ic_check_mark = 0x7f080300;
    public static final int mtrl_ic_checkbox_checked = 0x7f080301;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080302;
    public static final int mtrl_ic_error = 0x7f080303;
    public static final int mtrl_ic_indeterminate = 0x7f080304;
    public static final int mtrl_navigation_bar_item_background = 0x7f080305;
    public static final int mtrl_popupmenu_background = 0x7f080306;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080307;
    public static final int mtrl_switch_thumb = 0x7f080308;
    public static final int mtrl_switch_thumb_checked = 0x7f080309;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f08030a;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08030b;
    public static final int mtrl_switch_thumb_pressed = 0x7f08030c;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f08030d;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08030e;
    public static final int mtrl_switch_thumb_unchecked = 0x7f08030f;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080310;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080311;
    public static final int mtrl_switch_track = 0x7f080312;
    public static final int mtrl_switch_track_decoration = 0x7f080313;
    public static final int mtrl_tabs_default_indicator = 0x7f080314;
    /**
     * A small gap of three from 0x7f080314 above; values are not assigned one per line even inside
     * short runs.
     */
    public static final int navigation_empty_icon = 0x7f080317;
    public static final int notification_action_background = 0x7f08031a;
    public static final int notification_bg = 0x7f08031f;
    public static final int notification_bg_low = 0x7f080320;
    public static final int notification_bg_low_normal = 0x7f080321;
    public static final int notification_bg_low_pressed = 0x7f080322;
    public static final int notification_bg_normal = 0x7f080323;
    public static final int notification_bg_normal_pressed = 0x7f080324;
    public static final int notification_icon_background = 0x7f080325;
    public static final int notification_template_icon_bg = 0x7f08032f;
    public static final int notification_template_icon_low_bg = 0x7f080330;
    public static final int notification_tile_bg = 0x7f080331;
    public static final int notify_panel_notification_icon_bg = 0x7f080332;
    /**
     * The last large gap in the class: 0x7f080332 above and 0x7f080399 here are 103 apart.
     */
    public static final int test_level_drawable = 0x7f080399;
    public static final int tooltip_frame_dark = 0x7f0803a1;
    /**
     * This is the largest value in the class; its lower half is 0x03a2, or 930. From 48 up to 930
     * every lower half fits in 16 bits, so the upper half stays 0x7f08 throughout.
     */
    public static final int tooltip_frame_light = 0x7f0803a2;
}
