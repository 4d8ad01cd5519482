package app.letters;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DpConverter {
    public Context context;

    // Converts dp to pixels from the horizontal dpi; -1 for non-positive input
    public final int toPixels(int dp) {
        if (dp <= 0) {
            return -1;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // This uses xdpi rather than the density scale. For example, xdpi 320 and 10 dp give
        // Math.round(2.0 * 10) = 20 px.
        return Math.round(metrics.xdpi / 160f * dp);
    }
}
