/*
 * Holds named int ids for dimension resources as public static final constants, with no methods
 * and no instance state, so callers simply read the fields and no call order applies. Fields given
 * a literal in their declaration are compile-time constants, so the Java compiler copies their
 * values into any class that uses them, and a changed value here only reaches those classes once
 * they are recompiled. The two fields declared blank get their values in the static initializer
 * instead. Reading either of those goes through this class at run time and first triggers its
 * initialization.
 */
package pg;

/** Dimension resource ids. */
public final class Dimen
{
	/**
	 * The seven compat_ ids form a consecutive run, 2131165617 to 2131165623. Any class compiled
	 * against these fields holds its own copy of the values, so renumbering one here does not
	 * change code that is already compiled.
	 */
	public static final int compat_button_inset_horizontal_material = 2131165617;
	public static final int compat_button_inset_vertical_material = 2131165618;
	public static final int compat_button_padding_horizontal_material = 2131165619;
	public static final int compat_button_padding_vertical_material = 2131165620;
	public static final int compat_control_corner_material = 2131165621;
	public static final int compat_notification_large_icon_max_height = 2131165622;
	public static final int compat_notification_large_icon_max_width = 2131165623;
	/**
	 * These fastscroll_ ids are not consecutive: 2131165716, then 2131165720 and 2131165721. The
	 * gaps are filled by the fastscroll_ fields declared after the static initializer, such as
	 * fastscroll_handle_height at 2131165717. Taken together, both parts give one unbroken run
	 * from 2131165708 to 2131165726.
	 */
	public static final int fastscroll_default_thickness = 2131165716;
	public static final int fastscroll_margin = 2131165720;
	public static final int fastscroll_minimum_range = 2131165721;
	/**
	 * Three consecutive ids, 2131165764 to 2131165766. Like every literal-initialized field here,
	 * they are constant expressions, so they can serve as case labels in a switch.
	 */
	public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165764;
	public static final int item_touch_helper_swipe_escape_max_velocity = 2131165765;
	public static final int item_touch_helper_swipe_escape_velocity = 2131165766;
	/**
	 * The lb_ ids start here at 2131165772 and rise by one per field, in name order, through the
	 * lb_action_ group and the lb_basic_card_ group that ends at 2131165791. Each value is a
	 * separate literal, so a field inserted mid-run would not shift its neighbours and needs its
	 * own unused value.
	 */
	public static final int lb_action_1_line_height = 2131165772;
	public static final int lb_action_2_lines_height = 2131165773;
	public static final int lb_action_button_corner_radius = 2131165774;
	public static final int lb_action_icon_margin = 2131165775;
	public static final int lb_action_padding_horizontal = 2131165776;
	public static final int lb_action_text_size = 2131165777;
	public static final int lb_action_with_icon_padding_end = 2131165778;
	public static final int lb_action_with_icon_padding_start = 2131165779;
	public static final int lb_basic_card_content_text_size = 2131165780;
	public static final int lb_basic_card_info_badge_margin = 2131165781;
	public static final int lb_basic_card_info_badge_size = 2131165782;
	public static final int lb_basic_card_info_height = 2131165783;
	public static final int lb_basic_card_info_height_no_content = 2131165784;
	public static final int lb_basic_card_info_padding_bottom = 2131165785;
	public static final int lb_basic_card_info_padding_horizontal = 2131165786;
	public static final int lb_basic_card_info_padding_top = 2131165787;
	public static final int lb_basic_card_info_text_margin = 2131165788;
	public static final int lb_basic_card_main_height = 2131165789;
	public static final int lb_basic_card_main_width = 2131165790;
	public static final int lb_basic_card_title_text_size = 2131165791;
	/**
	 * The lb_browse_ ids run from 2131165792 to 2131165821. Two of them carry no literal in their
	 * declaration, which keeps them out of constant inlining while their numbers still sit in
	 * sequence.
	 */
	public static final int lb_browse_expanded_row_no_hovercard_bottom_padding = 2131165792;
	public static final int lb_browse_expanded_selected_row_top_padding = 2131165793;
	public static final int lb_browse_header_description_text_size = 2131165794;
	public static final int lb_browse_header_fading_length = 2131165795;
	public static final int lb_browse_header_height = 2131165796;
	public static final int lb_browse_header_padding_end = 2131165797;
	public static final int lb_browse_header_select_duration = 2131165798;
	public static final int lb_browse_header_select_scale = 2131165799;
	public static final int lb_browse_header_text_size = 2131165800;
	public static final int lb_browse_headers_vertical_spacing = 2131165801;
	public static final int lb_browse_headers_width = 2131165802;
	public static final int lb_browse_headers_z = 2131165803;
	public static final int lb_browse_item_horizontal_spacing = 2131165804;
	public static final int lb_browse_item_vertical_spacing = 2131165805;
	public static final int lb_browse_padding_bottom = 2131165806;
	public static final int lb_browse_padding_end = 2131165807;
	public static final int lb_browse_padding_start = 2131165808;
	public static final int lb_browse_padding_top = 2131165809;
	public static final int lb_browse_row_hovercard_description_font_size = 2131165810;
	public static final int lb_browse_row_hovercard_max_width = 2131165811;
	public static final int lb_browse_row_hovercard_title_font_size = 2131165812;
	public static final int lb_browse_rows_fading_edge = 2131165813;
	/**
	 * This is a blank final, so the compiler requires exactly one assignment to it, and the static
	 * initializer makes it. Because its value is not a constant expression, it cannot be a switch
	 * case label. Code that reads it loads the field from this class at run time rather than using
	 * an inlined copy.
	 */
	public static final int lb_browse_rows_margin_start;
	/**
	 * Treated the same as lb_browse_rows_margin_start and given the next id in sequence.
	 */
	public static final int lb_browse_rows_margin_top;
	public static final int lb_browse_section_header_text_size = 2131165816;
	public static final int lb_browse_selected_row_top_padding = 2131165817;
	public static final int lb_browse_title_height = 2131165818;
	public static final int lb_browse_title_icon_height = 2131165819;
	public static final int lb_browse_title_icon_max_width = 2131165820;
	public static final int lb_browse_title_text_size = 2131165821;
	/**
	 * The lb_control_ ids, 2131165822 to 2131165828, follow lb_browse_title_text_size at
	 * 2131165821 directly.
	 */
	public static final int lb_control_button_diameter = 2131165822;
	public static final int lb_control_button_height = 2131165823;
	public static final int lb_control_button_secondary_diameter = 2131165824;
	public static final int lb_control_button_secondary_height = 2131165825;
	public static final int lb_control_button_text_size = 2131165826;
	public static final int lb_control_icon_height = 2131165827;
	public static final int lb_control_icon_width = 2131165828;
	/**
	 * The lb_details_ ids run from 2131165829 to 2131165859. Sorted by name, the lb_details_v2_
	 * group comes next and continues at 2131165860.
	 */
	public static final int lb_details_cover_drawable_parallax_movement = 2131165829;
	public static final int lb_details_description_body_line_spacing = 2131165830;
	public static final int lb_details_description_body_text_size = 2131165831;
	public static final int lb_details_description_subtitle_text_size = 2131165832;
	public static final int lb_details_description_title_baseline = 2131165833;
	public static final int lb_details_description_title_line_spacing = 2131165834;
	public static final int lb_details_description_title_padding_adjust_bottom = 2131165835;
	public static final int lb_details_description_title_padding_adjust_top = 2131165836;
	public static final int lb_details_description_title_resized_text_size = 2131165837;
	public static final int lb_details_description_title_text_size = 2131165838;
	public static final int lb_details_description_under_subtitle_baseline_margin = 2131165839;
	public static final int lb_details_description_under_title_baseline_margin = 2131165840;
	public static final int lb_details_overview_action_items_spacing = 2131165841;
	public static final int lb_details_overview_action_select_duration = 2131165842;
	public static final int lb_details_overview_actions_fade_size = 2131165843;
	public static final int lb_details_overview_actions_height = 2131165844;
	public static final int lb_details_overview_actions_padding_end = 2131165845;
	public static final int lb_details_overview_actions_padding_start = 2131165846;
	public static final int lb_details_overview_description_margin_bottom = 2131165847;
	public static final int lb_details_overview_description_margin_end = 2131165848;
	public static final int lb_details_overview_description_margin_start = 2131165849;
	public static final int lb_details_overview_description_margin_top = 2131165850;
	public static final int lb_details_overview_height_large = 2131165851;
	public static final int lb_details_overview_height_small = 2131165852;
	public static final int lb_details_overview_image_margin_horizontal = 2131165853;
	public static final int lb_details_overview_image_margin_vertical = 2131165854;
	public static final int lb_details_overview_margin_bottom = 2131165855;
	public static final int lb_details_overview_margin_end = 2131165856;
	public static final int lb_details_overview_margin_start = 2131165857;
	public static final int lb_details_overview_z = 2131165858;
	public static final int lb_details_rows_align_top = 2131165859;
	/**
	 * The lb_details_v2_ ids run from 2131165860 to 2131165871, so they are consecutive with the
	 * lb_details_ run above.
	 */
	public static final int lb_details_v2_actions_height = 2131165860;
	public static final int lb_details_v2_align_pos_for_actions = 2131165861;
	public static final int lb_details_v2_align_pos_for_description = 2131165862;
	public static final int lb_details_v2_blank_height = 2131165863;
	public static final int lb_details_v2_card_height = 2131165864;
	public static final int lb_details_v2_description_margin_end = 2131165865;
	public static final int lb_details_v2_description_margin_start = 2131165866;
	public static final int lb_details_v2_description_margin_top = 2131165867;
	public static final int lb_details_v2_left = 2131165868;
	public static final int lb_details_v2_logo_margin_start = 2131165869;
	public static final int lb_details_v2_logo_max_height = 2131165870;
	public static final int lb_details_v2_logo_max_width = 2131165871;
	/**
	 * Five lb_error_ ids, 2131165872 to 2131165876.
	 */
	public static final int lb_error_image_max_height = 2131165872;
	public static final int lb_error_message_max_width = 2131165873;
	public static final int lb_error_message_text_size = 2131165874;
	public static final int lb_error_under_image_baseline_margin = 2131165875;
	public static final int lb_error_under_message_baseline_margin = 2131165876;
	/**
	 * The lb_guidedactions_ ids run from 2131165877 to 2131165906. The names that share the
	 * lb_guided prefix but sort later, lb_guidedbuttonactions_ and lb_guidedstep_, continue the
	 * run from 2131165907 to 2131165911.
	 */
	public static final int lb_guidedactions_elevation = 2131165877;
	public static final int lb_guidedactions_item_bottom_padding = 2131165878;
	public static final int lb_guidedactions_item_checkmark_diameter = 2131165879;
	public static final int lb_guidedactions_item_delimiter_padding = 2131165880;
	public static final int lb_guidedactions_item_description_font_size = 2131165881;
	public static final int lb_guidedactions_item_disabled_chevron_alpha = 2131165882;
	public static final int lb_guidedactions_item_disabled_description_text_alpha = 2131165883;
	public static final int lb_guidedactions_item_disabled_text_alpha = 2131165884;
	public static final int lb_guidedactions_item_enabled_chevron_alpha = 2131165885;
	public static final int lb_guidedactions_item_end_padding = 2131165886;
	public static final int lb_guidedactions_item_icon_height = 2131165887;
	public static final int lb_guidedactions_item_icon_width = 2131165888;
	public static final int lb_guidedactions_item_space_between_title_and_description = 2131165889;
	public static final int lb_guidedactions_item_start_padding = 2131165890;
	public static final int lb_guidedactions_item_text_width = 2131165891;
	public static final int lb_guidedactions_item_text_width_no_icon = 2131165892;
	public static final int lb_guidedactions_item_title_font_size = 2131165893;
	public static final int lb_guidedactions_item_top_padding = 2131165894;
	public static final int lb_guidedactions_item_unselected_description_text_alpha = 2131165895;
	public static final int lb_guidedactions_item_unselected_text_alpha = 2131165896;
	public static final int lb_guidedactions_list_padding_end = 2131165897;
	public static final int lb_guidedactions_list_padding_start = 2131165898;
	public static final int lb_guidedactions_list_vertical_spacing = 2131165899;
	public static final int lb_guidedactions_section_shadow_width = 2131165900;
	public static final int lb_guidedactions_sublist_bottom_margin = 2131165901;
	public static final int lb_guidedactions_sublist_padding_bottom = 2131165902;
	public static final int lb_guidedactions_sublist_padding_top = 2131165903;
	public static final int lb_guidedactions_vertical_padding = 2131165904;
	public static final int lb_guidedactions_width_weight = 2131165905;
	public static final int lb_guidedactions_width_weight_two_panels = 2131165906;
	public static final int lb_guidedbuttonactions_width_weight = 2131165907;
	public static final int lb_guidedstep_height_weight = 2131165908;
	public static final int lb_guidedstep_height_weight_translucent = 2131165909;
	public static final int lb_guidedstep_keyline = 2131165910;
	public static final int lb_guidedstep_slide_ime_distance = 2131165911;
	/**
	 * A single lb_list_ id at 2131165912, placed between the lb_guidedstep_ and
	 * lb_material_shadow_ runs in both name and value order.
	 */
	public static final int lb_list_row_height = 2131165912;
	public static final int lb_material_shadow_details_z = 2131165913;
	public static final int lb_material_shadow_focused_z = 2131165914;
	public static final int lb_material_shadow_normal_z = 2131165915;
	/**
	 * The lb_onboarding_ ids run consecutively from 2131165916 to 2131165924.
	 */
	public static final int lb_onboarding_content_margin_bottom = 2131165916;
	public static final int lb_onboarding_content_margin_top = 2131165917;
	public static final int lb_onboarding_content_width = 2131165918;
	public static final int lb_onboarding_header_height = 2131165919;
	public static final int lb_onboarding_header_margin_top = 2131165920;
	public static final int lb_onboarding_navigation_height = 2131165921;
	public static final int lb_onboarding_start_button_height = 2131165922;
	public static final int lb_onboarding_start_button_margin_bottom = 2131165923;
	public static final int lb_onboarding_start_button_translation_offset = 2131165924;
	/**
	 * The lb_page_indicator_ ids run consecutively from 2131165925 to 2131165930.
	 */
	public static final int lb_page_indicator_arrow_gap = 2131165925;
	public static final int lb_page_indicator_arrow_radius = 2131165926;
	public static final int lb_page_indicator_arrow_shadow_offset = 2131165927;
	public static final int lb_page_indicator_arrow_shadow_radius = 2131165928;
	public static final int lb_page_indicator_dot_gap = 2131165929;
	public static final int lb_page_indicator_dot_radius = 2131165930;
	/**
	 * The lb_playback_ group is the largest here, with fifty consecutive ids from 2131165931 to
	 * 2131165980. The fields are ordered by name, and each has its own literal. A new field placed
	 * alphabetically inside this block would therefore need an unused value, not a shift of those
	 * after it.
	 */
	public static final int lb_playback_controls_card_height = 2131165931;
	public static final int lb_playback_controls_child_margin_bigger = 2131165932;
	public static final int lb_playback_controls_child_margin_biggest = 2131165933;
	public static final int lb_playback_controls_child_margin_default = 2131165934;
	public static final int lb_playback_controls_margin_bottom = 2131165935;
	public static final int lb_playback_controls_margin_end = 2131165936;
	public static final int lb_playback_controls_margin_start = 2131165937;
	public static final int lb_playback_controls_padding_bottom = 2131165938;
	public static final int lb_playback_controls_time_text_size = 2131165939;
	public static final int lb_playback_controls_z = 2131165940;
	public static final int lb_playback_current_time_margin_start = 2131165941;
	public static final int lb_playback_description_margin_end = 2131165942;
	public static final int lb_playback_description_margin_start = 2131165943;
	public static final int lb_playback_description_margin_top = 2131165944;
	public static final int lb_playback_major_fade_translate_y = 2131165945;
	public static final int lb_playback_media_item_radio_icon_size = 2131165946;
	public static final int lb_playback_media_radio_width_with_padding = 2131165947;
	public static final int lb_playback_media_row_details_selector_width = 2131165948;
	public static final int lb_playback_media_row_horizontal_padding = 2131165949;
	public static final int lb_playback_media_row_radio_selector_width = 2131165950;
	public static final int lb_playback_media_row_selector_round_rect_radius = 2131165951;
	public static final int lb_playback_media_row_separator_height = 2131165952;
	public static final int lb_playback_minor_fade_translate_y = 2131165953;
	public static final int lb_playback_now_playing_bar_height = 2131165954;
	public static final int lb_playback_now_playing_bar_left_margin = 2131165955;
	public static final int lb_playback_now_playing_bar_margin = 2131165956;
	public static final int lb_playback_now_playing_bar_top_margin = 2131165957;
	public static final int lb_playback_now_playing_bar_width = 2131165958;
	public static final int lb_playback_now_playing_view_size = 2131165959;
	public static final int lb_playback_other_rows_center_to_bottom = 2131165960;
	public static final int lb_playback_play_icon_size = 2131165961;
	public static final int lb_playback_time_padding_top = 2131165962;
	public static final int lb_playback_total_time_margin_end = 2131165963;
	public static final int lb_playback_transport_control_info_margin_bottom = 2131165964;
	public static final int lb_playback_transport_control_row_padding_bottom = 2131165965;
	public static final int lb_playback_transport_controlbar_margin_start = 2131165966;
	public static final int lb_playback_transport_hero_thumbs_height = 2131165967;
	public static final int lb_playback_transport_hero_thumbs_width = 2131165968;
	public static final int lb_playback_transport_image_height = 2131165969;
	public static final int lb_playback_transport_image_margin_end = 2131165970;
	public static final int lb_playback_transport_progressbar_active_bar_height = 2131165971;
	public static final int lb_playback_transport_progressbar_active_radius = 2131165972;
	public static final int lb_playback_transport_progressbar_bar_height = 2131165973;
	public static final int lb_playback_transport_progressbar_height = 2131165974;
	public static final int lb_playback_transport_thumbs_bottom_margin = 2131165975;
	public static final int lb_playback_transport_thumbs_height = 2131165976;
	public static final int lb_playback_transport_thumbs_margin = 2131165977;
	public static final int lb_playback_transport_thumbs_width = 2131165978;
	public static final int lb_playback_transport_time_margin = 2131165979;
	public static final int lb_playback_transport_time_margin_top = 2131165980;
	/**
	 * The lone lb_rounded_ id, 2131165981, sits between the playback and search groups.
	 */
	public static final int lb_rounded_rect_corner_radius = 2131165981;
	/**
	 * The lb_search_bar_ and lb_search_browse_ ids run consecutively from 2131165982 to
	 * 2131166001. The lb_search_orb_ ids then continue the sequence up to 2131166008.
	 */
	public static final int lb_search_bar_edit_text_margin_start = 2131165982;
	public static final int lb_search_bar_height = 2131165983;
	public static final int lb_search_bar_hint_margin_start = 2131165984;
	public static final int lb_search_bar_icon_height = 2131165985;
	public static final int lb_search_bar_icon_margin_start = 2131165986;
	public static final int lb_search_bar_icon_width = 2131165987;
	public static final int lb_search_bar_inner_margin_bottom = 2131165988;
	public static final int lb_search_bar_inner_margin_top = 2131165989;
	public static final int lb_search_bar_items_height = 2131165990;
	public static final int lb_search_bar_items_layout_margin_top = 2131165991;
	public static final int lb_search_bar_items_margin_start = 2131165992;
	public static final int lb_search_bar_items_width = 2131165993;
	public static final int lb_search_bar_padding_start = 2131165994;
	public static final int lb_search_bar_padding_top = 2131165995;
	public static final int lb_search_bar_speech_orb_margin_start = 2131165996;
	public static final int lb_search_bar_speech_orb_size = 2131165997;
	public static final int lb_search_bar_text_size = 2131165998;
	public static final int lb_search_bar_unfocused_text_size = 2131165999;
	public static final int lb_search_browse_row_padding_start = 2131166000;
	public static final int lb_search_browse_rows_align_top = 2131166001;
	/**
	 * The lb_search_orb_ ids, 2131166002 to 2131166008, follow lb_search_browse_rows_align_top
	 * with no gap.
	 */
	public static final int lb_search_orb_focused_z = 2131166002;
	public static final int lb_search_orb_margin_bottom = 2131166003;
	public static final int lb_search_orb_margin_end = 2131166004;
	public static final int lb_search_orb_margin_start = 2131166005;
	public static final int lb_search_orb_margin_top = 2131166006;
	public static final int lb_search_orb_size = 2131166007;
	public static final int lb_search_orb_unfocused_z = 2131166008;
	/**
	 * This is the last lb_ id, 2131166009. The next field jumps to 2131166685, so the lb_ set ends
	 * here.
	 */
	public static final int lb_vertical_grid_padding_bottom = 2131166009;
	/**
	 * The notification_ ids are fifteen consecutive values, from 2131166685 to 2131166699.
	 */
	public static final int notification_action_icon_size = 2131166685;
	public static final int notification_action_text_size = 2131166686;
	public static final int notification_big_circle_margin = 2131166687;
	public static final int notification_content_margin_start = 2131166688;
	public static final int notification_large_icon_height = 2131166689;
	public static final int notification_large_icon_width = 2131166690;
	public static final int notification_main_column_padding_top = 2131166691;
	public static final int notification_media_narrow_margin = 2131166692;
	public static final int notification_right_icon_size = 2131166693;
	public static final int notification_right_side_padding_top = 2131166694;
	public static final int notification_small_icon_background_padding = 2131166695;
	public static final int notification_small_icon_size_as_large = 2131166696;
	public static final int notification_subtext_size = 2131166697;
	public static final int notification_top_pad = 2131166698;
	public static final int notification_top_pad_large_text = 2131166699;
	/**
	 * The picker_ ids run from 2131166834 to 2131166837. The subtitle_ ids, 2131166862 to
	 * 2131166865, follow and close the block of literal-initialized fields declared before the
	 * static initializer.
	 */
	public static final int picker_column_horizontal_padding = 2131166834;
	public static final int picker_item_height = 2131166835;
	public static final int picker_item_spacing = 2131166836;
	public static final int picker_separator_horizontal_padding = 2131166837;
	public static final int subtitle_corner_radius = 2131166862;
	public static final int subtitle_outline_width = 2131166863;
	public static final int subtitle_shadow_offset = 2131166864;
	public static final int subtitle_shadow_radius = 2131166865;

	/**
	 * This block runs once, when the class is initialized, before any code can read the two blank
	 * finals. Java's definite-assignment rule makes it a compile error to remove either assignment
	 * or to assign either field twice.
	 */
	static
	{
		// 2131165814 and 2131165815 fill the gap between lb_browse_rows_fading_edge at 2131165813
		// and lb_browse_section_header_text_size at 2131165816, which keeps the lb_browse_ run
		// unbroken.
		lb_browse_rows_margin_start = 2131165814;
		lb_browse_rows_margin_top = 2131165815;
	}
    // from the repeats of this class merged in
    public static final int fastscroll_bubble_padding = 2131165708;
    /**
     * These fields come after the static initializer but are still compile-time constants. Their
     * position in the source therefore affects neither when they hold their values nor whether
     * callers inline them. Source order only matters for fields that the static initializer
     * assigns.
     */
    public static final int fastscroll_bubble_padding_small = 2131165709;
    public static final int fastscroll_bubble_radius = 2131165710;
    public static final int fastscroll_bubble_radius_small = 2131165711;
    public static final int fastscroll_bubble_size = 2131165712;
    public static final int fastscroll_bubble_size_small = 2131165713;
    public static final int fastscroll_handle_height = 2131165717;
    public static final int fastscroll_handle_radius = 2131165718;
    public static final int fastscroll_handle_width = 2131165719;
    public static final int fastscroll_scrollbar_padding_start = 2131165725;
    public static final int fastscroll_track_width = 2131165726;
    /**
     * From here the ids drop back below those just above: 2131165714 follows 2131165726.
     * Declaration order therefore does not match numeric order, so code should not rely on one to
     * find the other.
     */
    public static final int fastscroll_bubble_text_size = 2131165714;
    public static final int fastscroll_bubble_text_size_small = 2131165715;
    public static final int fastscroll_scrollbar_margin_bottom = 2131165722;
    public static final int fastscroll_scrollbar_margin_top = 2131165723;
    public static final int fastscroll_scrollbar_padding_end = 2131165724;
}
