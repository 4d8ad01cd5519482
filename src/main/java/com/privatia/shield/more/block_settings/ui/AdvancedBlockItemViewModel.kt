/*
 * Backs a screen that lists and edits one kind of block list, chosen by the navigation arguments
 * in the SavedStateHandle. Each search query becomes a live view of the stored items for that
 * kind. Insert and remove calls go to the repository use cases on the IO dispatcher. Input that
 * fails the block type's check is not stored, and an error event is posted to uiEvents instead.
 */
package com.privatia.shield.more.block_settings.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import blocking.FilterRepositoryHolder
import blocking.InsertAdvanceBlockingItem
import blocking.RemoveAdvancedBlockingItem
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.TelephonyUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import model.AccountType as BlockType
import kotlinx.coroutines.flow.Flow
import app.settings.AdvancedBlockItemFragmentArgs
import app.settings.CountryTypeFlow
import java.util.HashMap

class AdvancedBlockItemViewModel(
    savedStateHandle: SavedStateHandle,
    private val observeAdvanceFilteringItemBlockList: FilterRepositoryHolder,
    private val insertAdvanceBlockingItem: InsertAdvanceBlockingItem,
    private val removeAdvancedBlockingItem: RemoveAdvancedBlockingItem,
    private val telephonyUtils: TelephonyUtils,
    val languageManager: AppLanguageManager,
) : ViewModel() {

    /**
     * SupervisorJob keeps one failed insert or remove from cancelling the others, and the handler
     * logs the failure instead of letting it escape.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + LoggingExceptionHandler())

    private val settingsType = AdvancedBlockItemFragmentArgs.fromSavedStateHandle(savedStateHandle);
    /**
     * Built from the same argument that the insert and remove calls pass on, so validation and
     * storage refer to the same list.
     */
    val blockType = BlockType.BlockTypeFactory.create(settingsType.settingsType)
    var cachedItems: HashMap<String, BlockType.BlockItem>? = null

    val searchQuery: MutableLiveData<String> = MutableLiveData<String>("")

    /**
     * For a CustomLabelBlockType the query is replaced by labelFor(query), or kept when that
     * returns null. switchMap then drops the previous flow and builds a new CountryTypeFlow from
     * the stored items for settingsKey(), this view model and the mapped query. The initial ""
     * goes through this chain as soon as the LiveData is observed.
     */
    val filteredItems =
        searchQuery.map {
            it?.let { query -> (blockType as? BlockType.CustomLabelBlockType)?.labelFor(query) ?: query }
        }.switchMap {
            CountryTypeFlow(
                @Suppress("UNCHECKED_CAST") (observeAdvanceFilteringItemBlockList.filteringRepository.observeBlockItems(blockType.settingsKey()) as Flow<Collection<String>>),
                this,
                it
            ).asLiveData()
        }

    /** The list the screen shows, with its current items. */
    val currentBlockType = filteredItems

    val uiEvents: MutableLiveData<UiEvent> = MutableLiveData<UiEvent>()

    fun removeItem(value: String) {
        // Launched on Main and switched to IO, so the repository call stays off the UI thread and
        // any failure reaches LoggingExceptionHandler.
        scope.launch {
            withContext(Dispatchers.IO) {
                removeAdvancedBlockingItem(value, settingsType.settingsType)
            }
        }
    }

    fun onItemInserted(value: String) {
        // Setting value directly must happen on the main thread, and the event's resource id may
        // be null.
        if(!blockType.isValid(value)) {
            uiEvents.value = UiEvent.ShowErrorEvent(blockType.errorMessageResId)
        } else {
            scope.launch {
                withContext(Dispatchers.IO) {
                    // The settings type comes first here, the reverse of the order in removeItem.
                    insertAdvanceBlockingItem(settingsType.settingsType, value)
                }
            }
        }
    }

    private class LoggingExceptionHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler.Key
    ),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.e("Uncaught exception in AdvancedBlockItemViewModel scope", exception)
        }
    }

    sealed class UiEvent {
        class ShowErrorEvent(val messageResId: Int?): UiEvent()
    }
}
