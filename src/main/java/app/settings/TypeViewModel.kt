/*
 * Holds the selected account type as LiveData; TypeSelector sets Selected states for observers to
 * read.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.AccountType2

class TypeViewModel : ViewModel() {

  sealed class TypeState {
    class Selected(val type: AccountType2) : TypeState()
  }

  val state = MutableLiveData<TypeState>()
}
