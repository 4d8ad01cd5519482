package blocklist

import androidx.fragment.app.Fragment
import usecases.GetAccountStatus

/**
 * The block list screen as app/di's FragmentInjectorImpl knows it: it sets [getAccountStatus].
 */
class BlockedListFragment : Fragment() {
    lateinit var getAccountStatus: GetAccountStatus
}
