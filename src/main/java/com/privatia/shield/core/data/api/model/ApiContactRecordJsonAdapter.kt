/*
 * Maps ApiContactRecord to and from a JSON object of eighteen keys using Moshi. Reading walks the
 * object once, dispatching each recognised key to a per-type adapter and keeping the result in a
 * local; unknown keys are skipped, and the record is built only after the closing brace. Only
 * phones and emails are required, each present and non-null, while the other sixteen properties
 * default to null. Writing emits every key in declared order, delegating list, BlockingType, Type,
 * Origin and reportPayload values to adapters resolved once from the same Moshi instance.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

class ApiContactRecordJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiContactRecord>() {
  /**
   * Position here is the index selectName returns, so id is 0 and streetAddress 17; inserting a
   * key shifts every case in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "firstName",
      "lastName",
      "spamNotes",
      "phones",
      "emails",
      "androidUid",
      "iosUid",
      "type",
      "spamType",
      "spamOrigin",
      "lookupId",
      "recordCategory",
      "deprecated",
      "reportPayload",
      "zip",
      "city",
      "streetAddress",
  )

  /**
   * One nullable string adapter serves all eleven string properties, so a JSON null for any of
   * them is accepted.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "id")

  /**
   * Built from a parameterized List<String> type so Moshi supplies a collection adapter whose
   * elements go through its string adapter.
   */
  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "phones")

  private val blockingTypeAdapter: JsonAdapter<BlockingType?> =
      moshi.adapter<BlockingType?>(BlockingType::class.java, emptySet(), "type")

  private val spamTypeAdapter: JsonAdapter<Type?> =
      moshi.adapter<Type?>(Type::class.java, emptySet(), "spamType")

  private val spamOriginAdapter: JsonAdapter<Origin?> =
      moshi.adapter<Origin?>(Origin::class.java, emptySet(), "spamOrigin")

  /**
   * javaObjectType asks for the boxed Boolean adapter, which can carry a JSON null; a primitive
   * boolean adapter would not.
   */
  private val deprecatedAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "deprecated")

  private val reportPayloadAdapter: JsonAdapter<ApiContactRecordPayload?> =
      moshi.adapter<ApiContactRecordPayload?>(ApiContactRecordPayload::class.java, emptySet(),
      "reportPayload")

  override fun fromJson(reader: JsonReader): ApiContactRecord {
    var _reader = reader
    var id: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var spamNotes: String? = null
    var phones: List<String>? = null
    var emails: List<String>? = null
    var androidUid: String? = null
    var iosUid: String? = null
    var type: BlockingType? = null
    var spamType: Type? = null
    var spamOrigin: Origin? = null
    var lookupId: String? = null
    var recordCategory: String? = null
    var deprecated: Boolean? = null
    var reportPayload: ApiContactRecordPayload? = null
    var zip: String? = null
    var city: String? = null
    var streetAddress: String? = null

    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(_reader)
        1 -> firstName = stringAdapter.fromJson(_reader)
        2 -> lastName = stringAdapter.fromJson(_reader)
        3 -> spamNotes = stringAdapter.fromJson(_reader)
        4 -> {
          // phones and emails reject an explicit null here but accept an empty array, which yields
          // an empty list.
          phones = stringListAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("phones", "phones", _reader)
        }
        5 -> {
          emails = stringListAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("emails", "emails", _reader)
        }
        6 -> androidUid = stringAdapter.fromJson(_reader)
        7 -> iosUid = stringAdapter.fromJson(_reader)
        8 -> type = blockingTypeAdapter.fromJson(_reader)
        9 -> spamType = spamTypeAdapter.fromJson(_reader)
        10 -> spamOrigin = spamOriginAdapter.fromJson(_reader)
        11 -> lookupId = stringAdapter.fromJson(_reader)
        12 -> recordCategory = stringAdapter.fromJson(_reader)
        13 -> deprecated = deprecatedAdapter.fromJson(_reader)
        14 -> reportPayload = reportPayloadAdapter.fromJson(_reader)
        15 -> zip = stringAdapter.fromJson(_reader)
        16 -> city = stringAdapter.fromJson(_reader)
        17 -> streetAddress = stringAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          // skipValue consumes the whole value, nested objects or arrays included, so the loop
          // resumes at the next key.
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // Absent phones or emails raise a missing-property error only here, after endObject; every
    // other property passes through as read, null when absent.
    return ApiContactRecord(
        id = id,
        firstName = firstName,
        lastName = lastName,
        spamNotes = spamNotes,
        phones = phones ?: throw Util.missingProperty("phones", "phones", _reader),
        emails = emails ?: throw Util.missingProperty("emails", "emails", _reader),
        androidUid = androidUid,
        iosUid = iosUid,
        type = type,
        spamType = spamType,
        spamOrigin = spamOrigin,
        lookupId = lookupId,
        recordCategory = recordCategory,
        deprecated = deprecated,
        reportPayload = reportPayload,
        zip = zip,
        city = city,
        streetAddress = streetAddress
    )
  }

  /**
   * A null record is rejected instead of being written as JSON null; callers needing that wrap
   * this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ApiContactRecord?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null optional values are still handed to their adapters, so whether those keys appear in the
    // output depends on the writer's serializeNulls setting.
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)

    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)

    writer.name("spamNotes")
    stringAdapter.toJson(writer, value_.spamNotes)

    writer.name("phones")
    stringListAdapter.toJson(writer, value_.phones)

    writer.name("emails")
    stringListAdapter.toJson(writer, value_.emails)

    writer.name("androidUid")
    stringAdapter.toJson(writer, value_.androidUid)

    writer.name("iosUid")
    stringAdapter.toJson(writer, value_.iosUid)

    writer.name("type")
    blockingTypeAdapter.toJson(writer, value_.type)

    writer.name("spamType")
    spamTypeAdapter.toJson(writer, value_.spamType)

    writer.name("spamOrigin")
    spamOriginAdapter.toJson(writer, value_.spamOrigin)

    writer.name("lookupId")
    stringAdapter.toJson(writer, value_.lookupId)

    writer.name("recordCategory")
    stringAdapter.toJson(writer, value_.recordCategory)

    writer.name("deprecated")
    deprecatedAdapter.toJson(writer, value_.deprecated)

    writer.name("reportPayload")
    reportPayloadAdapter.toJson(writer, value_.reportPayload)

    writer.name("zip")
    stringAdapter.toJson(writer, value_.zip)

    writer.name("city")
    stringAdapter.toJson(writer, value_.city)

    writer.name("streetAddress")
    stringAdapter.toJson(writer, value_.streetAddress)

    writer.endObject()
  }

  /**
   * 38 matches the built string: 21 characters of prefix, 16 of type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ApiContactRecord").append(')')
  }
}
