/*
 * One click listener whose behaviour is chosen by kind, and it casts first and second to the types
 * that kind expects.
 */
package app.clicks

import android.view.View
import com.afollestad.easyvideoplayer.EasyVideoPlayer
import com.lansano.otpublishers.headless.UI.DataModels.l_2
import com.lansano.otpublishers.headless.UI.fragment.c1_2

class DelegatingClickListener(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : View.OnClickListener {

    /**
     * Any kind other than 0 takes the second branch. A mismatched argument type throws
     * ClassCastException on click.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> { // VideoFrameClick
                val player = first as EasyVideoPlayer
                val secondArg = second as EasyVideoPlayer

                // h, d and n are consulted only when player.W is false, while J.onClickVideoFrame
                // runs on every click.
                if (!player.W) {
                    if (player.h()) {
                        player.d()
                    } else {
                        player.n()
                    }
                }
                player.J.onClickVideoFrame(secondArg)
            }

            else -> { // vendor list data click
                // The branch forwards second to fragment.w unchanged.
                val fragment = first as c1_2
                val data = second as l_2

                fragment.w(data)
            }
        }
    }
}
