package app.callback

import android.view.View

/** A view click handed to a binding's listener under the id the binding gave it. */
class OnClickListener(private val listener: Listener, private val sourceId: Int) : View.OnClickListener {
    interface Listener {
        fun onItemClicked(position: Int)
    }

    override fun onClick(v: View?) = listener.onItemClicked(sourceId)
}
