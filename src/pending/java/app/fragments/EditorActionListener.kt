/*
 * With type 0 the target is an EmailFormBinding, and the IME "next" action moves focus from the
 * email field to the password field and returns true; other actions return false so default
 * handling runs. Any other type passes the event to SendMessageManager.h.
 */
package app.fragments

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.databinding.EmailFormBinding
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager

class EditorActionListener(
  private val target: Any,
  private val type: Int
) : TextView.OnEditorActionListener {
  override fun onEditorAction(
    v: TextView,
    actionId: Int,
    e: KeyEvent?
  ): Boolean = when (type) {
    0 -> {
      (target as EmailFormBinding).run {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          passwordEdit.requestFocus()
          true
        } else {
          false
        }
      }
    }
    else -> SendMessageManager.h(
        target as SendMessageManager,
        v,
        actionId,
        e
    )
  }
}
