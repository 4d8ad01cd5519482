/*
 * Builds the pager tabs, creating each one from its class in `tabs` and passing it a serialized
 * `Type` chosen by position.
 */
package app.spam

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.privatia.shield.spam.ui.sms.SpamSmsPagerFragment
import stml.shield.stmlsmscommon.data.model.Type

class SpamSmsPagerAdapter(
    fragment: SpamSmsPagerFragment,
    private val tabs: List<Pair<Int, Class<out RecentCallsFragment>>>,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = tabs.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun createFragment(position: Int): Fragment {
        // Position 0 and any position above 4 get a null type; positions 1 to 4 map to SALES,
        // SURVEY, SCAM and OTHER.
        val spamSmsType: Type? = when (position) {
            1 -> Type.SALES
            2 -> Type.SURVEY
            3 -> Type.SCAM
            4 -> Type.OTHER
            else -> null
        }

        // newInstance needs a public no-argument constructor on the tab class.
        return tabs[position].second.newInstance().apply {
            arguments = Bundle().apply {
                // A null type is stored as a null string under "spam_sms_type".
                putString("spam_sms_type", spamSmsType?.serialize())
            }
        }
    }
}
