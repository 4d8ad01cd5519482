package xyz.fenvaria.messenger.shared.view.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The messenger's text view for names, dates and message bodies; AppCompat draws its emoji. */
class EmojiableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
