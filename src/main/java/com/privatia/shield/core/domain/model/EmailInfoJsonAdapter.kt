/*
 * Maps EmailInfo to and from a JSON object with email, expiresAt and status keys, using one
 * adapter per field taken from Moshi at construction. Only status is required; email and expiresAt
 * stay null both when absent and when explicitly null. toJson writes all three names in a fixed
 * order and rejects a null EmailInfo.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.privatia.shield.core.domain.model.EmailInfo.EmailStatus

/**
 * JSON adapter for [EmailInfo]
 *
 */
class EmailInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EmailInfo>() {
  private val options: Options = Options.of("email", "expiresAt", "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  /**
   * The boxed Long class is requested so that the adapter can yield null for expiresAt.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "expiresAt")

  /**
   * Reads and writes the status as its constant name, so a string matching no constant makes
   * reading fail.
   */
  private val emailStatusAdapter: JsonAdapter<EmailStatus> = moshi.adapter(EmailStatus::class.java,
      emptySet(), "status")

  override fun fromJson(reader: JsonReader): EmailInfo {
    var _reader: JsonReader = reader
    var _email: String? = null
    var _expiresAt: Long? = null
    var _status: EmailStatus? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> _email = nullableStringAdapter.fromJson(_reader)
        1 -> _expiresAt = nullableLongAdapter.fromJson(_reader)
        // An explicit null status fails here; a missing status fails later with missingProperty.
        2 -> _status = emailStatusAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("status",
            "status", _reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    val _result: EmailInfo
    _result = EmailInfo(
        email = _email,
        expiresAt = _expiresAt,
        status = _status ?: throw Util.missingProperty("status", "status", _reader)
    )
    return _result
  }

  override fun toJson(writer: JsonWriter, value: EmailInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    // For a null email or expiresAt, whether the pair appears in the output depends on the
    // writer's serializeNulls setting.
    writer.name("expiresAt")
    nullableLongAdapter.toJson(writer, value.expiresAt)
    writer.name("status")
    emailStatusAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("EmailInfo").append(')')
  }
}
