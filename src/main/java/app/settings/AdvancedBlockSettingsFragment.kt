/*
 * Builds a screen with one row per account type and navigates to that type's item settings screen
 * once a selection arrives. onCreateView inflates a LinearLayoutCompat root and appends a
 * data-bound row for each default AccountType. All rows share one TypeSelector built from this
 * fragment. onViewCreated observes the TypeViewModel state, and a Selected state navigates with
 * the type's settings string.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.DataBoundFragmentBinding
import app.mail.helpers.navigateSafely
import com.privatia.shield.R
import model.AccountType

class AdvancedBlockSettingsFragment : BaseInjectedFragment() {

    val viewModelProvider by viewModels<TypeViewModel>()

    companion object {
        const val defaultIndex = 0
    }

    interface AdvancedBlockItemListener {
        fun onItemSelected(item: AccountType<*>)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = (inflater
        .inflate(R.layout.fragment_block_settings_advanced, container, false)
        ?: throw NullPointerException("rootView"))
        .let { it as LinearLayoutCompat }
        .also { rootView ->

            val screenState = TypeSelector(this)
            // Rows appear in this list's order, and each row's binding gets its own model plus the
            // shared selector.
            listOf<AccountType<*>>(
                AccountType.Advanced.DEFAULT,
                AccountType.Email.DEFAULT,
                AccountType.Sms.DEFAULT,
                AccountType.SettingsHolder.DEFAULT,
                AccountType.Phone.DEFAULT,
                AccountType.Custom.DEFAULT,
                AccountType.Other.DEFAULT,
            ).forEach { model -> rootView.addView(DataBoundFragmentBinding.inflate(inflater,
                rootView, false).apply {
                screenModel = model
                this.screenState = screenState
            }.root) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelProvider.state.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Resetting the state to null right after reading it consumes the event. A re-observed
            // LiveData then delivers null, which returns early, so navigation is not replayed on
            // return or recreation.
            viewModelProvider.state.value = null

            when (it) {
                is TypeViewModel.TypeState.Selected -> findNavController().navigateSafely(BlockSettingsToAdvancedBlockSettingsItem(it.type.settingsType()))
                else -> {}
            }
        }
    }
}
