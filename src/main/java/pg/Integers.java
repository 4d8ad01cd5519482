/*
 * Holds named int ids for integer resources as constants. One field is assigned in the static
 * initializer, so it is read from this class at run time rather than inlined.
 */
package pg;

/** Integer resource ids. */
public final class Integers
{
	public static final int lb_browse_header_unselect_alpha = 2131361792;
	public static final int lb_browse_rows_scale;
	public static final int lb_focus_zoom_factor_large = 2131361794;
	public static final int lb_focus_zoom_factor_medium = 2131361795;
	public static final int lb_focus_zoom_factor_small = 2131361796;
	public static final int lb_focus_zoom_factor_xsmall = 2131361797;
	public static final int lb_search_bar_speech_orb_max_level_zoom = 2131361798;
	public static final int lb_search_orb_focused_zoom = 2131361799;
	public static final int lb_view_active_level = 2131361800;
	public static final int lb_view_dimmed_level = 2131361801;

	static
	{
		// This id lies between its neighbours 2131361792 and 2131361794.
		lb_browse_rows_scale = 2131361793;
	}
}
