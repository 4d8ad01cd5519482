/*
 * Shows one text view whose text follows the observable title of a SpamScreenViewModel scoped to
 * this fragment. The layout is inflated from fragment_spam and wrapped in a SimpleTextBinding, and
 * the binding is dropped when the view is destroyed.
 */
package com.privatia.shield.spam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.privatia.shield.R
import app.databinding.SimpleTextBinding
import ui.hilt.SpamScreenViewModel

class SpamFragment:Fragment() {

    private lateinit var spamViewModel: SpamScreenViewModel

    private var binding: SimpleTextBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Scoping the model to this fragment lets it outlive view recreation, so the next
        // onCreateView reuses it.
        spamViewModel =
            ViewModelProvider(this)[SpamScreenViewModel::class.java]
        val root = inflater.inflate(R.layout.fragment_spam, container, false)
        binding = SimpleTextBinding.bind(root)
        val textDashboard:TextView = binding!!.textDashboard
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
        // the captured textDashboard is not written afterwards.
        spamViewModel.title.observe(viewLifecycleOwner) {
            textDashboard.text = it
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
    }
}
