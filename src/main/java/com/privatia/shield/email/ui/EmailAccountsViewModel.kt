/*
 * Builds the state for an email accounts screen by combining the user's email-filtering accounts
 * with their email restrictions. The restrictions arrive as a Flow that the init block posts into
 * restrictionsInfo. Every value derived from restrictions reads from restrictionsInfoState, which
 * switches over to that Flow. accountItems waits until both the account list and the restrictions
 * have a value before it builds any dialog items. A separate stream of account changes picks which
 * promotion banner to show, and events carries UI events to observers.
 */
package com.privatia.shield.email.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.domain.UserRepositoryHolder
import app.email.EmailSyncUseCase
import app.email.GetUserEmailRestrictions
import app.email.GetUserEmailRestrictions.AccountType
import app.email.GetUserEmailRestrictions.Restrictions
import com.privatia.shield.R
import emailmodel.DialogModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import logging.AppLogger

class EmailAccountsViewModel(
    observeEmailAccounts: EmailSyncUseCase,
    getEmailRestrictionsInfo: GetUserEmailRestrictions,
    dispatchersProvider: DispatchersProvider,
    observeAccountInfo: UserRepositoryHolder,
) : ViewModel() {

    val restrictionsInfo = MutableLiveData<Flow<Restrictions>>()
    /**
     * switchMap drops the previously observed Flow whenever a new one is posted, so only the
     * latest restrictions Flow feeds the derived values.
     */
    val restrictionsInfoState = restrictionsInfo.switchMap { it.asLiveData() }
    val restrictions = restrictionsInfoState.map { it.restrictions }
    val restrictionDescription = restrictionsInfoState.map {
        // The branch depends on the declaration order of AccountType: only the constants at
        // ordinals 1 and 2 get the premium description, and every other type gets the empty string
        // resource.
        when (it.accountType.ordinal) {
            1, 2 -> R.string.EmailAccountsFragment_resctriction_desc_premium
            else -> R.string.empty
        }
    }

    private val emailAccounts = observeEmailAccounts.emailRepository.observeEmailFilteringAccounts().asLiveData()

    /**
     * Both sources rebuild the whole list, so a change to either side refreshes it. For example,
     * if allowedAccountCount is 2 and there are three accounts, the third argument of each
     * DialogModel comes out true, true, false.
     */
    val accountItems = MediatorLiveData<List<DialogModel>>().apply {
        addSource(restrictionsInfoState) { info ->
            emailAccounts.value?.let { list ->
                value = list.mapIndexed { index, accountInfo ->
                    DialogModel(accountInfo.accountUuid, accountInfo.email, index < info.allowedAccountCount)
                }
            }
        }
        // Nothing is emitted until restrictionsInfoState has a value. A null account list is also
        // skipped.
        addSource(emailAccounts) { list ->
            restrictionsInfoState.value?.let { info ->
                list?.let {
                    value = it.mapIndexed { index, accountInfo ->
                        DialogModel(accountInfo.accountUuid, accountInfo.email, index < info.allowedAccountCount)
                    }
                }
            }
        }
    }

    /**
     * This stays unset until accountItems first emits.
     */
    val hasAccounts = accountItems.map { it?.isNotEmpty() }

    /**
     * observeAccountChanges is called on the IO dispatcher. The Flow it returns is emitted once
     * and then observed through switchMap.
     */
    private val accountInfo = liveData {
        withContext(dispatchersProvider.io()) {
            emit(observeAccountInfo.userRepository.observeAccountChanges())
        }
    }.switchMap { it.asLiveData() }
    val isFreemium = restrictionsInfoState.map { it.accountType == AccountType.FREEMIUM }
    /**
     * Non-freemium accounts get no banner. Freemium accounts that were premium subscribers get
     * PREMIUM, and all other freemium accounts get FAMILY_TRIAL.
     */
    val promotionBanner = accountInfo.map {
        AppLogger.info("Preference account info to emit. Is freemium: ${it.isFreemium}. Promotion Type")
        if (!it.isFreemium) {
            null
        } else {
            if (it.wasPremiumSubscriber) BannerConfig.PremiumBanner.PREMIUM else BannerConfig.FamilyTrialBanner.FAMILY_TRIAL
        }
    }

    val events = MutableLiveData<UiEvent>()

    init {
        // Own scope on the main dispatcher; failures are only logged
        CoroutineScope(
            SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, throwable -> AppLogger.error(throwable) }
        ).launch {
            // postValue is used because this block runs on the IO dispatcher rather than the main
            // thread.
            withContext(dispatchersProvider.io()) {
                restrictionsInfo.postValue(getEmailRestrictionsInfo.getRestrictions())
                observeAccountInfo.userRepository.observeAccountChanges().asLiveData()
            }
        }
    }

    /**
     * events holds only the most recent UiEvent.
     */
    sealed class UiEvent {
        object Dismiss : UiEvent()
        class OpenAccount(val accountUuid: String) : UiEvent()
        class ShowMessage(@StringRes val message: Int) : UiEvent()
        class Retry : UiEvent()
    }

    /**
     * A banner is defined by its image, title, body resources and a highlight flag. Each subclass
     * exposes one preset instance through its companion object.
     */
    abstract class BannerConfig(
        @DrawableRes val imageRes: Int,
        @StringRes val titleRes: Int,
        val highlighted: Boolean,
        @StringRes val bodyRes: Int
    ) {

        class PremiumBanner(
            imageRes: Int,
            titleRes: Int,
            highlighted: Boolean,
            bodyRes: Int
        ) : BannerConfig(imageRes, titleRes, highlighted, bodyRes) {

            companion object {
                /**
                 * This preset has an empty title and is not highlighted, unlike FAMILY_TRIAL.
                 */
                val PREMIUM = PremiumBanner(R.drawable.ic_premium_card_background, R.string.empty, false, R.string.EmailAccountsFragment_premium_body)
            }
        }

        class FamilyTrialBanner(
            imageRes: Int,
            titleRes: Int,
            highlighted: Boolean,
            bodyRes: Int
        ) : BannerConfig(imageRes, titleRes, highlighted, bodyRes) {

            companion object {
                val FAMILY_TRIAL = FamilyTrialBanner(R.drawable.ic_premium_card_background_family, R.string.EmailAccountsFragment_trial_subtitle, true, R.string.EmailAccountsFragment_trial_body)
            }
        }
    }
}
