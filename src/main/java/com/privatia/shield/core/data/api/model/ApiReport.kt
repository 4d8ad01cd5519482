/*
 * Converts a report the user files into the JSON body sent to the API, with Moshi generating the
 * adapter for the data class. The nested enums map the app's report type and sender origin onto
 * API values. The companion `from` reads one `ReportModel`, plus the full email data when there is
 * one, and returns either one report per sender address (email reports with several senders) or a
 * single report. Both paths format timestamps the same way and gather results in a set, so reports
 * equal in every field are sent once.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass
import report.ReportModel
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.core.domain.model.FullEmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import stml.shield.stmlsmscommon.data.model.Origin
import xyz.fenvaria.messenger.shared.util.Regex

/**
 * The last six properties have no defaults, so every Kotlin constructor call must pass them, even
 * when the value is null.
 */
@JsonClass(generateAdapter = true)
data class ApiReport(
    val id: String? = null,
    val complaintSubject: ComplaintSubject,
    val marketingTime: String,
    val memberName: String,
    val memberPhone: String,
    val memberEmail: String? = null,
    val prohibitionType: ProhibitionType,
    val marketerPhoneNumber: String? = null,
    val marketerEmail: String? = null,
    val directMarketer: String? = null,
    val serviceOffered: String? = null,
    val recordCategory: RecordCategory? = null,
    val recordSource: RecordSource? = null,
    val details: String? = null,
    val operation: Operation? = null,
    val createdAt: String? = null,

    val ip: String?,

    val aliasEmail: String?,

    val urls: String?,

    val emailSubject: String?,

    val emailBody: String?,

    val smsContent: String?,
) {

    /**
     * The sender origin as the API expects it; UNKNOWN covers a missing origin.
     */
    enum class ComplaintSubject {
        COMPANY,
        PERSON,
        UNKNOWN;

        companion object {
            /**
             * Maps a null origin, or any origin other than COMPANY or PERSON, to UNKNOWN.
             */
            fun from(origin: Origin?): ComplaintSubject = when (origin) {
                Origin.COMPANY -> COMPANY
                Origin.PERSON -> PERSON
                else -> UNKNOWN
            }
        }

    }

    enum class ProhibitionType {
        SPAM,
        TELEMARKETING
    }

    /**
     * The channel the report is about, derived from the report type.
     */
    enum class RecordCategory {
        CALL,
        SMS,
        EMAIL;

        companion object {
            /**
             * SMS and SMS_SENDER give SMS, EMAIL and EMAIL_SENDER give EMAIL, and every other
             * report type falls through to CALL.
             */
            fun from(reportType: ReportType) = when (reportType) {
                ReportType.SMS, ReportType.SMS_SENDER -> SMS
                ReportType.EMAIL, ReportType.EMAIL_SENDER -> EMAIL
                else -> CALL
            }
        }
    }

    /**
     * Where the reported record came from; only three of these values can be produced by `from`.
     */
    enum class RecordSource {
        CALLER_NUMBER,

        SMS_SENDER,
        SMS_TEXT,

        EMAIL_SENDER,
        EMAIL_SUBJECT,
        EMAIL_TEXT,
        EMAIL_URL;

        companion object {
            /**
             * Yields only SMS_SENDER, EMAIL_SENDER or CALLER_NUMBER, following the same grouping
             * as RecordCategory.from.
             */
            fun from(reportType: ReportType) = when (reportType) {
                ReportType.SMS, ReportType.SMS_SENDER -> SMS_SENDER
                ReportType.EMAIL, ReportType.EMAIL_SENDER -> EMAIL_SENDER
                else -> CALLER_NUMBER
            }
        }
    }

    enum class Operation {
        NEW,
        REVIEWED,
        IGNORED
    }

    companion object {
        /**
         * Builds the reports for one user report. The URL list comes from web-address matches in
         * the SMS text, joined with ", ". When there is no SMS payload or no SMS text, it comes
         * from the email payload instead. SMS text with no matches gives an empty string rather
         * than the email's URLs. The returned list comes from a HashSet, so its order need not
         * follow `marketerEmails`.
         */
        fun from(
            reportModel: ReportModel,
            emailFullEmailPayload: FullEmailPayload?
        ): List<ApiReport> {
            // Equal data-class instances collapse in the set, so a sender address listed twice can
            // end up as a single report.
            return hashSetOf<ApiReport>().apply {
                // The 'Z' is a literal character, so the UTC zone set below is what makes it true.
                // For example, marketerDate 0 formats as 1970-01-01T00:00:00.000Z.
                val dateFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }

                val reportType = reportModel.reportType
                val marketerName: String? = reportModel.marketerName
                val marketerService: String? = reportModel.marketerService
                val marketerNumbers: List<String> = reportModel.marketerNumbers
                // Treated as epoch milliseconds, since it is passed straight to Date(Long).
                val marketerDate: Long = reportModel.marketerDate
                val marketerOrigin: Origin? = reportModel.marketerOrigin
                val marketerEmails: List<String> = reportModel.marketerEmails
                val marketerAdditionalInfo: String? = reportModel.marketerAdditionalInfo

                // memberName is a non-null API field, so a missing full name becomes "Unknown".
                val memberName: String = reportModel.memberFullName ?: "Unknown"
                val memberEmailAddress: String? = reportModel.memberEmailAddress
                val memberNumber: String = reportModel.memberNumber

                val smsPayload: SmsPayload? = reportModel.smsPayload

                // An email report with several sender addresses becomes one report per address
                if ((reportType == ReportType.EMAIL || reportType == ReportType.EMAIL_SENDER) && marketerEmails.size > 1) {
                    // Only the address equal to the payload's email counts as selected. When the
                    // payload is null, no address is selected, and none of the reports carry ip,
                    // alias, subject or body.
                    marketerEmails.forEach { email ->
                        val isSelectedEmail = email == emailFullEmailPayload?.email

                        // URLs found in the SMS text, otherwise the ones of the email
                        val urls: String? = smsPayload?.content
                            ?.let { content -> Regex.WEB_URL.toRegex().findAll(content).map { it.value }.toList() }
                            ?.joinToString(", ")
                            ?: emailFullEmailPayload?.urls
                        val complaintSubject: ComplaintSubject =
                            ComplaintSubject.from(marketerOrigin)
                        val marketingTime: String = dateFormat.format(Date(marketerDate))
                        // Each report on this path is SPAM with no marketer phone number, because
                        // it is keyed by a single sender address.
                        val prohibitionType: ProhibitionType = ProhibitionType.SPAM
                        val recordSource: RecordSource = RecordSource.from(reportType)
                        val operation: Operation = Operation.NEW
                        // Taken inside the loop, so each report gets its own creation time, which
                        // can differ by milliseconds.
                        val created: String = dateFormat.format(Date())

                        // The payload's ip, alias, subject and body belong to one message, so they
                        // are attached only to the report for that message's sender.
                        val ip = if (isSelectedEmail) emailFullEmailPayload?.ip else null
                        val aliasEmail =
                            if (isSelectedEmail) emailFullEmailPayload?.alias else null
                        val emailSubject =
                            if (isSelectedEmail) emailFullEmailPayload?.subject else null
                        val emailContent =
                            if (isSelectedEmail) emailFullEmailPayload?.content else null
                        val sms: String? = smsPayload?.content

                        val apiReport =
                            ApiReport(
                                complaintSubject = complaintSubject,
                                marketingTime = marketingTime,
                                memberName = memberName,
                                memberPhone = memberNumber,
                                memberEmail = memberEmailAddress,
                                prohibitionType = prohibitionType,
                                marketerPhoneNumber = null,
                                marketerEmail = email,
                                directMarketer = marketerName,
                                serviceOffered = marketerService,
                                recordCategory = RecordCategory.from(reportType),
                                recordSource = recordSource,
                                details = marketerAdditionalInfo,
                                operation = operation,
                                createdAt = created,
                                ip = ip,
                                aliasEmail = aliasEmail,
                                urls = urls,
                                emailSubject = emailSubject,
                                emailBody = emailContent,
                                smsContent = sms
                            )
                        // Adds to the set created at the top, not a list.
                        add(apiReport)
                    }
                } else {
                    // Also reached by email reports with zero or one sender address, which are
                    // classed as SPAM here. Every other report type is TELEMARKETING.
                    val prohibitionType = when (reportType) {
                        ReportType.EMAIL, ReportType.EMAIL_SENDER -> ProhibitionType.SPAM

                        else -> ProhibitionType.TELEMARKETING
                    }

                    // URLs found in the SMS text, otherwise the ones of the email
                    val urls: String? = smsPayload?.content
                        ?.let { content -> Regex.WEB_URL.toRegex().findAll(content).map { it.value }.toList() }
                        ?.joinToString(", ")
                        ?: emailFullEmailPayload?.urls

                    val complaintSubject: ComplaintSubject =
                        ComplaintSubject.from(marketerOrigin)

                    val marketingTime: String = dateFormat.format(Date(marketerDate))

                    val recordSource = RecordSource.from(reportType)

                    // Only the first sender address is sent; an empty list gives null.
                    val marketerEmail = when (prohibitionType) {
                        ProhibitionType.SPAM -> marketerEmails.firstOrNull()
                        else -> null
                    }
                    val marketerPhoneNumber = when (prohibitionType) {
                        // Numbers are joined into one field. For example, ["111", "222"] becomes
                        // "111, 222", and an empty list gives an empty string rather than null.
                        ProhibitionType.TELEMARKETING -> marketerNumbers.joinToString(", ")
                        else -> null
                    }
                    val operation: Operation = Operation.NEW

                    val created: String = dateFormat.format(Date())

                    // On this path the email payload's fields are used as they are, with no
                    // matching against the sender address.
                    val ip = emailFullEmailPayload?.ip
                    val aliasEmail = emailFullEmailPayload?.alias
                    val emailSubject = emailFullEmailPayload?.subject
                    val emailContent = emailFullEmailPayload?.content
                    val sms: String? = smsPayload?.content

                    val apiReport = ApiReport(
                        complaintSubject = complaintSubject,
                        marketingTime = marketingTime,
                        memberName = memberName,
                        memberPhone = memberNumber,
                        memberEmail = memberEmailAddress,
                        prohibitionType = prohibitionType,
                        marketerPhoneNumber = marketerPhoneNumber,
                        marketerEmail = marketerEmail,
                        directMarketer = marketerName,
                        serviceOffered = marketerService,
                        recordCategory = RecordCategory.from(reportType),
                        recordSource = recordSource,
                        details = marketerAdditionalInfo,
                        operation = operation,
                        createdAt = created,
                        ip = ip,
                        aliasEmail = aliasEmail,
                        urls = urls,
                        emailSubject = emailSubject,
                        emailBody = emailContent,
                        smsContent = sms
                    )
                    // The set holds exactly one report on this path.
                    add(apiReport)
                }
            }.toList()
        }
    }
}
