/*
 * Holds a flat table of named int constants, one per string key, so other code can refer to each
 * key by name instead of by its raw number. There are no methods, no mutable state and no call
 * order. Each field is a compile-time constant, so javac copies its value into every class that
 * reads it. Those readers keep the old number until they are recompiled after a value here
 * changes. The names are in plain character-code order, and the values rise strictly in that same
 * order. Every value shares the upper sixteen bits 0x7f15, and the values differ only in the lower
 * half.
 */
package app.resources;

/**
 * Marked final, so no class can extend it. Every member is static, so readers write StringIds.name
 * without creating an object. Each field is a constant expression, so readers can use these as
 * case labels in a switch. Because the values rise strictly from first field to last, no two
 * fields are equal, and two labels taken from here can never clash.
 */
public final class StringIds {

    /**
     * The first 27 constants, ending with abc_toolbar_collapse_description, take every value from
     * 0x7f1501eb to 0x7f150205 with none skipped. The difference 0x205 - 0x1eb is 0x1a, which is
     * 26, and adding one for the start gives 27. 0x7f1501eb is also the smallest value in the
     * table.
     */
    public static final int abc_action_bar_home_description = 0x7f1501eb;
    public static final int abc_action_bar_up_description = 0x7f1501ec;
    public static final int abc_action_menu_overflow_description = 0x7f1501ed;
    public static final int abc_action_mode_done = 0x7f1501ee;
    public static final int abc_activity_chooser_view_see_all = 0x7f1501ef;
    public static final int abc_activitychooserview_choose_application = 0x7f1501f0;
    public static final int abc_capital_off = 0x7f1501f1;
    public static final int abc_capital_on = 0x7f1501f2;
    public static final int abc_menu_alt_shortcut_label = 0x7f1501f3;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f1501f4;
    public static final int abc_menu_delete_shortcut_label = 0x7f1501f5;
    public static final int abc_menu_enter_shortcut_label = 0x7f1501f6;
    public static final int abc_menu_function_shortcut_label = 0x7f1501f7;
    public static final int abc_menu_meta_shortcut_label = 0x7f1501f8;
    public static final int abc_menu_shift_shortcut_label = 0x7f1501f9;
    public static final int abc_menu_space_shortcut_label = 0x7f1501fa;
    public static final int abc_menu_sym_shortcut_label = 0x7f1501fb;
    public static final int abc_prepend_shortcut_label = 0x7f1501fc;
    public static final int abc_search_hint = 0x7f1501fd;
    public static final int abc_searchview_description_clear = 0x7f1501fe;
    public static final int abc_searchview_description_query = 0x7f1501ff;
    public static final int abc_searchview_description_search = 0x7f150200;
    public static final int abc_searchview_description_submit = 0x7f150201;
    public static final int abc_searchview_description_voice = 0x7f150202;
    public static final int abc_shareactionprovider_share_with = 0x7f150203;
    public static final int abc_shareactionprovider_share_with_application = 0x7f150204;
    public static final int abc_toolbar_collapse_description = 0x7f150205;
    /**
     * These two continue straight on from the previous run at 0x7f150206 and 0x7f150207. The first
     * 29 fields therefore form one unbroken block of values.
     */
    public static final int ac_transfer_msg_body = 0x7f150206;
    public static final int ac_transfer_msg_subject = 0x7f150207;
    /**
     * A gap lies just before this field: the eight values 0x7f150208 through 0x7f15020f belong to
     * no field. From here to account_setup_basics_show_password_need_lock, the values run unbroken
     * up to 0x7f15021f, giving sixteen fields for sixteen values.
     */
    public static final int account_setup_account_type_imap_action = 0x7f150210;
    public static final int account_setup_account_type_instructions = 0x7f150211;
    public static final int account_setup_account_type_pop_action = 0x7f150212;
    public static final int account_setup_auth_type_encrypted_password = 0x7f150213;
    public static final int account_setup_auth_type_insecure_password = 0x7f150214;
    public static final int account_setup_auth_type_normal_password = 0x7f150215;
    public static final int account_setup_auth_type_tls_client_certificate = 0x7f150216;
    public static final int account_setup_auth_type_xoauth2 = 0x7f150217;
    public static final int account_setup_auto_expand_folder = 0x7f150218;
    public static final int account_setup_bad_uri = 0x7f150219;
    public static final int account_setup_basics_email_hint = 0x7f15021a;
    public static final int account_setup_basics_manual_setup_action = 0x7f15021b;
    public static final int account_setup_basics_password_hint = 0x7f15021c;
    public static final int account_setup_basics_show_password_biometrics_subtitle = 0x7f15021d;
    public static final int account_setup_basics_show_password_biometrics_title = 0x7f15021e;
    public static final int account_setup_basics_show_password_need_lock = 0x7f15021f;
    /**
     * Seven values, 0x7f150220 to 0x7f150226, are skipped before this field. The run then goes
     * from 0x7f150227 to 0x7f15022f and skips 0x7f150230 after
     * account_setup_incoming_imap_path_prefix_label. It resumes at 0x7f150231 and climbs to
     * 0x7f150242, eighteen fields in that second stretch, since 0x242 - 0x231 is 17, plus one.
     */
    public static final int account_setup_incoming_auth_type_label = 0x7f150227;
    public static final int account_setup_incoming_autodetect_namespace_label = 0x7f150228;
    public static final int account_setup_incoming_client_certificate_label = 0x7f150229;
    public static final int account_setup_incoming_compression_label = 0x7f15022a;
    public static final int account_setup_incoming_delete_policy_delete_label = 0x7f15022b;
    public static final int account_setup_incoming_delete_policy_label = 0x7f15022c;
    public static final int account_setup_incoming_delete_policy_markread_label = 0x7f15022d;
    public static final int account_setup_incoming_delete_policy_never_label = 0x7f15022e;
    public static final int account_setup_incoming_imap_path_prefix_label = 0x7f15022f;
    public static final int account_setup_incoming_imap_server_label = 0x7f150231;
    public static final int account_setup_incoming_invalid_setting_combo_notice = 0x7f150232;
    public static final int account_setup_incoming_mobile_label = 0x7f150233;
    public static final int account_setup_incoming_other_label = 0x7f150234;
    public static final int account_setup_incoming_password_label = 0x7f150235;
    public static final int account_setup_incoming_pop_server_label = 0x7f150236;
    public static final int account_setup_incoming_port_label = 0x7f150237;
    public static final int account_setup_incoming_security_label = 0x7f150238;
    public static final int account_setup_incoming_security_none_label = 0x7f150239;
    public static final int account_setup_incoming_security_ssl_label = 0x7f15023a;
    public static final int account_setup_incoming_security_tls_label = 0x7f15023b;
    public static final int account_setup_incoming_subscribed_folders_only_label = 0x7f15023c;
    public static final int account_setup_incoming_username_label = 0x7f15023d;
    public static final int account_setup_incoming_webdav_auth_path_label = 0x7f15023e;
    public static final int account_setup_incoming_webdav_mailbox_path_label = 0x7f15023f;
    public static final int account_setup_incoming_webdav_path_prefix_label = 0x7f150240;
    public static final int account_setup_incoming_webdav_server_label = 0x7f150241;
    public static final int account_setup_incoming_wifi_label = 0x7f150242;
    /**
     * From here the fields mostly stand alone, and the steps between neighbours vary. For example,
     * 0x7f150242 to 0x7f15024c is a step of ten, and the next step, to 0x7f150258, is twelve. A
     * field's value cannot be worked out from its position.
     */
    public static final int advanced = 0x7f15024c;
    public static final int androidx_startup = 0x7f150258;
    public static final int app_name = 0x7f150261;
    public static final int appbar_scrolling_view_behavior = 0x7f150265;
    public static final int bottom_sheet_behavior = 0x7f15029f;
    public static final int bottomsheet_action_expand_halfway = 0x7f1502a2;
    /**
     * Seven fields hold the seven back-to-back values 0x7f1502ad to 0x7f1502b3, one of the few
     * unbroken runs in this middle part of the table.
     */
    public static final int call_notification_answer_action = 0x7f1502ad;
    public static final int call_notification_answer_video_action = 0x7f1502ae;
    public static final int call_notification_decline_action = 0x7f1502af;
    public static final int call_notification_hang_up_action = 0x7f1502b0;
    public static final int call_notification_incoming_text = 0x7f1502b1;
    public static final int call_notification_ongoing_text = 0x7f1502b2;
    public static final int call_notification_screening_text = 0x7f1502b3;
    public static final int character_counter_content_description = 0x7f1502cf;
    public static final int character_counter_overflowed_content_description = 0x7f1502d0;
    public static final int character_counter_pattern = 0x7f1502d1;
    public static final int clear_text_end_icon_content_description = 0x7f1502da;
    public static final int client_certificate_spinner_delete = 0x7f1502db;
    public static final int client_certificate_spinner_empty = 0x7f1502dc;
    /**
     * copy and copy_toast_msg are neighbours in name order, yet they sit eight apart in value, at
     * 0x7f15032b and 0x7f150333. Names that sort close together do not imply values that are close
     * together.
     */
    public static final int copy = 0x7f15032b;
    public static final int copy_toast_msg = 0x7f150333;
    public static final int date = 0x7f15033e;
    public static final int default_identity_description = 0x7f150342;
    public static final int default_signature = 0x7f150345;
    public static final int encrypted_subject = 0x7f150380;
    public static final int error_icon_content_description = 0x7f150396;
    public static final int expand_button_title = 0x7f15039a;
    public static final int exposed_dropdown_menu_content_description = 0x7f1503a2;
    public static final int fab_transformation_scrim_behavior = 0x7f1503a4;
    public static final int fab_transformation_sheet_behavior = 0x7f1503a5;
    public static final int fallback_menu_item_copy_link = 0x7f1503ab;
    public static final int fallback_menu_item_open_in_browser = 0x7f1503ac;
    public static final int fallback_menu_item_share_link = 0x7f1503ad;
    public static final int from = 0x7f1503d1;
    public static final int general_no_sender = 0x7f1503d5;
    public static final int general_no_subject = 0x7f1503d6;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1503f2;
    public static final int icon_content_description = 0x7f1503f6;
    /**
     * inbox holds 0x7f1503f8, a different value from special_mailbox_name_inbox further down, so
     * code must pick the field it actually means.
     */
    public static final int inbox = 0x7f1503f8;
    public static final int integrated_inbox_detail = 0x7f1503fa;
    public static final int integrated_inbox_title = 0x7f1503fb;
    public static final int item_view_role_description = 0x7f150403;
    /**
     * Nine fields sharing one prefix take the nine consecutive values 0x7f150435 to 0x7f15043d.
     * Their order follows plain character-code comparison: author comes before its longer form
     * authorWebsite, and isOpenSource comes before the library-prefixed names.
     */
    public static final int library_android_database_sqlcipher_author = 0x7f150435;
    public static final int library_android_database_sqlcipher_authorWebsite = 0x7f150436;
    public static final int library_android_database_sqlcipher_isOpenSource = 0x7f150437;
    public static final int library_android_database_sqlcipher_libraryDescription = 0x7f150438;
    public static final int library_android_database_sqlcipher_libraryName = 0x7f150439;
    public static final int library_android_database_sqlcipher_libraryVersion = 0x7f15043a;
    public static final int library_android_database_sqlcipher_libraryWebsite = 0x7f15043b;
    public static final int library_android_database_sqlcipher_licenseLink = 0x7f15043c;
    public static final int library_android_database_sqlcipher_repositoryLink = 0x7f15043d;
    /**
     * Fifteen fields take fifteen consecutive values, 0x7f150458 to 0x7f150466. In character-code
     * order the digit 3 sorts before any letter, which is why this prefix comes ahead of
     * material_.
     */
    public static final int m3_ref_typeface_brand_medium = 0x7f150458;
    public static final int m3_ref_typeface_brand_regular = 0x7f150459;
    public static final int m3_ref_typeface_plain_medium = 0x7f15045a;
    public static final int m3_ref_typeface_plain_regular = 0x7f15045b;
    public static final int m3_sys_motion_easing_emphasized = 0x7f15045c;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f15045d;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f15045e;
    public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f15045f;
    public static final int m3_sys_motion_easing_legacy = 0x7f150460;
    public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f150461;
    public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f150462;
    public static final int m3_sys_motion_easing_linear = 0x7f150463;
    public static final int m3_sys_motion_easing_standard = 0x7f150464;
    public static final int m3_sys_motion_easing_standard_accelerate = 0x7f150465;
    public static final int m3_sys_motion_easing_standard_decelerate = 0x7f150466;
    /**
     * This run has two holes. 0x7f15046c falls between material_clock_toggle_content_description
     * and material_hour_selection, and 0x7f150478 falls between material_slider_range_start and
     * material_timepicker_am. No field here uses either value.
     */
    public static final int material_clock_display_divider = 0x7f15046a;
    public static final int material_clock_toggle_content_description = 0x7f15046b;
    public static final int material_hour_selection = 0x7f15046d;
    public static final int material_hour_suffix = 0x7f15046e;
    public static final int material_minute_selection = 0x7f15046f;
    public static final int material_minute_suffix = 0x7f150470;
    public static final int material_motion_easing_accelerated = 0x7f150471;
    public static final int material_motion_easing_decelerated = 0x7f150472;
    public static final int material_motion_easing_emphasized = 0x7f150473;
    public static final int material_motion_easing_linear = 0x7f150474;
    public static final int material_motion_easing_standard = 0x7f150475;
    public static final int material_slider_range_end = 0x7f150476;
    public static final int material_slider_range_start = 0x7f150477;
    public static final int material_timepicker_am = 0x7f150479;
    public static final int material_timepicker_clock_mode_description = 0x7f15047a;
    public static final int material_timepicker_hour = 0x7f15047b;
    public static final int material_timepicker_minute = 0x7f15047c;
    public static final int material_timepicker_pm = 0x7f15047d;
    public static final int material_timepicker_select_time = 0x7f15047e;
    public static final int material_timepicker_text_input_mode_description = 0x7f15047f;
    /**
     * Eight fields fill 0x7f1504d8 to 0x7f1504df. Before them comes a gap of 88 unused values,
     * 0x7f150480 to 0x7f1504d7, after material_timepicker_text_input_mode_description at
     * 0x7f15047f.
     */
    public static final int message_compose_quote_header_cc = 0x7f1504d8;
    public static final int message_compose_quote_header_from = 0x7f1504d9;
    public static final int message_compose_quote_header_send_date = 0x7f1504da;
    public static final int message_compose_quote_header_separator = 0x7f1504db;
    public static final int message_compose_quote_header_subject = 0x7f1504dc;
    public static final int message_compose_quote_header_to = 0x7f1504dd;
    public static final int message_compose_reply_header_fmt = 0x7f1504de;
    public static final int message_compose_reply_header_fmt_with_date = 0x7f1504df;
    public static final int message_to_fmt = 0x7f1504ea;
    public static final int message_to_label = 0x7f1504eb;
    public static final int mtrl_badge_numberless_content_description = 0x7f1504fb;
    public static final int mtrl_chip_close_icon_content_description = 0x7f150507;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f150508;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f150509;
    /**
     * Inside the mtrl_picker_ fields the values skip 0x7f15050c, 0x7f15050e, 0x7f150515,
     * 0x7f15051a, 0x7f150523 and 0x7f15052a. The span from 0x7f15050a to 0x7f15052e holds 37
     * slots, since 0x24 is 36, plus one. Removing those six holes leaves exactly the 31 fields
     * listed.
     */
    public static final int mtrl_picker_a11y_next_month = 0x7f15050a;
    public static final int mtrl_picker_a11y_prev_month = 0x7f15050b;
    public static final int mtrl_picker_announce_current_selection = 0x7f15050d;
    public static final int mtrl_picker_cancel = 0x7f15050f;
    public static final int mtrl_picker_confirm = 0x7f150510;
    public static final int mtrl_picker_date_header_selected = 0x7f150511;
    public static final int mtrl_picker_date_header_title = 0x7f150512;
    public static final int mtrl_picker_date_header_unselected = 0x7f150513;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f150514;
    public static final int mtrl_picker_invalid_format = 0x7f150516;
    public static final int mtrl_picker_invalid_format_example = 0x7f150517;
    public static final int mtrl_picker_invalid_format_use = 0x7f150518;
    public static final int mtrl_picker_invalid_range = 0x7f150519;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f15051b;
    public static final int mtrl_picker_out_of_range = 0x7f15051c;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f15051d;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f15051e;
    public static final int mtrl_picker_range_header_selected = 0x7f15051f;
    public static final int mtrl_picker_range_header_title = 0x7f150520;
    public static final int mtrl_picker_range_header_unselected = 0x7f150521;
    public static final int mtrl_picker_save = 0x7f150522;
    public static final int mtrl_picker_text_input_date_hint = 0x7f150524;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f150525;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f150526;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f150527;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f150528;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f150529;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f15052b;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f15052c;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f15052d;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f15052e;
    public static final int mtrl_timepicker_confirm = 0x7f150538;
    public static final int nav_app_bar_navigate_up_description = 0x7f150540;
    public static final int nav_app_bar_open_drawer_description = 0x7f150541;
    public static final int next_action = 0x7f150547;
    public static final int not_set = 0x7f150564;
    /**
     * Holes in this stretch are 0x7f150568, 0x7f15056d, 0x7f15056f, 0x7f150571 to 0x7f150573, and
     * 0x7f150584 to 0x7f150586. The values from 0x7f150574 to 0x7f150583 are unbroken and cover
     * sixteen fields.
     */
    public static final int notification_action_archive = 0x7f150566;
    public static final int notification_action_archive_all = 0x7f150567;
    public static final int notification_action_delete = 0x7f150569;
    public static final int notification_action_delete_all = 0x7f15056a;
    public static final int notification_action_mark_all_as_read = 0x7f15056b;
    public static final int notification_action_mark_as_read = 0x7f15056c;
    public static final int notification_action_reply = 0x7f15056e;
    public static final int notification_action_spam = 0x7f150570;
    public static final int notification_additional_messages = 0x7f150574;
    public static final int notification_authentication_error_text = 0x7f150575;
    public static final int notification_authentication_error_title = 0x7f150576;
    public static final int notification_bg_send_ticker = 0x7f150577;
    public static final int notification_bg_send_title = 0x7f150578;
    public static final int notification_bg_sync_ticker = 0x7f150579;
    public static final int notification_bg_sync_title = 0x7f15057a;
    public static final int notification_bg_title_separator = 0x7f15057b;
    public static final int notification_certificate_error_text = 0x7f15057c;
    public static final int notification_certificate_error_title = 0x7f15057d;
    public static final int notification_channel_messages_description = 0x7f15057e;
    public static final int notification_channel_messages_title = 0x7f15057f;
    public static final int notification_channel_miscellaneous_description = 0x7f150580;
    public static final int notification_channel_miscellaneous_title = 0x7f150581;
    public static final int notification_channel_push_description = 0x7f150582;
    public static final int notification_channel_push_title = 0x7f150583;
    public static final int notification_new_one_account_fmt = 0x7f150587;
    public static final int notification_new_title = 0x7f150588;
    /**
     * Eight fields take the eight consecutive values 0x7f1505ad to 0x7f1505b4.
     */
    public static final int openpgp_install_openkeychain_via = 0x7f1505ad;
    public static final int openpgp_key_created = 0x7f1505ae;
    public static final int openpgp_key_selected = 0x7f1505af;
    public static final int openpgp_key_title = 0x7f1505b0;
    public static final int openpgp_key_using = 0x7f1505b1;
    public static final int openpgp_key_using_no_name = 0x7f1505b2;
    public static final int openpgp_list_preference_none = 0x7f1505b3;
    public static final int openpgp_no_key_selected = 0x7f1505b4;
    /**
     * Five consecutive values run from 0x7f1505eb to 0x7f1505ef. The sort puts password_ before
     * path_ because, at the third letter, s comes before t.
     */
    public static final int password_toggle_content_description = 0x7f1505eb;
    public static final int path_password_eye = 0x7f1505ec;
    public static final int path_password_eye_mask_strike_through = 0x7f1505ed;
    public static final int path_password_eye_mask_visible = 0x7f1505ee;
    public static final int path_password_strike_through = 0x7f1505ef;
    /**
     * The jump from 0x7f1505ef to 0x7f150684 is 0x95, which is 149. That leaves 148 unused values
     * between path_password_strike_through and this field, the widest gap in the table.
     */
    public static final int preference_copied = 0x7f150684;
    public static final int preview_encrypted = 0x7f150689;
    /**
     * Five fields take the five consecutive values 0x7f1506a2 to 0x7f1506a6.
     */
    public static final int push_notification_info = 0x7f1506a2;
    public static final int push_notification_state_initializing = 0x7f1506a3;
    public static final int push_notification_state_listening = 0x7f1506a4;
    public static final int push_notification_state_wait_background_sync = 0x7f1506a5;
    public static final int push_notification_state_wait_network = 0x7f1506a6;
    public static final int search_menu_title = 0x7f1506f7;
    public static final int send_failure_subject = 0x7f150711;
    /**
     * These two are adjacent at 0x7f150744 and 0x7f150745. Neither equals the value of inbox,
     * 0x7f1503f8, even though the names overlap.
     */
    public static final int special_mailbox_name_inbox = 0x7f150744;
    public static final int special_mailbox_name_outbox = 0x7f150745;
    public static final int status_bar_notification_info_overflow = 0x7f150749;
    public static final int subject = 0x7f150761;
    public static final int summary_collapsed_preference_list = 0x7f150768;
    /**
     * to sits at 0x7f150784 and unknown_recipient at 0x7f1507b1, a step of 0x2d, which is 45. The
     * steps between neighbours keep varying right to the end of the table.
     */
    public static final int to = 0x7f150784;
    public static final int unknown_recipient = 0x7f1507b1;
    public static final int unknown_sender = 0x7f1507b2;
    /**
     * The last two fields hold the largest values, ending at 0x7f1507c7. The whole table spans
     * 0x7f1507c7 - 0x7f1501eb = 0x5dc, which is 1500 steps and so 1501 possible values, of which
     * 266 are named. Every value is below 0x7fffffff, so each reads as a positive int. A hex
     * literal of 0x80000000 or above would read back as negative.
     */
    public static final int v7_preference_off = 0x7f1507c6;
    public static final int v7_preference_on = 0x7f1507c7;
}
