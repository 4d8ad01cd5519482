/*
 * Converts ApiContactRecordEmailPayload to and from a JSON object with Moshi, matching its five
 * keys by name in any order. Reading stores each value in a local and builds the object only after
 * the closing brace is consumed, so missing required keys are found at the end. Writing emits all
 * five keys in a fixed order. Two shared string adapters serve every field: one lets ip and alias
 * be null, the other feeds the fields where a null is rejected.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiContactRecordEmailPayloadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiContactRecordEmailPayload>() {
  /**
   * Position in this list fixes the index selectName returns, ip at 0 through content at 4, and
   * the when in fromJson relies on that numbering.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "ip",
      "alias",
      "email",
      "subject",
      "content",
  )

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "ip")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "email")

  override fun fromJson(reader: JsonReader): ApiContactRecordEmailPayload {
    var _reader = reader
    var ip: String? = null
    var alias: String? = null
    var email: String? = null
    var subject: String? = null
    var content: String? = null

    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> ip = nullableStringAdapter.fromJson(_reader)
        1 -> alias = nullableStringAdapter.fromJson(_reader)
        2 -> {
          // An explicit JSON null for email, subject or content throws at once; a repeated key
          // simply overwrites the earlier value.
          email = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("email", "email", _reader)
        }
        3 -> {
          subject = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("subject", "subject", _reader)
        }
        4 -> {
          content = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("content", "content", _reader)
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // A required key that never appeared leaves its local null and raises a missing-property error
    // here; absent ip or alias just stay null.
    return ApiContactRecordEmailPayload(
        ip = ip,
        alias = alias,
        email = email ?: throw Util.missingProperty("email", "email", _reader),
        subject = subject ?: throw Util.missingProperty("subject", "subject", _reader),
        content = content ?: throw Util.missingProperty("content", "content", _reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiContactRecordEmailPayload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ip")
    nullableStringAdapter.toJson(writer, value_.ip)

    writer.name("alias")
    nullableStringAdapter.toJson(writer, value_.alias)

    writer.name("email")
    stringAdapter.toJson(writer, value_.email)

    writer.name("subject")
    stringAdapter.toJson(writer, value_.subject)

    writer.name("content")
    stringAdapter.toJson(writer, value_.content)

    writer.endObject()
  }

  /**
   * The capacity 50 is the exact length built: 21 for the prefix, 28 for the type name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ApiContactRecordEmailPayload").append(')')
  }
}
