package fastscroll.ui;

// Dimension resource ids.
public final class DimenResources {
    /**
     * These are Android resource ids, not sizes in pixels; resolve them through Resources before
     * using them as dimensions.
     */
    public final static int compat_button_inset_horizontal_material = 2131165617;
    public final static int compat_button_inset_vertical_material = 2131165618;
    public final static int compat_button_padding_horizontal_material = 2131165619;
    public final static int compat_button_padding_vertical_material = 2131165620;
    public final static int compat_control_corner_material = 2131165621;
    public final static int compat_notification_large_icon_max_height = 2131165622;
    public final static int compat_notification_large_icon_max_width = 2131165623;
    public final static int fastscroll_bubble_padding = 2131165708;
    public final static int fastscroll_bubble_padding_small = 2131165709;
    public final static int fastscroll_bubble_radius = 2131165710;
    public final static int fastscroll_bubble_radius_small = 2131165711;
    public final static int fastscroll_bubble_size = 2131165712;
    public final static int fastscroll_bubble_size_small = 2131165713;
    /**
     * Blank final, assigned in the static block below. Unlike the fields with initialisers, it is
     * not a compile-time constant, so it cannot be a switch case label and callers read it from
     * this class at run time.
     */
    public final static int fastscroll_bubble_text_size;
    public final static int fastscroll_bubble_text_size_small;
    public final static int fastscroll_default_thickness = 2131165716;
    public final static int fastscroll_handle_height = 2131165717;
    public final static int fastscroll_handle_radius = 2131165718;
    public final static int fastscroll_handle_width = 2131165719;
    public final static int fastscroll_margin = 2131165720;
    public final static int fastscroll_minimum_range = 2131165721;
    public final static int fastscroll_scrollbar_margin_bottom;
    public final static int fastscroll_scrollbar_margin_top;
    public final static int fastscroll_scrollbar_padding_end;
    public final static int fastscroll_scrollbar_padding_start = 2131165725;
    public final static int fastscroll_track_width = 2131165726;
    public final static int item_touch_helper_max_drag_scroll_per_frame = 2131165764;
    public final static int item_touch_helper_swipe_escape_max_velocity = 2131165765;
    public final static int item_touch_helper_swipe_escape_velocity = 2131165766;
    public final static int notification_action_icon_size = 2131166685;
    public final static int notification_action_text_size = 2131166686;
    public final static int notification_big_circle_margin = 2131166687;
    public final static int notification_content_margin_start = 2131166688;
    public final static int notification_large_icon_height = 2131166689;
    public final static int notification_large_icon_width = 2131166690;
    public final static int notification_main_column_padding_top = 2131166691;
    public final static int notification_media_narrow_margin = 2131166692;
    public final static int notification_right_icon_size = 2131166693;
    public final static int notification_right_side_padding_top = 2131166694;
    public final static int notification_small_icon_background_padding = 2131166695;
    public final static int notification_small_icon_size_as_large = 2131166696;
    public final static int notification_subtext_size = 2131166697;
    public final static int notification_top_pad = 2131166698;
    public final static int notification_top_pad_large_text = 2131166699;

    static {
        // Java requires each blank final above to be assigned exactly once here before class
        // initialisation completes; a missing or repeated assignment will not compile.
        fastscroll_bubble_text_size = 2131165714;
        fastscroll_bubble_text_size_small = 2131165715;
        fastscroll_scrollbar_margin_bottom = 2131165722;
        fastscroll_scrollbar_margin_top = 2131165723;
        fastscroll_scrollbar_padding_end = 2131165724;
    }
}
