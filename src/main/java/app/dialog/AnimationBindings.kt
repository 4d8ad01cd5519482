package app.dialog

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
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
}
