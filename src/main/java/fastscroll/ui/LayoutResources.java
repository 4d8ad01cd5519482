package fastscroll.ui;

public final class LayoutResources {
    /**
     * Blank final layout id, assigned in the static block, so it is not a compile-time constant.
     */
    public final static int fast_scroller;
    public final static int notification_action = 2131624392;
    public final static int notification_action_tombstone = 2131624393;
    public final static int notification_template_custom_big = 2131624400;
    public final static int notification_template_icon_group = 2131624401;
    public final static int notification_template_part_chronometer = 2131624405;
    public final static int notification_template_part_time = 2131624406;

    static {
        // Must be the only assignment of this field.
        fast_scroller = 2131624079;
    }
}
