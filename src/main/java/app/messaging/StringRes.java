/*
 * Declares static final int constants, one per name, with nothing else but an empty public
 * constructor. Each is a compile-time constant, so the Java compiler copies its value into every
 * class that reads it, and a changed value reaches those callers only once they are recompiled. No
 * two names share a value, so each number maps back to exactly one name.
 */
package app.messaging;

public final class StringRes
{
    /**
     * The abc_ constants take consecutive values from 2132083179, the lowest in the class, up to
     * 2132083205, one apart with no gaps and in alphabetical order, so a new entry cannot take a
     * value inside this run without colliding with an existing one.
     */
    public static final int abc_action_bar_home_description = 2132083179;
    public static final int abc_action_bar_up_description = 2132083180;
    public static final int abc_action_menu_overflow_description = 2132083181;
    public static final int abc_action_mode_done = 2132083182;
    public static final int abc_activity_chooser_view_see_all = 2132083183;
    public static final int abc_activitychooserview_choose_application = 2132083184;
    public static final int abc_capital_off = 2132083185;
    public static final int abc_capital_on = 2132083186;
    public static final int abc_menu_alt_shortcut_label = 2132083187;
    public static final int abc_menu_ctrl_shortcut_label = 2132083188;
    public static final int abc_menu_delete_shortcut_label = 2132083189;
    public static final int abc_menu_enter_shortcut_label = 2132083190;
    public static final int abc_menu_function_shortcut_label = 2132083191;
    public static final int abc_menu_meta_shortcut_label = 2132083192;
    public static final int abc_menu_shift_shortcut_label = 2132083193;
    public static final int abc_menu_space_shortcut_label = 2132083194;
    public static final int abc_menu_sym_shortcut_label = 2132083195;
    public static final int abc_prepend_shortcut_label = 2132083196;
    public static final int abc_search_hint = 2132083197;
    public static final int abc_searchview_description_clear = 2132083198;
    public static final int abc_searchview_description_query = 2132083199;
    public static final int abc_searchview_description_search = 2132083200;
    public static final int abc_searchview_description_submit = 2132083201;
    public static final int abc_searchview_description_voice = 2132083202;
    public static final int abc_shareactionprovider_share_with = 2132083203;
    public static final int abc_shareactionprovider_share_with_application = 2132083204;
    public static final int abc_toolbar_collapse_description = 2132083205;
    /**
     * After the abc_ run the values keep rising but jump, for example from 2132083205 straight to
     * 2132083301 here, so a constant's value cannot be worked out from its neighbour's.
     */
    public static final int appbar_scrolling_view_behavior = 2132083301;
    public static final int auto_select_apn = 2132083333;
    public static final int auto_select_failed = 2132083334;
    public static final int auto_select_multiple_apns = 2132083335;
    public static final int bottom_sheet_behavior = 2132083359;
    public static final int bottomsheet_action_expand_halfway = 2132083362;
    public static final int character_counter_content_description = 2132083407;
    public static final int character_counter_overflowed_content_description = 2132083408;
    public static final int character_counter_pattern = 2132083409;
    public static final int clear_text_end_icon_content_description = 2132083418;
    public static final int error = 2132083601;
    public static final int error_icon_content_description = 2132083606;
    public static final int exposed_dropdown_menu_content_description = 2132083618;
    public static final int fab_transformation_scrim_behavior = 2132083620;
    public static final int fab_transformation_sheet_behavior = 2132083621;
    public static final int hide_bottom_view_on_scroll_behavior = 2132083698;
    public static final int icon_content_description = 2132083702;
    public static final int item_view_role_description = 2132083715;
    /**
     * The m3_ constants form a second unbroken run, 2132083800 through 2132083814, fifteen values
     * for fifteen names.
     */
    public static final int m3_ref_typeface_brand_medium = 2132083800;
    public static final int m3_ref_typeface_brand_regular = 2132083801;
    public static final int m3_ref_typeface_plain_medium = 2132083802;
    public static final int m3_ref_typeface_plain_regular = 2132083803;
    public static final int m3_sys_motion_easing_emphasized = 2132083804;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2132083805;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2132083806;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2132083807;
    public static final int m3_sys_motion_easing_legacy = 2132083808;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2132083809;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2132083810;
    public static final int m3_sys_motion_easing_linear = 2132083811;
    public static final int m3_sys_motion_easing_standard = 2132083812;
    public static final int m3_sys_motion_easing_standard_accelerate = 2132083813;
    public static final int m3_sys_motion_easing_standard_decelerate = 2132083814;
    /**
     * Within the material_ names the sequence skips 2132083820 and 2132083832, and no constant
     * anywhere in this class holds either of those values.
     */
    public static final int material_clock_display_divider = 2132083818;
    public static final int material_clock_toggle_content_description = 2132083819;
    public static final int material_hour_selection = 2132083821;
    public static final int material_hour_suffix = 2132083822;
    public static final int material_minute_selection = 2132083823;
    public static final int material_minute_suffix = 2132083824;
    public static final int material_motion_easing_accelerated = 2132083825;
    public static final int material_motion_easing_decelerated = 2132083826;
    public static final int material_motion_easing_emphasized = 2132083827;
    public static final int material_motion_easing_linear = 2132083828;
    public static final int material_motion_easing_standard = 2132083829;
    public static final int material_slider_range_end = 2132083830;
    public static final int material_slider_range_start = 2132083831;
    public static final int material_timepicker_am = 2132083833;
    public static final int material_timepicker_clock_mode_description = 2132083834;
    public static final int material_timepicker_hour = 2132083835;
    public static final int material_timepicker_minute = 2132083836;
    public static final int material_timepicker_pm = 2132083837;
    public static final int material_timepicker_select_time = 2132083838;
    public static final int material_timepicker_text_input_mode_description = 2132083839;
    /**
     * The two message_ constants here are 2132083937 and 2132083941; the third message_ constant,
     * message_queued, sits in the last block at 2132083942, so names sharing a prefix are not
     * always kept together.
     */
    public static final int message_delivered = 2132083937;
    public static final int message_not_delivered = 2132083941;
    public static final int mtrl_badge_numberless_content_description = 2132083963;
    public static final int mtrl_chip_close_icon_content_description = 2132083975;
    public static final int mtrl_exceed_max_badge_number_content_description = 2132083976;
    public static final int mtrl_exceed_max_badge_number_suffix = 2132083977;
    /**
     * The mtrl_picker_ run from 2132083978 to 2132084014 skips 2132083980, 2132083982, 2132083989,
     * 2132083994, 2132084003 and 2132084010, so the count of names here is smaller than the span
     * of values.
     */
    public static final int mtrl_picker_a11y_next_month = 2132083978;
    public static final int mtrl_picker_a11y_prev_month = 2132083979;
    public static final int mtrl_picker_announce_current_selection = 2132083981;
    public static final int mtrl_picker_cancel = 2132083983;
    public static final int mtrl_picker_confirm = 2132083984;
    public static final int mtrl_picker_date_header_selected = 2132083985;
    public static final int mtrl_picker_date_header_title = 2132083986;
    public static final int mtrl_picker_date_header_unselected = 2132083987;
    public static final int mtrl_picker_day_of_week_column_header = 2132083988;
    public static final int mtrl_picker_invalid_format = 2132083990;
    public static final int mtrl_picker_invalid_format_example = 2132083991;
    public static final int mtrl_picker_invalid_format_use = 2132083992;
    public static final int mtrl_picker_invalid_range = 2132083993;
    public static final int mtrl_picker_navigate_to_year_description = 2132083995;
    public static final int mtrl_picker_out_of_range = 2132083996;
    public static final int mtrl_picker_range_header_only_end_selected = 2132083997;
    public static final int mtrl_picker_range_header_only_start_selected = 2132083998;
    public static final int mtrl_picker_range_header_selected = 2132083999;
    public static final int mtrl_picker_range_header_title = 2132084000;
    public static final int mtrl_picker_range_header_unselected = 2132084001;
    public static final int mtrl_picker_save = 2132084002;
    public static final int mtrl_picker_text_input_date_hint = 2132084004;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2132084005;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2132084006;
    public static final int mtrl_picker_text_input_day_abbr = 2132084007;
    public static final int mtrl_picker_text_input_month_abbr = 2132084008;
    public static final int mtrl_picker_text_input_year_abbr = 2132084009;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2132084011;
    public static final int mtrl_picker_toggle_to_day_selection = 2132084012;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2132084013;
    public static final int mtrl_picker_toggle_to_year_selection = 2132084014;
    public static final int mtrl_timepicker_confirm = 2132084024;
    public static final int ok = 2132084121;
    public static final int password_toggle_content_description = 2132084203;
    public static final int path_password_eye = 2132084204;
    public static final int path_password_eye_mask_strike_through = 2132084205;
    public static final int path_password_eye_mask_visible = 2132084206;
    public static final int path_password_strike_through = 2132084207;
    public static final int search_menu_title = 2132084471;
    public static final int status_bar_notification_info_overflow = 2132084553;
    /**
     * This is the highest value in the class; every other constant, including those in the block
     * below, is smaller.
     */
    public static final int write_settings_permission = 2132084708;
    /**
     * Up to write_settings_permission the list is sorted both by name and by ascending value;
     * these last ten start over at 2132083552 and ascend again, alphabetical among themselves, so
     * the file as a whole is sorted neither by name nor by value.
     */
    public static final int dl_failure_notification = 2132083552;
    public static final int download_later = 2132083554;
    public static final int invalid_destination = 2132083709;
    public static final int message_queued = 2132083942;
    public static final int no_apn = 2132084041;
    public static final int no_subject = 2132084061;
    /**
     * The three service_ constants take the consecutive values 2132084503, 2132084504 and
     * 2132084505.
     */
    public static final int service_message_not_found = 2132084503;
    public static final int service_network_problem = 2132084504;
    public static final int service_not_activated = 2132084505;
    public static final int unknown_sender = 2132084658;

	/**
	 * The constructor does nothing, and since every member is static an instance carries no data.
	 */
	public StringRes()
	{return;}
}
