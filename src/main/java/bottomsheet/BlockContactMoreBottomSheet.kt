package bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.blocked.nav.BlockContactMoreViewModel
import app.databinding.InputFormBinding
import com.privatia.shield.R
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * The follow-up sheet that BlockContactBottomSheet opens for a newly blocked contact (its arguments
 * are the contact id and the number or email). Written from that caller and from its binding
 * (BlockContactMoreBottomsheetBinding, whose buttons report the contact or save its name) and model,
 * whose events close it.
 */
class BlockContactMoreBottomSheet : DialogFragment() {
    val viewModel: BlockContactMoreViewModel by viewModels {
        DefaultViewModelFactories.getActivityFactory(requireActivity(), defaultViewModelProviderFactory)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<InputFormBinding>(inflater, R.layout.bottomsheet_block_contact_more, container, false)
        binding.setPresenter(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel.events.observe(viewLifecycleOwner) { dismiss() }
        return binding.root
    }
}
