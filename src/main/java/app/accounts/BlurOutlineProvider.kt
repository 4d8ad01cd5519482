package app.accounts

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips an account row's blur view to its bounds with rounded corners (written from AccountListAdapter). */
class BlurOutlineProvider(private val blurView: View) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, blurView.width, blurView.height, blurView.height / 2f)
    }
}
