/*
 * Reads and writes EmailFilteringInfoWithServerSettings as a JSON object and hands the nested
 * filteringInfoV2 object to the EmailFilteringInfoV2 adapter obtained from Moshi. fromJson accepts
 * keys in any order and skips unknown ones. Only filteringInfoV2 is required; both server settings
 * may be null or absent.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class EmailFilteringInfoWithServerSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<EmailFilteringInfoWithServerSettings>() {
  /**
   * This order fixes the selectName indices 0 to 2 that fromJson matches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("incomingServerSettings",
      "outgoingServerSettings", "filteringInfoV2")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "incomingServerSettings")

  /**
   * Because this adapter comes from Moshi, the nested object goes through whatever adapter is
   * registered for EmailFilteringInfoV2, including that adapter's required-field checks.
   */
  private val emailFilteringInfoV2Adapter: JsonAdapter<EmailFilteringInfoV2> =
      moshi.adapter(EmailFilteringInfoV2::class.java, emptySet(), "filteringInfoV2")

  override fun fromJson(reader: JsonReader): EmailFilteringInfoWithServerSettings {
    var incomingServerSettings: String? = null
    var outgoingServerSettings: String? = null
    var filteringInfoV2: EmailFilteringInfoV2? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> incomingServerSettings = nullableStringAdapter.fromJson(reader)
        1 -> outgoingServerSettings = nullableStringAdapter.fromJson(reader)
        // An explicit null for the nested object is rejected here. A missing key is rejected after
        // the loop instead.
        2 -> filteringInfoV2 = emailFilteringInfoV2Adapter.fromJson(reader) ?:
            throw unexpectedNull("filteringInfoV2", "filteringInfoV2", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes an unknown value whole, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EmailFilteringInfoWithServerSettings(
        incomingServerSettings = incomingServerSettings,
        outgoingServerSettings = outgoingServerSettings,
        filteringInfoV2 = filteringInfoV2 ?: throw missingProperty("filteringInfoV2",
            "filteringInfoV2", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EmailFilteringInfoWithServerSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("incomingServerSettings")
    nullableStringAdapter.toJson(writer, value_.incomingServerSettings)
    writer.name("outgoingServerSettings")
    nullableStringAdapter.toJson(writer, value_.outgoingServerSettings)
    writer.name("filteringInfoV2")
    // The delegate adapter writes the nested object inline, between the outer names.
    emailFilteringInfoV2Adapter.toJson(writer, value_.filteringInfoV2)
    writer.endObject()
  }

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("EmailFilteringInfoWithServerSettings").append(')') }
}
