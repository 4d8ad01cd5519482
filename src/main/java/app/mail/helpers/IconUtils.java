/*
 * Makes a shortcut IconCompat from a bitmap, returning null when the bitmap is null.
 */
package app.mail.helpers;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import xyz.fenvaria.messenger.shared.util.AndroidVersionUtil;
import xyz.fenvaria.messenger.shared.util.ImageUtils;

public final class IconUtils {
    @TargetApi(Build.VERSION_CODES.O)
    public static IconCompat toShortcutIcon(Bitmap bitmap) {
        IconCompat shortcutIcon;
        if (bitmap == null) {
            return null;
        }
        // When AndroidVersionUtil reports Android O, the bitmap becomes an adaptive icon as it is;
        // otherwise it is clipped to a circle first, and a null clip gives a null icon.
        if (AndroidVersionUtil.INSTANCE.isAndroidO()) {
            shortcutIcon = IconCompat.createWithAdaptiveBitmap(bitmap);
        } else {
            Bitmap clip = ImageUtils.INSTANCE.clipToCircle(bitmap);
            shortcutIcon = clip == null ? null : IconCompat.createWithBitmap(clip);
        }
        return shortcutIcon;
    }
}
