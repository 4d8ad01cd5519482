package fastscroll.ui;

/**
 * Android drawable resource ids; pass them to drawable lookups rather than treating them as
 * images.
 */
public final class DrawableResources {
    /**
     * Blank final set in the static block, so it is not a compile-time constant.
     */
    public final static int fastscroll_bubble;
    public final static int fastscroll_bubble_small;
    public final static int fastscroll_handle;
    public final static int fastscroll_track;
    public final static int notification_action_background = 2131231514;
    public final static int notification_bg = 2131231519;
    public final static int notification_bg_low = 2131231520;
    public final static int notification_bg_low_normal = 2131231521;
    public final static int notification_bg_low_pressed = 2131231522;
    public final static int notification_bg_normal = 2131231523;
    public final static int notification_bg_normal_pressed = 2131231524;
    public final static int notification_icon_background = 2131231525;
    public final static int notification_template_icon_bg = 2131231535;
    public final static int notification_template_icon_low_bg = 2131231536;
    public final static int notification_tile_bg = 2131231537;
    public final static int notify_panel_notification_icon_bg = 2131231538;

    static {
        // Each blank final above must be assigned exactly once here.
        fastscroll_bubble = 2131230959;
        fastscroll_bubble_small = 2131230960;
        fastscroll_handle = 2131230961;
        fastscroll_track = 2131230962;
    }
}
