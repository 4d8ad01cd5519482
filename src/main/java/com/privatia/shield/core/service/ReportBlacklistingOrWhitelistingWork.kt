/*
 * Records a blacklisting or whitelisting report, with optional SMS and email payloads, against
 * stored contacts in background work. buildWorkRequest packs the arguments under string keys that
 * doWork reads back, so both sides must keep those keys in step. enqueueWork submits the request
 * as unique work per contact id. doWork updates the given contact, or, lacking one, looks up
 * contacts by matcher id and phone number and updates each match.
 */
package com.privatia.shield.core.service

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import java.util.concurrent.TimeUnit
import logging.AppLogger
import repository.ContactRepository
import app.mail.helpers.Serializer
import stml.shield.stmlsmscommon.domain.usecases.FormatPhoneNumber
import androidx.work.WorkManager

class ReportBlacklistingOrWhitelistingWork(
	appContext: Context,
	params: WorkerParameters,
	serializer: Serializer,
	private val contactsRepository: ContactRepository,
	private val formatPhoneNumber: FormatPhoneNumber
) : CoroutineWorker(appContext, params) {

	override suspend fun doWork(): Result {
		// Reads the raw map and casts, so a missing or non-Long value falls back to 0, which, like
		// Long.MIN_VALUE, counts as no contact.
		val contactId = inputData.keyValueMap["arg_contact_id"] as? Long ?: 0
		val matcherId = inputData.getString("arg_matcher_id")
		val phoneNumber = inputData.getString("arg_phone_number")

		// With no contact, no matcher id and a blank phone number there is nothing to look up, so
		// the work ends as success.
		if ((contactId == 0L || contactId == Long.MIN_VALUE) && matcherId == null && phoneNumber.isNullOrBlank()) {
			AppLogger.logger.info("ReportBlacklistingOrWhitelistingWork. Contact not defined: $contactId")
			return Result.success()
		}

		val isBlacklisting = inputData.getBoolean("arg_call_payload", false)
		val smsPayloadContent = inputData.getString("arg_sms_payload")
		val emailPayloadServerUid = inputData.getString("arg_email_payload")
		val emailPayload = emailPayloadServerUid?.let { EmailPayload(it) }
		// A known contact id takes priority: only that contact is updated and the matcher id is
		// ignored.
		if (contactId != 0L && contactId != Long.MIN_VALUE) {
			AppLogger.logger.info("ReportBlacklistingOrWhitelistingWork. sendContactReport. contactId: $contactId, phoneNumber: $phoneNumber, callPayload: $isBlacklisting, smsPayload: $smsPayloadContent, emailPayload: $emailPayload")
			contactsRepository.updatePayload(
				contactId = contactId,
				phoneNumber = phoneNumber,
				isBlacklisting = isBlacklisting,
				smsPayload = smsPayloadContent?.let {
					// The SMS phone goes through formatPhoneNumber, while updatePayload receives
					// the unformatted number as phoneNumber.
					SmsPayload(
						phone = phoneNumber?.let { formatPhoneNumber(it) },
						content = smsPayloadContent
					)
				},
				emailPayload = emailPayload
			)
			return Result.success()
		}

		AppLogger.logger.info("ReportBlacklistingOrWhitelistingWork. contactId is not defined, search by matcher id ($matcherId) or phoneNumber($phoneNumber)")

		// An absent matcher id or phone number becomes an empty set, so the lookup receives only
		// the value that was supplied.
		contactsRepository.getRecordsByFilters(
			matcherIds = matcherId?.let { setOf(it) } ?: setOf(),
			phoneNumbers = phoneNumber?.let { setOf(it) } ?: setOf(),
		).forEach {
			// Records without a contact aggregate have no id and are skipped; zero matches update
			// nothing and still succeed.
			val contactId = it.contactAggregate?.id ?: return@forEach

			contactsRepository.updatePayload(
				contactId = contactId,
				phoneNumber = phoneNumber,
				isBlacklisting = isBlacklisting,
				smsPayload = smsPayloadContent?.let {
					SmsPayload(
						phone = phoneNumber?.let { formatPhoneNumber(it) },
						content = smsPayloadContent
					)
				},
				emailPayload = emailPayload
			)
		}

		return Result.success()
	}

	companion object {
		fun buildWorkRequest(
			contactId: Long? = 0,
			phoneNumber: String?,
			contactMatcherId: String? = null,
			isBlacklisting: Boolean,
			smsPayload: SmsPayload?,
			emailPayload: EmailPayload?,
		): OneTimeWorkRequest {
			val constraints = Constraints(
				requiredNetworkType = NetworkType.CONNECTED,
				requiresCharging = false
			)

			// A null contact id is stored as 0L, so the worker treats it as undefined; the SMS
			// payload's phone, when present, wins over phoneNumber.
			val data = workDataOf(
				Pair("arg_contact_id", contactId ?: 0L),
				Pair("arg_matcher_id", contactMatcherId),
				Pair("arg_call_payload", isBlacklisting),
				Pair("arg_sms_payload", smsPayload?.content),
				Pair("arg_phone_number", smsPayload?.phone ?: phoneNumber),
				Pair("arg_email_payload", emailPayload?.serverUid)
			)

			// Runs only with a connected network; retries wait a delay that grows linearly from 10
			// seconds.
			return OneTimeWorkRequest.Builder(ReportBlacklistingOrWhitelistingWork::class.java)
				.setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
				.setConstraints(constraints)
				.setInputData(data)
				.addTag("STML")
				.build()
		}

		fun enqueueWork(
			context: Context,
			contactId: Long,
			phoneNumber: String?,
			isBlacklisting: Boolean,
			smsPayload: SmsPayload?,
			emailPayload: EmailPayload?,
		) {
			// Unique name per contact id with REPLACE: a newer report cancels a pending one, e.g.
			// two reports for contact 42 leave only the second.
			WorkManager.getInstance(context).enqueueUniqueWork(
				"ReportBWWork__$contactId",
				ExistingWorkPolicy.REPLACE,
				buildWorkRequest(
					contactId = contactId,
					phoneNumber = phoneNumber,
					isBlacklisting = isBlacklisting,
					smsPayload = smsPayload,
					emailPayload = emailPayload
				)
			)
		}
	}
}
