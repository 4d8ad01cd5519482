/*
 * Reads and writes ApiContactRecordPayload as a JSON object whose four keys are all optional. Each
 * key is handed to an adapter resolved once from Moshi at construction, so the call, SMS and email
 * objects are parsed by whatever adapters Moshi supplies for those types. Reading tolerates
 * unknown, missing and repeated keys, the last occurrence winning; writing emits the four keys in
 * declaration order.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiContactRecordPayloadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiContactRecordPayload>() {
  /**
   * selectName maps recordCategory to 0 through emailPayload to 3, and the when in fromJson
   * depends on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "recordCategory",
      "callPayload",
      "smsPayload",
      "emailPayload",
  )

  private val nullableRecordCategoryAdapter: JsonAdapter<ApiReport.RecordCategory?> =
      moshi.adapter<ApiReport.RecordCategory?>(ApiReport.RecordCategory::class.java, emptySet(),
      "recordCategory")

  private val nullableApiContactRecordCallPayloadAdapter:
      JsonAdapter<ApiContactRecordCallPayload?> =
      moshi.adapter<ApiContactRecordCallPayload?>(ApiContactRecordCallPayload::class.java,
      emptySet(), "callPayload")

  private val nullableApiContactRecordSmsPayloadAdapter:
      JsonAdapter<ApiContactRecordSmsPayload?> =
      moshi.adapter<ApiContactRecordSmsPayload?>(ApiContactRecordSmsPayload::class.java,
      emptySet(), "smsPayload")

  private val nullableApiContactRecordEmailPayloadAdapter:
      JsonAdapter<ApiContactRecordEmailPayload?> =
      moshi.adapter<ApiContactRecordEmailPayload?>(ApiContactRecordEmailPayload::class.java,
      emptySet(), "emailPayload")

  /**
   * No property here is required, so this method raises no missing-property or unexpected-null
   * error itself; nested adapters may still fail on malformed input.
   */
  override fun fromJson(reader: JsonReader): ApiContactRecordPayload {
    var _reader = reader
    var recordCategory: ApiReport.RecordCategory? = null
    var callPayload: ApiContactRecordCallPayload? = null
    var smsPayload: ApiContactRecordSmsPayload? = null
    var emailPayload: ApiContactRecordEmailPayload? = null

    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> recordCategory = nullableRecordCategoryAdapter.fromJson(_reader)
        1 -> callPayload = nullableApiContactRecordCallPayloadAdapter.fromJson(_reader)
        2 -> smsPayload = nullableApiContactRecordSmsPayloadAdapter.fromJson(_reader)
        3 -> emailPayload = nullableApiContactRecordEmailPayloadAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // An empty object {} yields a payload whose four properties are all null.
    return ApiContactRecordPayload(
        recordCategory = recordCategory,
        callPayload = callPayload,
        smsPayload = smsPayload,
        emailPayload = emailPayload
    )
  }

  /**
   * Null nested payloads are passed to their adapters rather than skipped, leaving the writer to
   * emit or drop each key.
   */
  override fun toJson(writer: JsonWriter, value_: ApiContactRecordPayload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recordCategory")
    nullableRecordCategoryAdapter.toJson(writer, value_.recordCategory)

    writer.name("callPayload")
    nullableApiContactRecordCallPayloadAdapter.toJson(writer, value_.callPayload)

    writer.name("smsPayload")
    nullableApiContactRecordSmsPayloadAdapter.toJson(writer, value_.smsPayload)

    writer.name("emailPayload")
    nullableApiContactRecordEmailPayloadAdapter.toJson(writer, value_.emailPayload)

    writer.endObject()
  }

  /**
   * 45 is the exact length: 21 for the prefix, 23 for ApiContactRecordPayload and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ApiContactRecordPayload").append(')')
  }
}
