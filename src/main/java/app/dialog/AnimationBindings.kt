package app.dialog

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView

/** The app's binding adapters that the data bindings call (written from the bindings). */
object AnimationBindings {

    /** Plays a raw animation in its view (a LottieAnimationView in the layout). */
    @JvmStatic
    fun setRawAnimation(view: ImageView, @RawRes animation: Int) {
        (view as LottieAnimationView).apply {
            setAnimation(animation)
            playAnimation()
        }
    }

    /** Tints a label's or button's background with a colour (0 when the item has none). */
    @JvmStatic
    fun setBackgroundTint(view: View, @ColorInt color: Int) {
        view.backgroundTintList = ColorStateList.valueOf(color)
    }

    /** Tints an origin label's background with the origin's colour (transparent for none): the recent mails' rows. */
    @JvmStatic
    fun setTint(view: View, @ColorInt color: Int) = setBackgroundTint(view, color)

    /** The same tint under the recent SMS rows' name. */
    @JvmStatic
    fun setColor(view: View, @ColorInt color: Int) = setBackgroundTint(view, color)

    /** Colours a button's text (the account screen's subscription button: accent, or the error colour to cancel). */
    @JvmStatic
    fun setTextColor(view: TextView, @ColorInt color: Int) = view.setTextColor(color)
}
