/*
 * Decides whether an incoming email, message or call should be blocked, as the implementation of
 * CheckShouldBeBlocked. Each entry point returns false unless userSubscriptionTierSupportsBlocking
 * reports a premium or trial subscription. It then lets an explicit whitelist or blacklist state
 * decide, then applies the rules enabled in FilteringSettings, and finally defers to
 * filterRepo.updateFilterWithDefaults. The number-based entries parse the raw number into
 * PhoneNumber variants and share checkDisallow. The email entry uses the contact's blocking state
 * and the email info instead.
 */
package app.sms

import android.content.Context
import app.auth.AccountLinkUseCase
import app.domain.GetFilteringSettings
import app.logging.AppLogger
import app.mail.helpers.EmailUtils
import app.mail.helpers.TelephonyUtils
import premium.CheckPremiumStatus
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import data.calllog.CallLogHelper
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import repository.ContactRepository
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.domain.model.EmailInfo
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked

class StmlCheckShouldBeBlocked(
    private val context: Context,
    private val filterRepo: FilterRepository,
    private val contactsRepository: ContactRepository,
    private val telephonyUtils: TelephonyUtils,
    private val checkUserStateLocal: AccountLinkUseCase,
    private val checkPremiumStatus: CheckPremiumStatus,
    private val getFilteringSettings: GetFilteringSettings,
) : CheckShouldBeBlocked {

    /**
     * Email path. Whitelisting is checked before blacklisting, so the first matching state wins.
     * Only then do the top-spammer rule and the default filter run, the latter on the IPs, sender,
     * subject, body and the URLs found in the body.
     */
    override suspend operator fun invoke(
        sender: String,
        senderAddress: String?,
        subject: String?,
        recipient: String?,
        body: String?,
        ipAddresses: List<String>,
        senderDomain: String?,
        emailInfo: EmailInfo?
    ): Boolean {
        if (!userSubscriptionTierSupportsBlocking()) {
            return false
        }
        // A null sender address skips the contact lookup and falls back to NOT_SET, which lets the
        // later rules decide.
        val blockingState =
            senderAddress?.let { contactsRepository.getBlockingState(it) } ?: BlockingState.NOT_SET
        // A passed EmailInfo is reused only when it is an EmailStmlInfo; null or any other subtype
        // is rebuilt from the raw fields. This runs before the whitelist/blacklist return, so it
        // is built even when contact state decides the result.
        val emailInfo =
            (emailInfo as? EmailStmlInfo)
                ?: filterRepo.buildEmailInfo(
                    sender,
                    senderAddress,
                    subject,
                    recipient,
                    body,
                    ipAddresses,
                    senderDomain
                )

        if (blockingState == BlockingState.WHITELISTED) {
            return false
        }
        if (blockingState == BlockingState.BLACKLISTED) {
            return true
        }

        // Missing settings or missing email info both count as not a top spammer; both the setting
        // and the flag must be true.
        val isTopSpammer =
            getFilteringSettings.repository.getFilteringSettings()?.blockTopSpammers == true && emailInfo?.topSpammer == true
        if (isTopSpammer) return true

        // With a null body, links is null rather than an empty list.
        val urls = body?.let { EmailUtils.extractWebUrls(it) }
        return filterRepo.updateFilterWithDefaults(
            ips = ipAddresses,
            body = body,
            links = urls,
            sender = senderAddress,
            subject = subject
        )
    }

    /**
     * The first read is used only to decide whether to refresh premium status, when expiry is null
     * or earlier than now. State is then read a second time so the refreshed status is seen. Any
     * exception in either read or the refresh yields false.
     */
    override suspend fun userSubscriptionTierSupportsBlocking(): Boolean {
        try {
            val userStateSummary =
                checkUserStateLocal.loginRepository.getUserState()
            // Refresh the premium status when the subscription expiry is unknown or already passed
            if (userStateSummary.subscriptionsInfo?.expiredAt == null || userStateSummary.subscriptionsInfo!!.expiredAt!! < System.currentTimeMillis()) {
                checkPremiumStatus.authRepository.checkPremiumStatus()
            }
        } catch (e: Exception) {
            AppLogger.warn("Unable to check user state (possibly user is not fully signed in")
            return false
        }

        val userStateSummary = try {
            checkUserStateLocal.loginRepository.getUserState()
        } catch (e: Exception) {
            AppLogger.warn("Unable to check user state (possibly user is not fully signed in")
            return false
        }

        // Null subscription info gives false; otherwise premium or trial gives true.
        return if (userStateSummary.subscriptionsInfo?.isPremium() == true) {
            true
        } else userStateSummary.subscriptionsInfo?.isTrial() == true
    }

    /**
     * Strict parsing keeps only valid numbers. If none survive, lenient parsing keeps anything
     * parseable, so odd formats still reach the foreign-number check. Missing settings become an
     * all-false FilteringSettings.
     */
    override suspend operator fun invoke(number: String?, body: String?): Boolean {
        val numbers = buildNumberVariants(number, requireValid = true)
            .ifEmpty { buildNumberVariants(number, requireValid = false) }
        val settings = filterRepo.getFilteringSettings()
            ?: FilteringSettings(false, false, false, false)
        return checkDisallow(filterRepo, context, numbers, settings, number, body)
    }

    /**
     * Same as the body variant but with a null body, so the spam-text check and URL extraction are
     * skipped.
     */
    override suspend operator fun invoke(number: String?): Boolean {
        val numbers = buildNumberVariants(number, requireValid = true)
            .ifEmpty { buildNumberVariants(number, requireValid = false) }
        val settings = filterRepo.getFilteringSettings()
            ?: FilteringSettings(false, false, false, false)
        return checkDisallow(filterRepo, context, numbers, settings, number, null)
    }

    // Parses the number as is and with a leading "+", against the SIM and the network regions
    private fun buildNumberVariants(number: String?, requireValid: Boolean): List<PhoneNumber> {
        // Null or empty input yields an empty list in both modes; checkDisallow then relies on the
        // hidden-number rule.
        if (number.isNullOrEmpty()) return emptyList()
        val result = mutableListOf<PhoneNumber>()

        // Parse failures are swallowed, so a region that cannot parse the input simply adds
        // nothing. Results are not de-duplicated: with matching SIM and network regions the same
        // number can appear twice, and at most four entries are produced.
        fun addParsed(raw: String, region: String?) {
            try {
                val phoneUtil = PhoneNumberUtil.getInstance()
                val parsed = PhoneNumberUtil.getInstance().parse(raw, region)
                if (!requireValid || phoneUtil.isValidNumber(parsed)) {
                    result.add(parsed)
                }
            } catch (e: Exception) {
            }
        }

        addParsed(number, telephonyUtils.simCountryIso())
        addParsed("+$number", telephonyUtils.simCountryIso())

        addParsed(number, telephonyUtils.networkCountryIso())
        addParsed("+$number", telephonyUtils.networkCountryIso())

        return result
    }


    private suspend fun checkDisallow(
        filterRepo: FilterRepository,
        context: Context,
        numbers: List<PhoneNumber>,
        settings: FilteringSettings,
        number: String?,
        body: String?
    ): Boolean {
        // The filter type is resolved before the subscription check, so this lookup happens even
        // for users who end up not blocked.
        val type = filterRepo.resolveFilterType(number)
        if (!userSubscriptionTierSupportsBlocking()) {
            AppLogger.info("User is not premium shouldn't be blocked")
            return false
        }
        if (type == BlockingState.BLACKLISTED) {
            AppLogger.info("Number blacklisted will be blocked")
            return true
        }
        if (type == BlockingState.WHITELISTED) {
            AppLogger.info("Number whitelisted will not be blocked")
            return false
        }
        // Spam text wins over every settings rule below; a null body skips it.
        if (body != null) {
            val containsSpam = filterRepo.checkFilter(body)
            if (containsSpam) {
                AppLogger.info("Contains spam test will be blocked")
                return true
            }
        }
        if (settings.blockHiddenNumbers && number.isNullOrEmpty()) {
            AppLogger.info("Call will be blocked, hidden number")
            return true
        }
        // hasFilters sees only the parsed variants, which is an empty list when nothing parsed.
        if (settings.blockForeignNumbers && filterRepo.hasFilters(numbers)) {
            AppLogger.info("Call will be blocked, foreign number")
            return true
        }
        if (settings.blockTopSpammers && filterRepo.isFilterEnabled(number)) {
            AppLogger.info("Call will be blocked top spammer")
            return true
        }
        // Blocks only when verifyFilter is false and the call-log helper also finds no saved
        // contact.
        if (settings.blockNotInPhoneBook) {
            val verify = filterRepo.verifyFilter(number)
            if (!verify && !CallLogHelper.isContactSaved(context, number)) {
                AppLogger.info("Call will be blocked. Call is not in phonebook")
                return true
            }
        }
        val urls = body?.let { EmailUtils.extractWebUrls(it) }
        // Final fallback on the raw number, body and links; only the not-blocked outcome is logged
        // here.
        return filterRepo.updateFilterWithDefaults(number, links = urls, body = body).also { blocked ->
            if (!blocked) {
                AppLogger.info("Call will not be blocked")
            }
        }
    }

    /**
     * Entry for callers that already know the facts. Null booleans never trigger a rule because
     * they are compared to true or false explicitly, and a null blocking state falls through like
     * NOT_SET.
     */
    override suspend operator fun invoke(
        blockingState: BlockingState?,
        isTopSpammer: Boolean?,
        isInPhoneBook: Boolean?,
        number: String?,
        settings: FilteringSettings,
    ): Boolean {
        if (!userSubscriptionTierSupportsBlocking()) {
            return false
        }
        if (blockingState == BlockingState.BLACKLISTED) {
            return true
        }
        if (blockingState == BlockingState.WHITELISTED) {
            return false
        }
        if (settings.blockTopSpammers && isTopSpammer == true) return true
        if (settings.blockNotInPhoneBook && isInPhoneBook == false) return true
        if (settings.blockHiddenNumbers && number.isNullOrEmpty()) return true
        if (settings.blockForeignNumbers && filterRepo.isFilterActive(number)) return true
        // A whitespace-only number passes the hidden-number rule, which tests only empty, yet
        // stops here as not blocked.
        if (number.isNullOrBlank()) return false

        // Reached only for a non-blank number that no earlier rule decided.
        return filterRepo.updateFilterWithDefaults(number)
    }
}
