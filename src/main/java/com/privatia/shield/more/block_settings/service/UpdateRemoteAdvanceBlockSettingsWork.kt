/*
 * Uploads locally stored advanced blocking entries to the server, then deletes server-side entries
 * whose type and value no longer exist locally. doWork reads the records from syncFilters and
 * passes each unsynced one to the post endpoint for its type. The id that comes back is written to
 * the local entry. It then groups the entries from getGroupedFilters by type and value and removes
 * every group with no local match. Scheduler queues one unique run that needs a network
 * connection, and uploads always finish before the deletion pass starts.
 */
package com.privatia.shield.more.block_settings.service

import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import blocking.ItemType
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsCountry
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsIp
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsKeyword
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsLink
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsMessageSender
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsNumber
import app.contact.filter.AdvancedBlockingRecord
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import datasource.FilterSource
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.TelephonyUtils
import repository.FilterRepository.AdvancedBlockingRemoteItem
import repository.FilterRepository.AdvancedBlockingSearchItem
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Its constructor takes repository, API and helper dependencies besides Context and
 * WorkerParameters, so WorkManager can only build it through a WorkerFactory that supplies them.
 */
class UpdateRemoteAdvanceBlockSettingsWork(
    appContext: Context,
    params: WorkerParameters,
    private val filterRepository: FilterSource,
    private val stmlApi: StmlApi,
    private val telephonyUtils: TelephonyUtils,
    private val languageManager: AppLanguageManager,
    private val dispatchersProvider: DispatchersProvider
) : CoroutineWorker(appContext, params) {

    // Starts the block on the io dispatcher and hands back its pending result
    suspend fun <T> runOnIo(block: suspend () -> T): Deferred<T> = withContext(dispatchersProvider.io()) {
        async { block() }
    }


    object Scheduler {
        fun enqueue(context: Context) {
            val workManager = WorkManager.getInstance(context)
            // Both branches produce an empty set, so no content URI triggers are registered on any
            // API level.
            val contentUris = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                linkedSetOf<Constraints.ContentUriTrigger>().toSet()
            } else emptySet()
            // The only real requirement is a connected network, and the run waits until one is
            // available.
            val constraints = Constraints(
                requiredNetworkType = NetworkType.CONNECTED,
                contentUriTriggers = contentUris
            )
            // The linear 10 second backoff only applies when a run asks to be retried. The tag
            // lets callers query or cancel this work by the STML tag.
            val request = OneTimeWorkRequestBuilder<UpdateRemoteAdvanceBlockSettingsWork>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .addTag("STML")
                .build()
            // REPLACE cancels any pending or running work with the same unique name, so repeated
            // calls leave only the newest request.
            workManager.enqueueUniqueWork(
                UNIQUE_WORK_SLK_KEY,
                ExistingWorkPolicy.REPLACE,
                request
            )
        }

        private const val UNIQUE_WORK_SLK_KEY = "UpdateRemoteBlockSettings"
    }

    /**
     * Exceptions from the API calls or from checkNotNull are not caught here, so they end the run
     * before Result.success is reached.
     */
    override suspend fun doWork(): Result {
        // The same list drives both passes: its unsynced records are uploaded, and all its records
        // mark which server groups are kept.
        val items = filterRepository.syncFilters()
        pullItemsToRemote(items)
        deleteItemsFromRemote(items)
        return Result.success()
    }

    /**
     * Only records with syncedWithServer false are sent. A type string that matches no branch is
     * skipped silently, because this when has no else branch.
     */
    suspend fun pullItemsToRemote(list: List<AdvancedBlockingRecord>) {
        list.filter {
            !it.syncedWithServer
        }.forEach {
            val filterItemType = it.type
            val value = it.value
            val serverId = it.serverId
            when (filterItemType) {
                "BlockByCountryCode" -> {
                    //AdvancedBlockingSettingsCountry
                    val locale = languageManager.locale ?: Locale.getDefault()
                    // The stored value is looked up in isoByCountry to get an ISO code, and that
                    // code's display name is built in the app locale. If the lookup misses,
                    // countryName is an empty string.
                    val countryName = telephonyUtils.isoByCountry.value[value]
                        ?.let { Locale("", it) }?.getDisplayCountry(locale) ?: ""
                    val response = stmlApi.postAdvancedBlockingCountry(
                        ApiAdvancedBlockingSettingsCountry(serverId, value, countryName)
                    )
                    // The id falls back from the response id to the record's existing serverId and
                    // then to an empty string. This is the only branch that accepts a null
                    // response.
                    filterRepository.updateFilterEntry(response?.id ?: serverId ?: "", filterItemType, value)
                }

                "Number" -> {
                    //AdvancedBlockingSettingsNumber
                    val dto =
                        ApiAdvancedBlockingSettingsNumber(serverId, value, false, ItemType.NUMBER)
                    // If the server returns no id, checkNotNull throws IllegalStateException, and
                    // the records still waiting in the loop are not uploaded.
                    val response = stmlApi.postAdvancedBlockingNumberItems(dto, ItemType.NUMBER)
                    filterRepository.updateFilterEntry(
                        checkNotNull(response.id),
                        filterItemType,
                        value
                    )
                }

                "NumberSeries" -> {
                    //AdvancedBlockingSettingsNumber
                    val dto =
                        ApiAdvancedBlockingSettingsNumber(
                            serverId,
                            value.replace('_', '#'),
                            false,
                            ItemType.NUMBER_SERIES
                        )
                    // The server copy has underscores replaced by '#', so "123__" is sent as
                    // "123##", while the local entry is updated with the original underscore
                    // value.
                    val response = stmlApi.postAdvancedBlockingNumberItems(dto, ItemType.NUMBER_SERIES)
                    filterRepository.updateFilterEntry(
                        checkNotNull(response.id),
                        filterItemType,
                        value
                    )
                }

                "BlockMessageSenderName" -> {
                    //AdvancedBlockingSettingsMessageSender
                    val response = stmlApi.postAdvancedBlockingSender(
                        ApiAdvancedBlockingSettingsMessageSender(serverId, value)
                    )
                    filterRepository.updateFilterEntry(
                        checkNotNull(response.id),
                        filterItemType,
                        value
                    )
                }

                "Keyword" -> {
                    //AdvancedBlockingSettingsKeyword
                    val response = stmlApi.postAdvancedBlockingKeyword(
                        ApiAdvancedBlockingSettingsKeyword(serverId, value)
                    )
                    filterRepository.updateFilterEntry(
                        checkNotNull(response.id),
                        filterItemType,
                        value
                    )
                }

                "Ip" -> {
                    //AdvancedBlockingSettingsIp
                    val response = stmlApi.postAdvancedBlockingIp(
                        ApiAdvancedBlockingSettingsIp(serverId, value)
                    )
                    filterRepository.updateFilterEntry(
                        checkNotNull(response.id),
                        filterItemType,
                        value
                    )
                }

                "Link" -> {
                    //AdvancedBlockingSettingsLink
                    val response = stmlApi.postAdvancedBlockingLink(
                        ApiAdvancedBlockingSettingsLink(serverId, value)
                    )
                    filterRepository.updateFilterEntry(
                        checkNotNull(response.id),
                        filterItemType,
                        value
                    )
                }
            }
        }
    }

    /**
     * Every local record counts here, synced or not, so an entry that is still waiting to upload
     * still protects its server group from deletion.
     */
    suspend fun deleteItemsFromRemote(list: List<AdvancedBlockingRecord>) {
        val remote = filterRepository.getGroupedFilters()
        // Records with the same type and value collapse into a single key.
        val presentedKeys = hashSetOf<AdvancedBlockingSearchItem>()
        list.forEach {
            presentedKeys.add(
                AdvancedBlockingSearchItem(
                    it.type,
                    it.value
                )
            )
        }
        removeObsoleteRemoteFilterItems(remote, presentedKeys)
    }

    /**
     * A group is deleted when its key is absent from localKeys, and each remote item in that group
     * gets its own delete call by id.
     */
    suspend fun removeObsoleteRemoteFilterItems(
        map: Map<AdvancedBlockingSearchItem, List<AdvancedBlockingRemoteItem>>,
        localKeys: HashSet<AdvancedBlockingSearchItem>
    ) {
        val remoteForDeletion = map.filter {
            !localKeys.contains(it.key)
        }
        val deferred = mutableListOf<Deferred<*>>()
        remoteForDeletion.forEach {
            val type: String = it.key.type
            // Number and NumberSeries share one delete endpoint. The same holds for every other
            // type: one endpoint per type, matching the upload branches.
            val jobs: List<Deferred<*>> = when (type) {
                "BlockByCountryCode" -> it.value.map { costItem ->
                    runOnIo { stmlApi.deleteAdvancedBlockingCountry(costItem.id) }
                }

                "Number", "NumberSeries" -> it.value.map { costItem ->
                    runOnIo {
                        stmlApi.deleteAdvancedBlockingNumberItems(
                            costItem.id
                        )
                    }
                }

                "BlockMessageSenderName" -> it.value.map { costItem ->
                    runOnIo {
                        stmlApi.deleteAdvancedBlockingSender(
                            costItem.id
                        )
                    }
                }

                "Keyword" -> it.value.map { costItem ->
                    runOnIo {
                        stmlApi.deleteAdvancedBlockingKeyword(
                            costItem.id
                        )
                    }
                }

                "Ip" -> it.value.map { costItem ->
                    runOnIo { stmlApi.deleteAdvancedBlockingIp(costItem.id) }
                }

                "Link" -> it.value.map { costItem ->
                    runOnIo { stmlApi.deleteAdvancedBlockingLink(costItem.id) }
                }

                else -> throw IllegalArgumentException(
                    type + " is not known type"
                )
            }
            deferred.addAll(jobs)
        }
        // awaitAll waits for every collected delete and rethrows the first failure, which then
        // propagates out of doWork.
        deferred.awaitAll()
    }
}
