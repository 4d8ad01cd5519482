package com.privatia.shield.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.domain.LoginRepositoryHolderA
import app.domain.LoginRepositoryHolderB
import app.domain.LoginRepositoryHolderC
import app.domain.LoginRepositoryHolderD
import app.domain.PreferencesHolder
import app.domain.RepositoryHolder
import app.domain.ResetUser
import com.privatia.shield.core.domain.model.AppUser
import com.privatia.shield.core.domain.model.EmailInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import app.data.dao.BlockingDao
import app.sync.SyncStatus as ImportStatus
import stml.shield.stmlsmscommon.data.model.SortBy
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.service.StmlSyncSmsWork

/**
 * The main screen's view model, shared by MainActivity and its tabs (activityViewModels): the
 * signed-in user, the email confirmation banner, the promotion events, the unread message badge
 * and the logout.
 */
class MainViewModel(
    application: Application,
    val dispatchersProvider: DispatchersProvider,
    val onboardingRepository: LoginRepositoryHolderD,
    val checkEmailState: LoginRepositoryHolderA,
    val getEmailInfo: PreferencesHolder,
    val requestEmailVerification: LoginRepositoryHolderB,
    val checkPremium: LoginRepositoryHolderC,
    val checkLookupCount: RepositoryHolder,
    val resetUser: ResetUser,
    val messageRepository: BlockingDao,
) : AndroidViewModel(application) {

    @JvmField
    val scope: CoroutineScope = viewModelScope

    /** The email confirmation state; the banner and the email request screens follow it. */
    @JvmField
    val syncStatus = MutableLiveData<SyncStatus>()

    @JvmField
    val expirationText: LiveData<String?> = syncStatus.map {
        when (it) {
            is SyncStatus.Expiring -> it.expirationText
            is SyncStatus.SendingWithText -> it.expirationText
            is SyncStatus.SentWithText -> it.text
            else -> null
        }
    }

    @JvmField
    val showExpirationBanner: LiveData<Boolean> = syncStatus.map {
        it is SyncStatus.Expiring || it is SyncStatus.SendingWithText || it is SyncStatus.SentWithText
    }

    var emailInfo: EmailInfo? = null

    /** Null once the user is signed out; MainActivity then goes back to onboarding. */
    val user: LiveData<AppUser?> = onboardingRepository.loginRepository.observeAppUser().asLiveData()

    val mutableCountEvent = MutableLiveData<CountEvent?>()

    val countEvent: LiveData<CountEvent?> = mutableCountEvent

    /** Posts the promotion that fits the user's subscription and lookups left, if any. */
    suspend fun checkPremium() = checkPremiumPromotionCoroutine()

    /** Lookups left, when a count arrives outside the promotion check; MainActivity offers the packs. */
    val lookupPacks = MutableLiveData<Int?>()

    /** Where the messenger's first import of the phone's messages stands; the SMS tab's progress screen follows it. */
    val syncFlowLiveData = MutableLiveData<ImportStatus>()

    /**
     * Runs the messenger's first import (on the io dispatcher), setting each of its statuses on the main thread until it
     * is complete. The import's statuses are conflated, and a quick one ends before its Started reaches the main thread:
     * Started, which the progress screen leaves on, is set before Complete all the same.
     */
    fun startSmsDatabaseSync() {
        scope.launch {
            var started = false
            messageRepository.startDatabaseSync().flowOn(dispatchersProvider.io())
                .transformWhile {
                    if (it == ImportStatus.Complete && !started) emit(ImportStatus.Started)
                    started = started || it == ImportStatus.Started
                    emit(it as ImportStatus); it != ImportStatus.Complete
                }
                .collect { syncFlowLiveData.value = it }
        }
    }

    /** The messenger's first start: its first import of the phone's messages is queued. */
    fun onFirstStart() = StmlSyncSmsWork.scheduleOneTimeWork(getApplication())

    /** The number of unread conversations, for the messages tab's badge. */
    val unreadMessagesCount: LiveData<Int?> by lazy {
        DataSource.getUnreadNonPrivateConversationsAsFlow(scope, application, SortBy.NEWEST_FIRST)
            .map<List<*>, Int?> { it.size }.flowOn(dispatchersProvider.io()).asLiveData()
    }

    sealed class SyncStatus {
        object Idle : SyncStatus()
        object Sending : SyncStatus()
        object Sent : SyncStatus()
        data class Expiring(val expirationText: String) : SyncStatus()
        data class SendingWithText(val expirationText: String) : SyncStatus()
        data class SentWithText(val text: String) : SyncStatus()
        object Dismissed : SyncStatus()
        object Failed : SyncStatus()
    }

    sealed class CountEvent {
        object Cleared : CountEvent()
        object Dismissed : CountEvent()
        data class CountChanged(val count: Int) : CountEvent()
    }
}
