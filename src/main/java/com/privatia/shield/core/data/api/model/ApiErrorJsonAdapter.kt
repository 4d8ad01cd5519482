/*
 * Converts between JSON objects and ApiError using Moshi. fromJson reads each known key into a
 * local variable, skips unknown keys, and builds the ApiError after the object closes. status,
 * errorCode and timestamp must be present and non-null, while message, details and debugMessage
 * may be absent or null. toJson writes all six keys in a fixed order through the same two delegate
 * adapters.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class ApiErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiError>() {
  /**
   * The key order here fixes the indexes that selectName returns, so it must match the branches 0
   * to 5 in fromJson; reordering one without the other puts values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "errorCode", "message",
      "details", "timestamp", "debugMessage")

  /**
   * Shared by all three required string fields, not only status.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  public override fun fromJson(reader: JsonReader): ApiError {
    var status: String? = null
    var errorCode: String? = null
    var message: String? = null
    var details: String? = null
    var timestamp: String? = null
    var debugMessage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 for any key not listed there.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here with unexpectedNull, while a key
        // that never appears is caught after the loop by missingProperty. If a key repeats, the
        // last value wins.
        0 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status",
            reader)
        1 -> errorCode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("errorCode",
            "errorCode", reader)
        2 -> message = nullableStringAdapter.fromJson(reader)
        3 -> details = nullableStringAdapter.fromJson(reader)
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
    // For example, {"status":"x","errorCode":"y"} reaches this point with timestamp still null, so
    // missingProperty is thrown for timestamp.
    return ApiError(
        status = status ?: throw missingProperty("status", "status", reader),
        errorCode = errorCode ?: throw missingProperty("errorCode", "errorCode", reader),
        message = message,
        details = details,
        timestamp = timestamp ?: throw missingProperty("timestamp", "timestamp", reader),
        debugMessage = debugMessage
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ApiError?) {
    // The adapter only writes non-null values; wrapping it with nullSafe() writes a JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("errorCode")
    stringAdapter.toJson(writer, value_.errorCode)
    writer.name("message")
    // A null value is written as JSON null, and the writer's serializeNulls setting decides
    // whether the key is kept.
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("details")
    nullableStringAdapter.toJson(writer, value_.details)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value_.timestamp)
    writer.name("debugMessage")
    nullableStringAdapter.toJson(writer, value_.debugMessage)
    writer.endObject()
  }

  /**
   * The capacity of 30 matches the result exactly: "GeneratedJsonAdapter" (20) plus two
   * parentheses plus "ApiError" (8).
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter").append('(').append("ApiError").append(')') }
}
