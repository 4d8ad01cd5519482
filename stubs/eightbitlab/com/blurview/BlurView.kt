/*
 * Stands in for the BlurView library (eightbitlab.com.blurview, not served), which the e-mail
 * account rows name: a frame whose enabled "blur" is a plain veil over what lies behind it (the
 * frame-clear drawable, then a translucent overlay colour) instead of a blurred copy.
 */
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

interface BlurAlgorithm

class RenderEffectBlur : BlurAlgorithm

class RenderScriptBlur(context: Context) : BlurAlgorithm

interface BlurViewFacade {
    fun setBlurEnabled(enabled: Boolean): BlurViewFacade
    fun setFrameClearDrawable(frameClearDrawable: Drawable?): BlurViewFacade
    fun setBlurRadius(radius: Float): BlurViewFacade
    fun setOverlayColor(overlayColor: Int): BlurViewFacade
}

class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), BlurViewFacade {
    var isBlurEnabled = true
        private set
    private var frameClear: Drawable? = null
    private var overlayColor = 0xB3FFFFFF.toInt()

    init {
        setWillNotDraw(false)
    }

    fun setupWith(rootView: ViewGroup, algorithm: BlurAlgorithm): BlurViewFacade = this

    override fun setBlurEnabled(enabled: Boolean) = apply { isBlurEnabled = enabled; invalidate() }
    override fun setFrameClearDrawable(frameClearDrawable: Drawable?) = apply { frameClear = frameClearDrawable; invalidate() }
    override fun setBlurRadius(radius: Float) = this
    override fun setOverlayColor(overlayColor: Int) = apply { this.overlayColor = overlayColor; invalidate() }

    override fun onDraw(canvas: Canvas) {
        if (!isBlurEnabled) return
        frameClear?.let { it.setBounds(0, 0, width, height); it.draw(canvas) }
        canvas.drawColor(overlayColor)
    }
}
