/*
 * Binds one country row, showing the country name followed by its dialing code in a paler colour.
 * bind hands the row and the callbacks to the layout binding. It then builds the title with two
 * colour spans split at the code's opening bracket and flushes the binding.
 */
package com.privatia.shield.more.block_settings.ui

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privatia.shield.R
import app.databinding.BlockSettingsBinding as ItemAdvancedBlockingCountryItemBinding
import app.settings.AdvancedBlockItemCallbacks

class CountryViewHolder(
    val binding: ItemAdvancedBlockingCountryItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(advancedBlockingItem: BlockListItem.Country, clickListener: AdvancedBlockItemCallbacks) {
        binding.apply {
            setListener(advancedBlockingItem)
            setViewModel(clickListener)

            // Example: name "France", code "33" gives "France (+33)", length 12, so
            // secondaryTextIndex = 12 - (2 + 3) = 7, the index of "(".
            var name = "${advancedBlockingItem.countryWithCode.name} (+${advancedBlockingItem.countryWithCode.code})"
            val spannable = SpannableString(name)

            // Start of the " (+code)" suffix
            val secondaryTextIndex: Int = name.length - (advancedBlockingItem.countryWithCode.code.length + 3)

            // Pale colour from "(" to the end, so in the example indices 7 to 12 cover "(+33)".
            spannable.setSpan(
                ForegroundColorSpan(
                    binding.root.context.getColor(R.color.subTextColorPale)
                ), secondaryTextIndex, name.length, 0
            )

            // Main text colour for the name and the space before the bracket, indices 0 to 7 in
            // the same example.
            spannable.setSpan(
                ForegroundColorSpan(
                    binding.root.context.getColor(R.color.textColor)
                ), 0, secondaryTextIndex, 0
            )

            titleView.text = spannable

            // Applies the bindings now, so a recycled row does not keep the previous country's
            // values until the next frame.
            executePendingBindings()
        }
    }

    companion object {
        /**
         * Must equal the value getItemViewType returns for Country rows and differ from the other
         * holders' values.
         */
        const val viewType = 2
        fun from(parent: ViewGroup) : CountryViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemAdvancedBlockingCountryItemBinding.inflate(layoutInflater, parent, false)
            return CountryViewHolder(binding)
        }
    }
}
