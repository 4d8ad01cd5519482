/*
 * Forwards an item selection from the advanced settings list into the fragment's view model as a
 * Selected state.
 */
package app.settings

import app.model.AccountType2

class TypeSelector(private val fragment: AdvancedBlockSettingsFragment) :
    AdvancedBlockSettingsFragment.AdvancedBlockItemListener {
  override fun onItemSelected(type: AccountType2) {
    fragment.viewModelProvider.state.value = TypeViewModel.TypeState.Selected(type)
  }
}
