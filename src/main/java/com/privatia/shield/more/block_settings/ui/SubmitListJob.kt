/*
 * Turns one block category into an ordered row list. The header comes first, then an empty-state
 * description or one row per current item, then the input row, then any extras.
 */
package com.privatia.shield.more.block_settings.ui

import model.AccountType as AccountType2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Builds the rows for the given block category and submits them on the main thread
suspend fun AdvancedBlockAdapter.submitList(item: AccountType2<*>) {
    val list = mutableListOf<BlockListItem>()
    list.add(BlockListItem.BlockListHeader(item.title))
    // A selectable category with null or no items gets only the empty description. Categories that
    // are not SelectableAccount get no item rows at all.
    if (item is AccountType2.SelectableAccount && item.items().isNullOrEmpty()) {
        list.add(BlockListItem.EmptyBlockListDesc(item.emptyDesc))
    } else if (item is AccountType2.SelectableAccount) {
        item.items().forEach { blockItem ->
            val listItem = when {
                // BlockItem entries become Country rows. Any other entry is cast to String, so a
                // non-String value would throw ClassCastException.
                blockItem is AccountType2.BlockItem -> BlockListItem.Country(
                        countryWithCode = blockItem, addition = false
                )
                item is AccountType2.NamedAccount -> BlockListItem.ListItem(
                        name = item.formatName(blockItem as String), addition = false
                )
                else -> BlockListItem.ListItem(name = blockItem as String, addition = false)
            }
            list.add(listItem)
        }
    }
    // The input row always sits between the items and the extras, and reuses the adapter's
    // searchEvents as its search LiveData.
    list.add(
            BlockListItem.Input(
                    inputType = item.inputType, header = item.header, desc = item.desc,
                    searchLiveData = searchEvents,
                    inputFilter = item.inputFilter(),
                    androidInputType = item.androidInputType
            )
    )

    // Extras are marked with addition = true, which keeps them apart from the category's own
    // items.
    if (item is AccountType2.AccountWithExtras) {
        item.extras().forEach { blockItem ->
            val listItem = when {
                blockItem is AccountType2.BlockItem -> BlockListItem.Country(
                        countryWithCode = blockItem, addition = true
                )
                else -> BlockListItem.ListItem(name = blockItem as String, addition = true)
            }
            list.add(listItem)
        }
    }
    withContext(Dispatchers.Main) {
        // This resolves to the adapter's member submitList taking a List, not to this extension,
        // because member functions win and the argument type differs.
        submitList(list)
    }
}
