/*
 * Converts EmailFilteringInfos to and from a JSON object with a single emailAccounts key, handing
 * the element list to a list adapter taken from the Moshi instance at construction. fromJson scans
 * keys by their index in options, skips unknown ones, and builds the result only after the object
 * ends, while toJson refuses a null value.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [EmailFilteringInfos]
 *
 */
class EmailFilteringInfosJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EmailFilteringInfos>() {
  private val options: Options = Options.of("emailAccounts")

  private val listOfEmailFilteringInfoV2Adapter:
      JsonAdapter<List<EmailFilteringInfoV2>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      EmailFilteringInfoV2::class.java), emptySet(), "emailAccounts")

  override fun fromJson(reader: JsonReader): EmailFilteringInfos {
    var _reader: JsonReader = reader
    var _emailAccounts: List<EmailFilteringInfoV2>? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      // selectName returns the key's position in options, or -1 when the name is unknown; a
      // repeated key overwrites the earlier value.
      when (_reader.selectName(options)) {
        0 -> _emailAccounts =
            listOfEmailFilteringInfoV2Adapter.fromJson(_reader) ?: throw
            Util.unexpectedNull("emailAccounts", "emailAccounts", _reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    val _result: EmailFilteringInfos
    _result = EmailFilteringInfos(
        emailAccounts = _emailAccounts ?: throw Util.missingProperty("emailAccounts",
          "emailAccounts", _reader)
    )
    return _result
  }

  override fun toJson(writer: JsonWriter, value: EmailFilteringInfos?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("emailAccounts")
    listOfEmailFilteringInfoV2Adapter.toJson(writer, value.emailAccounts)
    writer.endObject()
  }

  /**
   * The capacity of 41 equals the length of the text built: 21 + 19 + 1 characters.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("EmailFilteringInfos").append(')')
  }
}
