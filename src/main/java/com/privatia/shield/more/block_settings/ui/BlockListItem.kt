/*
 * Defines each kind of row a block-settings list can show. Because the class is sealed, a when
 * over its subtypes can be exhaustive, and the data classes compare by their fields.
 */
package com.privatia.shield.more.block_settings.ui

import android.text.InputFilter
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import model.AccountType as AccountType2

sealed class BlockListItem {

    /**
     * The addition flag is false for a category's own items and true for its extras, as submitList
     * sets it.
     */
    data class ListItem(
            val name: String,
            val addition: Boolean
    ) : BlockListItem()

    data class EmptyBlockListDesc(
            @StringRes val desc: Int
    ) : BlockListItem()

    data class BlockListHeader(
            @StringRes val desc: Int
    ) : BlockListItem()

    data class Country(
            val countryWithCode: AccountType2.BlockItem,
            val addition: Boolean
    ) : BlockListItem()

    /**
     * Carries what an input row needs: the category's input type, header and optional description
     * resources, the shared search LiveData, an optional character filter and a raw Android input
     * type value.
     */
    data class Input(
            val inputType: AccountType2.InputType,
            @StringRes val header: Int,
            @StringRes val desc: Int?,
            val searchLiveData: LiveData<String>,
            val inputFilter: InputFilter?,
            val androidInputType: Int
    ) : BlockListItem()

}
