/*
 * Builds one SearchResult for a query from separately fetched contacts, calls, messages,
 * conversations and filter records. Contacts are paired with their UI model, and messages and
 * conversations both become RecentSmsUi rows. Filter records become FilterRecordUi, and calls are
 * kept only when a name or number matches the query regex. Email search is started but not
 * awaited: its pending jobs go into the result, which is built with the flag that
 * SearchResultEmitter later flips to false once those jobs finish.
 */
package app.search

import android.content.Context
import com.privatia.shield.contacts.ui.model.CallOrigin.CallOriginMapper
import com.privatia.shield.contacts.ui.model.CallSeverity.CallSeverityMapper
import com.privatia.shield.contacts.ui.model.CallType.CallTypeMapper
import app.domain.FilterRecordNames
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.contacts.ui.model.FilterRecordUi
import com.privatia.shield.core.data.database.model.ContactGrouped
import kotlin.Pair
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.utils.StringUtils
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation
import xyz.fenvaria.messenger.shared.util.PhoneNumberUtils
import com.google.i18n.phonenumbers.PhoneNumberUtil
import search.SearchResult
import calllog.RecentCallUi
import app.contact.filter.FilterRecord
import app.galberia.ui.RecentSmsUi
import app.galberia.ui.SmsOrigin as SmsOriginUi
import app.galberia.ui.SmsType as SmsTypeUi
import app.galberia.ui.SmsSeverity as SmsSeverityUi
import blocking.BlockingSource
import logging.AppLogger

class SearchResultCombiner(
    private val query: String,
    private val viewModel: MainSearchViewModel,
    private val context: Context
) {
    suspend fun combine(
        contactResults: List<ContactGrouped>,
        smsResults: List<RecentCallUi>,
        messageResults: List<MessageWithConversation>,
        conversationResults: List<Conversation>,
        filterRecords: List<FilterRecord>
    ): SearchResult {
        AppLogger.log("MainSearchResult combination in progress " + query)

        // Each contact keeps its raw grouped record next to the display model, so later code can
        // use either.
        val uiContacts = contactResults.map { contact ->
            Pair(contact, ContactUI.fromContactGrouped(contact))
        }

        // The regex is built once per query and is used only to filter the call list below; the
        // other lists are passed in already matched.
        val regex = StringUtils.createStmlSearchRegex(query)

        val recentSmsUis = messageResults.map { message ->
            RecentSmsUi.RecentSmsUiFactory.fromMessage(context, viewModel.formatLogDatetime, message)
        }

        // Conversations become RecentSmsUi rows with -1L in the first slot. The display name falls
        // back to the title when the info block or its name is null. Missing severity, origin and
        // type pass null to the UI mappers, blocking state defaults to NOT_SET, and flags default
        // to false. A null conversation id throws and aborts the whole combine.
        val conversationUis = conversationResults.map { conversation ->
            RecentSmsUi(
                -1L,
                conversation.conversationStmlInfo?.displayName ?: conversation.title,
                conversation.phoneNumbers,
                conversation.phoneNumbers?.let {
                    // A number that fails to parse or format gives a null national number instead
                    // of failing the search.
                    try {
                        PhoneNumberUtil.getInstance().format(
                            PhoneNumberUtil.getInstance().parse(it, ""),
                            PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                        ).run { PhoneNumberUtils.clearFormatting(this) }
                    } catch (e: Exception) {
                        null
                    }
                },
                conversation.imageUri,
                conversation.snippet.orEmpty(),
                SmsOriginUi.fromOrigin(conversation.conversationStmlInfo?.origin),
                SmsSeverityUi.fromSeverity(conversation.conversationStmlInfo?.severity),
                SmsTypeUi.fromType(conversation.conversationStmlInfo?.type),
                conversation.conversationStmlInfo?.type,
                conversation.conversationStmlInfo?.severity,
                conversation.conversationStmlInfo?.origin,
                viewModel.formatLogDatetime.formatTimestamp(conversation.timestamp),
                conversation.timestamp,
                conversation.conversationStmlInfo?.blockingState ?: BlockingState.NOT_SET,
                conversation.idMatcher,
                conversation.isGroup,
                conversation.id!!,
                conversation.conversationStmlInfo?.isPremiumLookup ?: false,
                conversation.conversationStmlInfo?.firstName,
                conversation.conversationStmlInfo?.lastName,
                conversation.conversationStmlInfo?.topSpammer ?: false
            )
        }

        // Phone is filled only for caller-number or SMS-sender sources, and email only for
        // email-sender sources, so any other source leaves both null. A null display name becomes
        // an empty string. For example, holder "Ann" with a null holder last name still uses the
        // holder fields, giving Ann and null rather than the owner's names.
        AppLogger.log("Found filter records size: " + filterRecords.size)
        // Owner names are shown only when both holder names are blank
        val filterRecordUis = filterRecords.map { filterRecord ->
            FilterRecordUi(
                filterRecord.id,
                FilterRecordNames.FilterRecordFormatter.displayName(filterRecord) ?: "",
                if (filterRecord.holderFirstName.isNullOrBlank() && filterRecord.holderLastName.isNullOrBlank()) filterRecord.ownerFirstName else filterRecord.holderFirstName,
                if (filterRecord.holderFirstName.isNullOrBlank() && filterRecord.holderLastName.isNullOrBlank()) filterRecord.ownerLastName else filterRecord.holderLastName,
                if (filterRecord.source == BlockingSource.CALLER_NUMBER || filterRecord.source == BlockingSource.SMS_SENDER) filterRecord.value else null,
                if (filterRecord.source == BlockingSource.EMAIL_SENDER) filterRecord.value else null,
                CallOriginMapper.map(filterRecord.origin),
                CallSeverityMapper.map(filterRecord.severity),
                CallTypeMapper.map(filterRecord.type),
                filterRecord.origin,
                filterRecord.severity,
                filterRecord.type,
                filterRecord.topSpammer ?: false
            )
        }

        // A call is kept if its display name, full number or national number contains a match;
        // null fields count as no match. A query that only matches the national digits still keeps
        // the call.
        val filteredSmsResults = smsResults.filter { sms ->
            (sms.callerDisplayName?.let { regex.containsMatchIn(it) } == true) ||
                    (sms.callerPhoneNumber?.let { regex.containsMatchIn(it) } == true) ||
                    (sms.callerNationalNumber?.let { regex.containsMatchIn(it) } == true)
        }

        // These jobs are only started here; SearchResultEmitter awaits them before emitting the
        // completed result.
        val emailSearchJobs = viewModel.searchEmail.search(query)

        // The lookup list starts empty, and ads are shown only when the user is freemium and ads
        // are enabled.
        return SearchResult(
            query,
            false,
            uiContacts,
            filteredSmsResults,
            conversationUis,
            recentSmsUis,
            filterRecordUis,
            emailSearchJobs,
            true,
            emptyList(),
            viewModel.isUserFreemium.isFreemium() && viewModel.featuresStore.adsEnabled()
        )
    }
}
