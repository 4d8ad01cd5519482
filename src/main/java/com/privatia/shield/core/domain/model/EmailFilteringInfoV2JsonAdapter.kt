/*
 * Converts EmailFilteringInfoV2 to and from a JSON object. fromJson reads names in any order into
 * nullable locals, then builds the object and fails if a required field never appeared. toJson
 * writes all seven names in a fixed order. Both methods rely on the delegate adapters that are
 * resolved once, in the constructor.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class EmailFilteringInfoV2JsonAdapter(moshi: Moshi) : JsonAdapter<EmailFilteringInfoV2>() {
  /**
   * selectName returns a position in this list, so the branches in fromJson must follow the same
   * order: email is 0 and tokenProvider is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "accountUuid", "syncFrequency",
      "spamFolder", "spamFolderId", "spamFolderServerId", "tokenProvider")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * The primitive long adapter serves only the required syncFrequency. The optional spamFolderId
   * uses the boxed adapter below.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "syncFrequency")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "spamFolder")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "spamFolderId")

  override fun fromJson(reader: JsonReader): EmailFilteringInfoV2 {
    var email: String? = null
    var accountUuid: String? = null
    var syncFrequency: Long? = null
    var spamFolder: String? = null
    var spamFolderId: Long? = null
    var spamFolderServerId: String? = null
    var tokenProvider: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // When a name repeats in the input, the later value overwrites the earlier one, because each
      // branch simply reassigns.
      when (reader.selectName(options)) {
        // Required strings reject an explicit JSON null at once. A key that is absent altogether
        // is caught after the loop by missingProperty.
        0 -> email = stringAdapter.fromJson(reader) ?: throw unexpectedNull("email", "email", reader)
        1 -> accountUuid = stringAdapter.fromJson(reader) ?:
            throw unexpectedNull("accountUuid", "accountUuid", reader)
        2 -> syncFrequency = longAdapter.fromJson(reader) ?:
            throw unexpectedNull("syncFrequency", "syncFrequency", reader)
        3 -> spamFolder = nullableStringAdapter.fromJson(reader)
        4 -> spamFolderId = nullableLongAdapter.fromJson(reader)
        5 -> spamFolderServerId = nullableStringAdapter.fromJson(reader)
        6 -> tokenProvider = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped as well as the name so that the reader stays aligned on the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"email":"a","accountUuid":"u"} fails here on syncFrequency. Leaving out all four
    // optional keys still succeeds.
    return EmailFilteringInfoV2(
        email = email ?: throw missingProperty("email", "email", reader),
        accountUuid = accountUuid ?: throw missingProperty("accountUuid", "accountUuid", reader),
        syncFrequency = syncFrequency ?: throw missingProperty("syncFrequency", "syncFrequency",
            reader),
        spamFolder = spamFolder,
        spamFolderId = spamFolderId,
        spamFolderServerId = spamFolderServerId,
        tokenProvider = tokenProvider
    )
  }

  override fun toJson(writer: JsonWriter, value_: EmailFilteringInfoV2?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("accountUuid")
    stringAdapter.toJson(writer, value_.accountUuid)
    writer.name("syncFrequency")
    longAdapter.toJson(writer, value_.syncFrequency)
    // Optional fields are passed through even when they are null. Whether the key then appears in
    // the output depends on the writer's serializeNulls setting.
    writer.name("spamFolder")
    nullableStringAdapter.toJson(writer, value_.spamFolder)
    writer.name("spamFolderId")
    nullableLongAdapter.toJson(writer, value_.spamFolderId)
    writer.name("spamFolderServerId")
    nullableStringAdapter.toJson(writer, value_.spamFolderServerId)
    writer.name("tokenProvider")
    nullableStringAdapter.toJson(writer, value_.tokenProvider)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("EmailFilteringInfoV2").append(')') }
}
