/*
 * Converts between JSON objects and ApiErrorListDetails using Moshi. The code matches the ApiError
 * adapter except for the details field, which goes through a map adapter. fromJson collects values
 * by key index, skips unknown keys, and then requires status, errorCode and timestamp. toJson
 * always writes the six keys in the same order.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class ApiErrorListDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiErrorListDetails>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "errorCode", "message",
      "details", "timestamp", "debugMessage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Types.newParameterizedType builds the full Map<String, String> type so that Moshi resolves an
   * adapter for both the keys and the values, not a raw Map.
   */
  private val stringMapAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "details")

  public override fun fromJson(reader: JsonReader): ApiErrorListDetails {
    var status: String? = null
    var errorCode: String? = null
    var message: String? = null
    var details: Map<String, String>? = null
    var timestamp: String? = null
    var debugMessage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow the key order in options; -1 means the key is not one of the six.
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status",
            reader)
        1 -> errorCode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("errorCode",
            "errorCode", reader)
        2 -> message = nullableStringAdapter.fromJson(reader)
        // A JSON null or a missing details key both leave details null. A nested value that is not
        // a string fails inside the map adapter.
        3 -> details = stringMapAdapter.fromJson(reader)
        4 -> timestamp = stringAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp",
            "timestamp", reader)
        5 -> debugMessage = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields that are still null here were never present in the object, so
    // missingProperty names the first absent one in constructor order.
    return ApiErrorListDetails(
        status = status ?: throw missingProperty("status", "status", reader),
        errorCode = errorCode ?: throw missingProperty("errorCode", "errorCode", reader),
        message = message,
        details = details,
        timestamp = timestamp ?: throw missingProperty("timestamp", "timestamp", reader),
        debugMessage = debugMessage
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ApiErrorListDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("errorCode")
    stringAdapter.toJson(writer, value_.errorCode)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("details")
    // A null map goes to the map adapter, which writes a JSON null.
    stringMapAdapter.toJson(writer, value_.details)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value_.timestamp)
    writer.name("debugMessage")
    nullableStringAdapter.toJson(writer, value_.debugMessage)
    writer.endObject()
  }

  /**
   * The capacity of 41 is exact: 20 for "GeneratedJsonAdapter", 2 for the parentheses and 19 for
   * "ApiErrorListDetails".
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter").append('(').append("ApiErrorListDetails").append(')') }
}
