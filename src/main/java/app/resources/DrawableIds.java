/*
 * Holds integer identifiers for drawable resources as static final int fields of one class; other
 * code reads them by field name and hands the number on. Most fields get an inline literal, which
 * makes them compile-time constants that the compiler copies into any class that uses them. Nine
 * fields are left blank and assigned only in the static initializer, so they are plain static
 * fields read from this class at run time. The last group of fields is written in hexadecimal, but
 * those values fall in the same numeric range as the decimal ones.
 */
package app.resources;

/**
 * The class has no methods: it holds only static final int fields and one static initializer, so
 * its whole meaning lies in the values of those fields.
 */
public final class DrawableIds 
{

    /**
     * The decimal fields from here to tooltip_frame_light rise in value in the same order as they
     * appear, starting at 2131230768. The values are not dense, so adding one to a field's value
     * does not reliably give another field of this class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230768;

    public static final int abc_action_bar_item_background_material = 2131230769;

    public static final int abc_btn_borderless_material = 2131230770;

    public static final int abc_btn_check_material = 2131230771;

    public static final int abc_btn_check_material_anim = 2131230772;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230773;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230774;

    public static final int abc_btn_colored_material = 2131230775;

    public static final int abc_btn_default_mtrl_shape = 2131230776;

    public static final int abc_btn_radio_material = 2131230777;

    public static final int abc_btn_radio_material_anim = 2131230778;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230779;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230780;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230781;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230782;

    public static final int abc_cab_background_internal_bg = 2131230783;

    public static final int abc_cab_background_top_material = 2131230784;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230785;

    public static final int abc_control_background_material = 2131230786;

    public static final int abc_dialog_material_background = 2131230787;

    public static final int abc_edit_text_material = 2131230788;

    public static final int abc_ic_ab_back_material = 2131230789;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230790;

    public static final int abc_ic_clear_material = 2131230791;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230792;

    public static final int abc_ic_go_search_api_material = 2131230793;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230794;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230795;

    public static final int abc_ic_menu_overflow_material = 2131230796;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230797;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230798;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230799;

    public static final int abc_ic_search_api_material = 2131230800;

    public static final int abc_ic_voice_search_api_material = 2131230801;

    public static final int abc_item_background_holo_dark = 2131230802;

    public static final int abc_item_background_holo_light = 2131230803;

    public static final int abc_list_divider_material = 2131230804;

    public static final int abc_list_divider_mtrl_alpha = 2131230805;

    public static final int abc_list_focused_holo = 2131230806;

    public static final int abc_list_longpressed_holo = 2131230807;

    public static final int abc_list_pressed_holo_dark = 2131230808;

    public static final int abc_list_pressed_holo_light = 2131230809;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230810;

    public static final int abc_list_selector_background_transition_holo_light = 2131230811;

    public static final int abc_list_selector_disabled_holo_dark = 2131230812;

    public static final int abc_list_selector_disabled_holo_light = 2131230813;

    public static final int abc_list_selector_holo_dark = 2131230814;

    public static final int abc_list_selector_holo_light = 2131230815;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230816;

    public static final int abc_popup_background_mtrl_mult = 2131230817;

    public static final int abc_ratingbar_indicator_material = 2131230818;

    public static final int abc_ratingbar_material = 2131230819;

    public static final int abc_ratingbar_small_material = 2131230820;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230821;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230822;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230823;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230824;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230825;

    public static final int abc_seekbar_thumb_material = 2131230826;

    public static final int abc_seekbar_tick_mark_material = 2131230827;

    public static final int abc_seekbar_track_material = 2131230828;

    public static final int abc_spinner_mtrl_am_alpha = 2131230829;

    public static final int abc_spinner_textfield_background_material = 2131230830;

    public static final int abc_star_black_48dp = 2131230831;

    public static final int abc_star_half_black_48dp = 2131230832;

    public static final int abc_switch_thumb_material = 2131230833;

    public static final int abc_switch_track_mtrl_alpha = 2131230834;

    public static final int abc_tab_indicator_material = 2131230835;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230836;

    public static final int abc_text_cursor_material = 2131230837;

    public static final int abc_text_select_handle_left_mtrl = 2131230838;

    public static final int abc_text_select_handle_middle_mtrl = 2131230839;

    public static final int abc_text_select_handle_right_mtrl = 2131230840;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230841;

    public static final int abc_textfield_default_mtrl_alpha = 2131230842;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230843;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230844;

    public static final int abc_textfield_search_material = 2131230845;

    /**
     * Example of a gap: abc_vector_test is 2131230846 and the next field, avd_hide_password, is
     * 2131230856, so the ten values in between belong to no field here.
     */
    public static final int abc_vector_test = 2131230846;

    public static final int avd_hide_password = 2131230856;

    public static final int avd_show_password = 2131230857;

    public static final int btn_checkbox_checked_mtrl = 2131230865;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230866;

    public static final int btn_checkbox_unchecked_mtrl = 2131230867;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230868;

    public static final int btn_radio_off_mtrl = 2131230869;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230870;

    public static final int btn_radio_on_mtrl = 2131230871;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230872;

    /**
     * btn_radio_on_to_off_mtrl_animation is 2131230872 and this field is 2131230933; four of the
     * values in that gap, 2131230959 to 2131230962, are taken by the fastscroll fields declared at
     * the end of the class.
     */
    public static final int design_fab_background = 2131230933;

    public static final int design_ic_visibility = 2131230934;

    public static final int design_ic_visibility_off = 2131230935;

    public static final int design_password_eye = 2131230936;

    public static final int design_snackbar_background = 2131230937;

    public static final int ic_action_cancel_launchersize = 2131230983;

    public static final int ic_action_cancel_launchersize_light = 2131230984;

    public static final int ic_arrow_down = 2131231002;

    public static final int ic_arrow_down_24dp = 2131231003;

    public static final int ic_call_answer = 2131231026;

    public static final int ic_call_answer_low = 2131231027;

    public static final int ic_call_answer_video = 2131231028;

    public static final int ic_call_answer_video_low = 2131231029;

    /**
     * The value 2131231030, between ic_call_answer_video_low and this field, is not used by any
     * field here.
     */
    public static final int ic_call_decline = 2131231031;

    public static final int ic_call_decline_low = 2131231032;

    public static final int ic_clear = 2131231071;

    public static final int ic_clock_black_24dp = 2131231073;

    public static final int ic_keyboard_black_24dp = 2131231134;

    public static final int ic_launcher_background = 2131231135;

    public static final int ic_launcher_foreground = 2131231136;

    public static final int ic_m3_chip_check = 2131231143;

    public static final int ic_m3_chip_checked_circle = 2131231144;

    public static final int ic_m3_chip_close = 2131231145;

    public static final int ic_mtrl_checked_circle = 2131231159;

    public static final int ic_mtrl_chip_checked_black = 2131231160;

    public static final int ic_mtrl_chip_checked_circle = 2131231161;

    public static final int ic_mtrl_chip_close_circle = 2131231162;

    public static final int ic_notification_icon = 2131231176;

    /**
     * This field has no initializer, so Java requires the static initializer to assign it exactly
     * once. Because it is not a compile-time constant, it cannot serve as a switch case label or
     * an annotation value, and callers read its current value from this class instead of a copied
     * literal. Its value, 2131231210, lies between ic_notification_icon and
     * m3_popupmenu_background_overlay, so its place in the list still matches its value.
     */
    public static final int ic_push_notification;

    public static final int m3_popupmenu_background_overlay = 2131231361;

    public static final int m3_radiobutton_ripple = 2131231362;

    public static final int m3_selection_control_ripple = 2131231363;

    public static final int m3_tabs_background = 2131231364;

    public static final int m3_tabs_line_indicator = 2131231365;

    public static final int m3_tabs_rounded_line_indicator = 2131231366;

    public static final int m3_tabs_transparent_background = 2131231367;

    public static final int material_cursor_drawable = 2131231368;

    public static final int material_ic_calendar_black_24dp = 2131231369;

    public static final int material_ic_clear_black_24dp = 2131231370;

    public static final int material_ic_edit_black_24dp = 2131231371;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231372;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231373;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231374;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231375;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231376;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231377;

    public static final int mtrl_dialog_background = 2131231483;

    public static final int mtrl_dropdown_arrow = 2131231484;

    public static final int mtrl_ic_arrow_drop_down = 2131231485;

    public static final int mtrl_ic_arrow_drop_up = 2131231486;

    public static final int mtrl_ic_cancel = 2131231487;

    public static final int mtrl_ic_error = 2131231491;

    public static final int mtrl_navigation_bar_item_background = 2131231493;

    public static final int mtrl_popupmenu_background = 2131231494;

    public static final int mtrl_popupmenu_background_overlay = 2131231495;

    public static final int mtrl_tabs_default_indicator = 2131231508;

    public static final int navigation_empty_icon = 2131231511;

    /**
     * This field is assigned 2131231513 in the static initializer, which falls between
     * navigation_empty_icon (2131231511) and notification_action_background (2131231514).
     * Deferring the assignment therefore breaks neither the ascending value order nor the
     * declaration order.
     */
    public static final int notification_action_archive;

    public static final int notification_action_background = 2131231514;

    /**
     * This field and the next three blank fields get the run 2131231515 to 2131231518. Together
     * with notification_action_background at 2131231514, they fill the block up to notification_bg
     * at 2131231519 with no gap.
     */
    public static final int notification_action_delete;

    public static final int notification_action_mark_as_read;

    public static final int notification_action_mark_as_spam;

    public static final int notification_action_reply;

    public static final int notification_bg = 2131231519;

    public static final int notification_bg_low = 2131231520;

    public static final int notification_bg_low_normal = 2131231521;

    public static final int notification_bg_low_pressed = 2131231522;

    public static final int notification_bg_normal = 2131231523;

    public static final int notification_bg_normal_pressed = 2131231524;

    public static final int notification_icon_background = 2131231525;

    /**
     * This field is assigned 2131231526, directly below notification_icon_check_mail_anim_0. The
     * six anim fields take 2131231527 to 2131231532, and the two blank fields after them take
     * 2131231533 and 2131231534, so these nine values are consecutive even though they are set in
     * two different places.
     */
    public static final int notification_icon_check_mail;

    /**
     * The suffixes 0 to 5 follow the value order, so the values of these six fields increase by
     * one each.
     */
    public static final int notification_icon_check_mail_anim_0 = 2131231527;

    public static final int notification_icon_check_mail_anim_1 = 2131231528;

    public static final int notification_icon_check_mail_anim_2 = 2131231529;

    public static final int notification_icon_check_mail_anim_3 = 2131231530;

    public static final int notification_icon_check_mail_anim_4 = 2131231531;

    public static final int notification_icon_check_mail_anim_5 = 2131231532;

    public static final int notification_icon_new_mail;

    public static final int notification_icon_warning;

    public static final int notification_template_icon_bg = 2131231535;

    public static final int notification_template_icon_low_bg = 2131231536;

    public static final int notification_tile_bg = 2131231537;

    public static final int notify_panel_notification_icon_bg = 2131231538;

    public static final int preference_list_divider_material = 2131231585;

    public static final int test_level_drawable = 2131231641;

    public static final int tooltip_frame_dark = 2131231649;

    public static final int tooltip_frame_light = 2131231650;

    // Assigned here rather than inline, so these are not compile-time constants
    static {
        // The initializer runs once, when the class is initialized. Reading an inline-initialized
        // field such as ic_clear does not trigger that initialization, because its value is
        // already copied into the caller, but reading any of these nine fields does. Any new blank
        // final field must get its single assignment here, or the class will not compile.
        ic_push_notification = 2131231210;
        notification_action_archive = 2131231513;
        notification_action_delete = 2131231515;
        notification_action_mark_as_read = 2131231516;
        notification_action_mark_as_spam = 2131231517;
        notification_action_reply = 2131231518;
        notification_icon_check_mail = 2131231526;
        notification_icon_new_mail = 2131231533;
        notification_icon_warning = 2131231534;
    }
    // from the repeats of this class merged in
    public static final int ic_arrow_back_black_24 = 0x7f080117;
    /**
     * The hexadecimal notation does not change the values. The field just above is 0x7f080117,
     * which is 2131230720 plus 279, or 2131230999, between ic_action_cancel_launchersize_light
     * (2131230984) and ic_arrow_down (2131231002). This field is 0x7f080160, or 2131231072, which
     * sits between ic_clear (2131231071) and ic_clock_black_24dp (2131231073).
     */
    public static final int ic_clear_black_24 = 0x7f080160;
    /**
     * 0x7f080206 works out to 2131231238, which is above ic_push_notification (2131231210) and
     * below m3_popupmenu_background_overlay (2131231361).
     */
    public static final int ic_search_black_24 = 0x7f080206;
    /**
     * This field and the next three run from 0x7f08027d to 0x7f080280, which is 2131231357 to
     * 2131231360, the four values just below m3_popupmenu_background_overlay at 2131231361.
     */
    public static final int m3_avd_hide_password = 0x7f08027d;
    public static final int m3_avd_show_password = 0x7f08027e;
    public static final int m3_bottom_sheet_drag_handle = 0x7f08027f;
    public static final int m3_password_eye = 0x7f080280;
    /**
     * 0x7f0802f0 is 2131231472. The ten mtrl_checkbox_button fields that follow run from
     * 0x7f0802f1 to 0x7f0802fa, which is 2131231473 to 2131231482, and end one below
     * mtrl_dialog_background at 2131231483.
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
    /**
     * 0x7f080300 to 0x7f080302 are 2131231488 to 2131231490, which fit between mtrl_ic_cancel
     * (2131231487) and mtrl_ic_error (2131231491). The next field, 0x7f080304, is 2131231492, so
     * 0x7f080303 is taken by no field here.
     */
    public static final int mtrl_ic_check_mark = 0x7f080300;
    public static final int mtrl_ic_checkbox_checked = 0x7f080301;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080302;
    public static final int mtrl_ic_indeterminate = 0x7f080304;
    /**
     * The switch fields run from 0x7f080308 to 0x7f080313, which is 2131231496 to 2131231507. They
     * lie between mtrl_popupmenu_background_overlay (2131231495) and mtrl_tabs_default_indicator
     * (2131231508), leaving no gap on either side.
     */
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
    /**
     * These four fields go back to decimal and to lower values, 2131230959 to 2131230962, between
     * design_snackbar_background and ic_action_cancel_launchersize. In this trailing part of the
     * class, declaration order does not follow value order, so a search for a value cannot assume
     * sorted fields.
     */
    public static final int fastscroll_bubble = 2131230959;
    public static final int fastscroll_bubble_small = 2131230960;
    public static final int fastscroll_handle = 2131230961;
    public static final int fastscroll_track = 2131230962;
}
