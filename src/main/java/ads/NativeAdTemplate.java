/*
 * Interface for objects that fill a native ad template view: initialize prepares them, and
 * renderAd lays an ad into the given TemplateView with a background drawable and callbacks for a
 * successful load, a failure and the loaded NativeAd.
 */
package ads;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import com.google.android.gms.ads.nativead.NativeAd;

public interface NativeAdTemplate {
    void initialize();

    void renderAd(@NotNull View view, @NotNull ColorDrawable backgroundDrawable, @NotNull TemplateView templateView, @NotNull Function0<Unit> onLoaded, Function0<Unit> onFailed, Function1<? super NativeAd, Unit> onAdLoaded);

    public final class NativeAdTemplateDefaults {
        /**
         * Passes null for onFailed and onAdLoaded, so callers need to supply only the load
         * callback.
         */
        public static void renderAd(NativeAdTemplate nativeAdTemplate, View view, ColorDrawable backgroundDrawable, TemplateView templateView, Function0 onLoaded) {
            nativeAdTemplate.renderAd(view, backgroundDrawable, templateView, onLoaded, null, null);
        }
    }

}
