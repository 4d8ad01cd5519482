/*
 * A clickable text span that draws a link from a LinkStyle, with colours falling back to the
 * theme's link builder style. It forwards pre-click and click to the style's listeners along with
 * its url.
 */
package text.link

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleableRes
import kotlin.math.roundToInt

internal class LinkSpan(context: Context, val style: LinkStyle) : BaseLinkSpan() {
  /**
   * A style colour of 0 means unset, so the theme's default link colour is used.
   */
  val linkColor: Int = if (style.linkColor == 0) {
    resolveAttrColor(R.styleable.LinkBuilder_defaultLinkColor, context)
  } else {
    style.linkColor
  }
  val highlightTextColor: Int = if (style.highlightColor == 0) {
    resolveAttrColor(R.styleable.LinkBuilder_defaultTextColorOfHighlightedLink, context)
        .let { if (it == LinkStyle.UNSET_COLOR) linkColor else it }
  } else {
    style.highlightColor
  }

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    ds.isUnderlineText = style.underline
    ds.isFakeBoldText = style.bold
    ds.color = if (isPressed) highlightTextColor else linkColor
    ds.bgColor = if (isPressed) {
      // The pressed background is the link colour with its alpha scaled: alpha 255 and
      // backgroundAlpha 0.2 give 51.
      Color.argb(
          (Color.alpha(linkColor) * style.backgroundAlpha).roundToInt(),
          Color.red(linkColor), Color.green(linkColor), Color.blue(linkColor))
    } else {
      0x00000000
    }
    style.typeface?.let { ds.typeface = it }
  }

  override fun dispatchPreClick(widget: TextView) {
    // The listeners are not called when the style has no url.
    style.url?.let { style.preClickListener?.onPreClick(it) }
    super.dispatchPreClick(widget)
  }

  override fun onClick(widget: View) {
    style.url?.let { style.clickListener?.onClick(it) }
    super.onClick(widget)
  }

  companion object {
    fun resolveAttrColor(
        @StyleableRes attr: Int,
        context: Context,
    ): Int {
      // Resolve the style referenced by the theme's linkBuilderStyle attribute
      val value = TypedValue()
      context.theme.resolveAttribute(R.attr.linkBuilderStyle, value, true)
      return context
          .obtainStyledAttributes(value.resourceId, R.styleable.LinkBuilder)
          .run {
            // The TypedArray is recycled after reading, and an attribute absent from the style
            // yields UNSET_COLOR.
            getColor(attr, LinkStyle.UNSET_COLOR).also { recycle() }
          }
    }
  }
}
