/*
 * Converts AppUser to and from JSON objects with Moshi, using one adapter per property type, each
 * created once in the constructor. Reading collects the three known keys into locals, skips any
 * other key, and then calls the constructor directly, since no parameter has a default. isNewUser
 * and phoneNumber must be present and non-null, while membershipInfo may be absent or null.
 * Writing always emits the three keys in the same order as options.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AppUserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AppUser>() {
  /**
   * The index of each name here is what selectName returns, so reordering must be mirrored in the
   * branches of fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("isNewUser", "phoneNumber", "membershipInfo")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isNewUser")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phoneNumber")

  private val nullableMembershipInfoAdapter: JsonAdapter<MembershipInfo?> =
      moshi.adapter(MembershipInfo::class.java, emptySet(), "membershipInfo")

  /**
   * 21 characters for "GeneratedJsonAdapter(", 7 for "AppUser" and 1 for ")" give the capacity of
   * 29.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("AppUser").append(')')
    }

  /**
   * A repeated key overwrites the earlier value, and an unknown key is skipped with its value.
   */
  override fun fromJson(reader: JsonReader): AppUser {
    var isNewUser: Boolean? = null
    var phoneNumber: String? = null
    var membershipInfo: MembershipInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          isNewUser = booleanAdapter.fromJson(reader)
          // A JSON null here throws at once, while a missing key throws only after the whole
          // object is read.
          if (isNewUser == null) {
            throw Util.unexpectedNull("isNewUser", "isNewUser", reader)
          }
        }
        1 -> {
          phoneNumber = stringAdapter.fromJson(reader)
          if (phoneNumber == null) {
            throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
          }
        }
        // membershipInfo stays null both when the key is absent and when its value is JSON null.
        2 -> membershipInfo = nullableMembershipInfoAdapter.fromJson(reader)
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // The derived isPremium and isFreemium are computed by AppUser from membershipInfo, so they
    // need no input here.
    return AppUser(
        isNewUser = isNewUser ?: throw Util.missingProperty("isNewUser", "isNewUser", reader),
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader),
        membershipInfo = membershipInfo
    )
  }

  /**
   * Throws on a null AppUser instead of writing JSON null. The derived properties are not written,
   * so only the three constructor properties round-trip.
   */
  override fun toJson(writer: JsonWriter, value_: AppUser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isNewUser")
    booleanAdapter.toJson(writer, value_.isNewUser)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("membershipInfo")
    nullableMembershipInfoAdapter.toJson(writer, value_.membershipInfo)
    writer.endObject()
  }
}
