/*
 * Gives each layout name a fixed int id as a public static final field, with no methods or state
 * beyond these fields. Most fields are set to an int literal, which makes them compile-time
 * constants that javac copies into every class that reads them; changing one of these values means
 * recompiling those readers. Two fields are blank finals set in the static initializer, so reading
 * them goes through this class at run time and first causes its static initialization. The final
 * modifier stops the class from being subclassed.
 */
package app.resources;

/**
 * Holds only static fields, so callers read ids as LayoutResourceIds.name and never need an
 * instance.
 */
public final class LayoutResourceIds {
  /**
   * Blank final with no value here; the static block below must assign it exactly once, or the
   * class fails to compile.
   */
  public static final int client_certificate_spinner;

  /**
   * Also a blank final set in the static block. Unlike the literal fields, it cannot serve as a
   * switch case label or an annotation value, because it is not a constant expression.
   */
  public static final int dialog_progress;

  /**
   * From here until the static block, the literal values rise in declaration order with no value
   * used twice. For example, abc_action_bar_title_item is 2131623936 and abc_tooltip is
   * 2131623963, a difference of 27 across the first 28 fields, so those ids run one after another.
   */
  public static final int abc_action_bar_title_item = 2131623936;

  public static final int abc_action_bar_up_container = 2131623937;

  public static final int abc_action_menu_item_layout = 2131623938;

  public static final int abc_action_menu_layout = 2131623939;

  public static final int abc_action_mode_bar = 2131623940;

  public static final int abc_action_mode_close_item_material = 2131623941;

  public static final int abc_activity_chooser_view = 2131623942;

  public static final int abc_activity_chooser_view_list_item = 2131623943;

  public static final int abc_alert_dialog_button_bar_material = 2131623944;

  public static final int abc_alert_dialog_material = 2131623945;

  public static final int abc_alert_dialog_title_material = 2131623946;

  public static final int abc_cascading_menu_item_layout = 2131623947;

  public static final int abc_dialog_title_material = 2131623948;

  public static final int abc_expanded_menu_layout = 2131623949;

  public static final int abc_list_menu_item_checkbox = 2131623950;

  public static final int abc_list_menu_item_icon = 2131623951;

  public static final int abc_list_menu_item_layout = 2131623952;

  public static final int abc_list_menu_item_radio = 2131623953;

  public static final int abc_popup_menu_header_item_layout = 2131623954;

  public static final int abc_popup_menu_item_layout = 2131623955;

  public static final int abc_screen_content_include = 2131623956;

  public static final int abc_screen_simple = 2131623957;

  public static final int abc_screen_simple_overlay_action_mode = 2131623958;

  public static final int abc_screen_toolbar = 2131623959;

  public static final int abc_search_dropdown_item_icons_2line = 2131623960;

  public static final int abc_search_view = 2131623961;

  public static final int abc_select_dialog_material = 2131623962;

  public static final int abc_tooltip = 2131623963;

  /**
   * The value jumps from 2131623963 to 2131624018 here; 2131624022, assigned later to
   * client_certificate_spinner, falls inside the gap that follows this field.
   */
  public static final int browser_actions_context_menu_page = 2131624018;

  public static final int browser_actions_context_menu_row = 2131624019;

  public static final int custom_dialog = 2131624037;

  public static final int design_bottom_navigation_item = 2131624040;

  public static final int design_bottom_sheet_dialog = 2131624041;

  public static final int design_layout_snackbar = 2131624042;

  public static final int design_layout_snackbar_include = 2131624043;

  public static final int design_layout_tab_icon = 2131624044;

  public static final int design_layout_tab_text = 2131624045;

  public static final int design_menu_item_action_area = 2131624046;

  public static final int design_navigation_item = 2131624047;

  public static final int design_navigation_item_header = 2131624048;

  public static final int design_navigation_item_separator = 2131624049;

  public static final int design_navigation_item_subheader = 2131624050;

  public static final int design_navigation_menu = 2131624051;

  public static final int design_navigation_menu_item = 2131624052;

  public static final int design_text_input_end_icon = 2131624053;

  public static final int design_text_input_start_icon = 2131624054;

  /**
   * expand_button is 2131624078, and fast_scroller, declared after the static block, takes the
   * next value, 2131624079. A new id must not collide with either of them.
   */
  public static final int expand_button = 2131624078;

  public static final int image_frame = 2131624169;

  /**
   * Values 2131624280 through 2131624298 run together across the m3_ and material_ fields, except
   * 2131624284, which no field in this class uses.
   */
  public static final int m3_alert_dialog = 2131624280;

  public static final int m3_alert_dialog_actions = 2131624281;

  public static final int m3_alert_dialog_title = 2131624282;

  public static final int m3_auto_complete_simple_item = 2131624283;

  public static final int material_chip_input_combo = 2131624285;

  public static final int material_clock_display = 2131624286;

  public static final int material_clock_display_divider = 2131624287;

  public static final int material_clock_period_toggle = 2131624288;

  public static final int material_clock_period_toggle_land = 2131624289;

  public static final int material_clockface_textview = 2131624290;

  public static final int material_clockface_view = 2131624291;

  public static final int material_radial_view_group = 2131624292;

  public static final int material_textinput_timepicker = 2131624293;

  public static final int material_time_chip = 2131624294;

  public static final int material_time_input = 2131624295;

  public static final int material_timepicker = 2131624296;

  public static final int material_timepicker_dialog = 2131624297;

  public static final int material_timepicker_textinput_display = 2131624298;

  /**
   * The mtrl_ fields take 30 consecutive values, from 2131624360 to 2131624389.
   */
  public static final int mtrl_alert_dialog = 2131624360;

  public static final int mtrl_alert_dialog_actions = 2131624361;

  public static final int mtrl_alert_dialog_title = 2131624362;

  public static final int mtrl_alert_select_dialog_item = 2131624363;

  public static final int mtrl_alert_select_dialog_multichoice = 2131624364;

  public static final int mtrl_alert_select_dialog_singlechoice = 2131624365;

  public static final int mtrl_auto_complete_simple_item = 2131624366;

  public static final int mtrl_calendar_day = 2131624367;

  public static final int mtrl_calendar_day_of_week = 2131624368;

  public static final int mtrl_calendar_days_of_week = 2131624369;

  public static final int mtrl_calendar_horizontal = 2131624370;

  public static final int mtrl_calendar_month = 2131624371;

  public static final int mtrl_calendar_month_labeled = 2131624372;

  public static final int mtrl_calendar_month_navigation = 2131624373;

  public static final int mtrl_calendar_months = 2131624374;

  public static final int mtrl_calendar_vertical = 2131624375;

  public static final int mtrl_calendar_year = 2131624376;

  public static final int mtrl_layout_snackbar = 2131624377;

  public static final int mtrl_layout_snackbar_include = 2131624378;

  public static final int mtrl_navigation_rail_item = 2131624379;

  public static final int mtrl_picker_actions = 2131624380;

  public static final int mtrl_picker_dialog = 2131624381;

  public static final int mtrl_picker_fullscreen = 2131624382;

  public static final int mtrl_picker_header_dialog = 2131624383;

  public static final int mtrl_picker_header_fullscreen = 2131624384;

  public static final int mtrl_picker_header_selection_text = 2131624385;

  public static final int mtrl_picker_header_title_text = 2131624386;

  public static final int mtrl_picker_header_toggle = 2131624387;

  public static final int mtrl_picker_text_input_date = 2131624388;

  public static final int mtrl_picker_text_input_date_range = 2131624389;

  /**
   * The notification_ fields are spread out (392, 393, 400, 401, 405 and 406 above 2131624000), so
   * a new id placed between them must still avoid every value already used.
   */
  public static final int notification_action = 2131624392;

  public static final int notification_action_tombstone = 2131624393;

  public static final int notification_template_custom_big = 2131624400;

  public static final int notification_template_icon_group = 2131624401;

  public static final int notification_template_part_chronometer = 2131624405;

  public static final int notification_template_part_time = 2131624406;

  public static final int oauth_webview = 2131624408;

  /**
   * The preference_ ids skip several values, for example 2131624467 between preference_category
   * and preference_category_material, so their order here does not give a continuous range.
   */
  public static final int preference = 2131624465;

  public static final int preference_category = 2131624466;

  public static final int preference_category_material = 2131624468;

  public static final int preference_dialog_edittext = 2131624470;

  public static final int preference_dropdown = 2131624471;

  public static final int preference_dropdown_material = 2131624472;

  public static final int preference_information = 2131624473;

  public static final int preference_information_material = 2131624474;

  public static final int preference_list_fragment = 2131624476;

  public static final int preference_material = 2131624477;

  public static final int preference_recyclerview = 2131624481;

  public static final int preference_widget_checkbox = 2131624482;

  public static final int preference_widget_seekbar = 2131624483;

  public static final int preference_widget_seekbar_material = 2131624484;

  public static final int preference_widget_switch = 2131624485;

  public static final int preference_widget_switch_compat = 2131624486;

  public static final int select_dialog_item_material = 2131624492;

  public static final int select_dialog_multichoice_material = 2131624493;

  public static final int select_dialog_singlechoice_material = 2131624494;

  /**
   * support_simple_spinner_dropdown_item, at 2131624498, is the largest value in this class.
   */
  public static final int support_simple_spinner_dropdown_item = 2131624498;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // This runs once during class initialization, before any other class can read this field, so
    // readers never see it unassigned. Its value lies between browser_actions_context_menu_row
    // (2131624019) and custom_dialog (2131624037).
    client_certificate_spinner = 2131624022;
    // The value 2131624062 lies between design_text_input_start_icon (2131624054) and
    // expand_button (2131624078), so it does not collide with any literal-initialized field.
    dialog_progress = 2131624062;
  }
    // from the repeats of this class merged in
    public static final int fast_scroller = 2131624079;
}
