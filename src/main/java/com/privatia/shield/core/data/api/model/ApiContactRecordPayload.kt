/*
 * Groups an optional record category with optional call, SMS and email payloads; every property
 * may be null.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiContactRecordPayload(
  val recordCategory: ApiReport.RecordCategory?,
  val callPayload: ApiContactRecordCallPayload?,
  val smsPayload: ApiContactRecordSmsPayload?,
  val emailPayload: ApiContactRecordEmailPayload?,
)
