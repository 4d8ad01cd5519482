package app.spam

import android.view.View
import app.databinding.RecentsPagerBinding
import com.privatia.shield.spam.ui.sms.SpamSmsPagerFragment

/**
 * The spam SMS pager's click on its toolbar's options image (kind 1): the toolbar's options action,
 * which opens the shown page's filter menu. (R8 had merged it with the consent SDK's listeners,
 * which are not in the first commit.)
 */
class IndexedClickListener(
    private val kind: Int,
    private val fragment: SpamSmsPagerFragment,
    private val binding: RecentsPagerBinding,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1 && fragment.isAdded) binding.toolbarBinding.presenter?.onBackClicked?.invoke()
    }
}
