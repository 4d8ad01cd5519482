/*
 * Holds named int constants that other code reads by name. Most are compile-time constants given
 * inline. Six are blank finals set in the static block, and Java compiles references to those
 * differently.
 */
package fastscroll.ui;

public final class IdResources {
    /**
     * Inline constant values are copied into the classes that read them, so a change here reaches
     * those callers only after they are recompiled too.
     */
    public final static int action_container = 2131427923;
    public final static int action_divider = 2131427925;
    public final static int action_image = 2131427930;
    public final static int action_text = 2131427939;
    public final static int actions = 2131427946;
    public final static int async = 2131427999;
    public final static int blocking = 2131428068;
    public final static int bottom = 2131428072;
    public final static int chronometer = 2131428152;
    public final static int end = 2131428429;
    /**
     * Declared without a value, so it must be assigned exactly once in the static block; omitting
     * that assignment or assigning twice is a compile error.
     */
    public final static int fast_scroller;
    public final static int fastscroll_bubble;
    public final static int fastscroll_handle;
    public final static int fastscroll_scrollbar;
    public final static int fastscroll_track;
    public final static int forever = 2131428478;
    public final static int gone = 2131428504;
    public final static int icon = 2131428585;
    public final static int icon_group = 2131428588;
    public final static int info = 2131428612;
    public final static int invisible = 2131428624;
    public final static int italic = 2131428627;
    public final static int item_touch_helper_previous_elevation = 2131428643;
    public final static int left = 2131428691;
    public final static int line1 = 2131428704;
    public final static int line3 = 2131428705;
    public final static int none = 2131428957;
    public final static int normal = 2131428958;
    public final static int notification_background = 2131428962;
    public final static int notification_main_column = 2131428963;
    public final static int notification_main_column_container = 2131428964;
    public final static int packed = 2131429076;
    public final static int parent = 2131429082;
    public final static int percent = 2131429107;
    /**
     * Like the five fastscroll fields, recycler_view is a blank final that only the static block
     * assigns.
     */
    public final static int recycler_view;
    public final static int right = 2131429194;
    public final static int right_icon = 2131429196;
    public final static int right_side = 2131429197;
    public final static int small = 2131429324;
    public final static int spread = 2131429355;
    public final static int spread_inside = 2131429356;
    public final static int start = 2131429368;
    public final static int tag_transition_group = 2131429420;
    public final static int tag_unhandled_key_event_manager = 2131429421;
    public final static int tag_unhandled_key_listeners = 2131429422;
    public final static int text = 2131429425;
    public final static int text2 = 2131429427;
    public final static int time = 2131429454;
    public final static int title = 2131429459;
    public final static int top = 2131429477;
    public final static int wrap = 2131429672;

    static {
        fast_scroller = 2131428447;
        fastscroll_bubble = 2131428448;
        fastscroll_handle = 2131428449;
        fastscroll_scrollbar = 2131428450;
        fastscroll_track = 2131428451;
        recycler_view = 2131429171;
    }
}
