package com.privatia.shield.more.block_settings.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.contact.filter.AdvancedBlockingRecord
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.TelephonyUtils
import app.remote.RemoteFilters.RemoteItem
import app.remote.RemoteFilters.SearchItem
import com.privatia.shield.core.data.api.StmlApi
import repository.FilterRepository

class UpdateLocalAdvanceFIlteringSettingsWork(
    appContext: Context,
    params: WorkerParameters,
    private val filterRepository: FilterRepository,
    val stmlApi: StmlApi,
    telephonyUtils: TelephonyUtils,
    languageManager: AppLanguageManager,

    ) : CoroutineWorker(appContext, params) {

    /**
     * Flattens the items of every SearchItem into one list. Each record is marked trusted and
     * stamped with the current time, read once per item.
     */
    suspend fun updateLocalDbWithRemoteItems(remoteFilters: Map<SearchItem, List<RemoteItem>>) {

        val mergedRemoteFilters = remoteFilters.values.flatMap { remoteItems ->
            remoteItems.map {
                AdvancedBlockingRecord(
                    value = it.value,
                    type = it.type,
                    serverId = it.id,
                    timestamp = System.currentTimeMillis(),
                    syncedWithServer = true,
                )
            }
        }
        filterRepository.replaceFilters(mergedRemoteFilters)
    }


    override suspend fun doWork(): Result {
        // loadFilterMap runs only after syncFilters returns. An exception from either call
        // propagates out of doWork, so success is reached only when both complete.
        filterRepository.syncFilters()
        updateLocalDbWithRemoteItems(filterRepository.loadFilterMap())

        return Result.success()
    }


}
