package yh

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** A letter avatar: the name's first letter on a circle whose colour follows a seed. */
class AvatarDrawableBuilder private constructor(private val letter: String, private val color: Int) : Drawable() {
    enum class AvatarMode { MEDIUM, LIGHT }
    enum class AvatarShape { CIRCLE }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var paintAlpha = 255

    override fun draw(canvas: Canvas) {
        val r = bounds.width().coerceAtMost(bounds.height()) / 2f
        paint.color = color
        paint.alpha = paintAlpha
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), r, paint)
        paint.color = Color.DKGRAY
        paint.alpha = paintAlpha
        paint.textSize = r
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() + r / 3, paint)
    }

    override fun setAlpha(alpha: Int) { paintAlpha = alpha; paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    class Builder {
        var mode = AvatarMode.MEDIUM
        var shape = AvatarShape.CIRCLE
        var fallbackText = ""
        var context: Context? = null
        private var name = ""
        private var seed = 0

        fun mode(mode: AvatarMode) = apply { this.mode = mode }
        fun shape(shape: AvatarShape) = apply { this.shape = shape }
        fun text(text: String) = apply { fallbackText = text }
        fun context(context: Context) = apply { this.context = context }
        fun setText(text: String) = apply { name = text }
        fun setSeed(seed: Int) = apply { this.seed = seed }
        fun setName(name: String) = setText(name)
        fun setColorIndex(index: Int) = setSeed(index)

        fun build(): Drawable {
            val hue = Math.floorMod(seed, 360).toFloat()
            val hsv = if (mode == AvatarMode.LIGHT) floatArrayOf(hue, 0.25f, 0.95f) else floatArrayOf(hue, 0.5f, 0.8f)
            return AvatarDrawableBuilder(name.take(1).ifEmpty { fallbackText }.uppercase(), Color.HSVToColor(hsv))
        }
    }
}
