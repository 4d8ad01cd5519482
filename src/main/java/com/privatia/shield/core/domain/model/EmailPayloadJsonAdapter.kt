/*
 * Maps EmailPayload to and from a JSON object whose only key is serverUid, using a non-null String
 * adapter from Moshi. Unknown keys are skipped, and a null or missing serverUid stops reading with
 * an exception instead of producing a payload.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [EmailPayload]
 *
 */
class EmailPayloadJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EmailPayload>() {
  /**
   * The key order fixes the index that selectName returns, so 0 means serverUid.
   */
  private val options: Options = Options.of("serverUid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serverUid")

  override fun fromJson(reader: JsonReader): EmailPayload {
    var _reader: JsonReader = reader
    var _serverUid: String? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        // An explicit JSON null lands here through unexpectedNull; an absent key reaches
        // missingProperty below.
        0 -> _serverUid = stringAdapter.fromJson(_reader) ?: throw
            Util.unexpectedNull("serverUid", "serverUid", _reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    val _result: EmailPayload
    _result = EmailPayload(
        serverUid = _serverUid ?: throw Util.missingProperty("serverUid", "serverUid", _reader)
    )
    return _result
  }

  override fun toJson(writer: JsonWriter, value: EmailPayload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serverUid")
    stringAdapter.toJson(writer, value.serverUid)
    writer.endObject()
  }

  /**
   * The capacity of 34 matches the text: 21 + 12 + 1 characters.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("EmailPayload").append(')')
  }
}
