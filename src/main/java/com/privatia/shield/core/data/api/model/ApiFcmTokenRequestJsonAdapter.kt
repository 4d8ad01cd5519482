/*
 * Converts between JSON and ApiFcmTokenRequest using Moshi, honouring the Kotlin default for
 * platform. fromJson reads keys into locals and clears a bit in mask0 when platform is present. If
 * platform was read, it calls the primary constructor. Otherwise it calls a cached synthetic
 * constructor that receives the mask and applies the default. toJson always writes all three keys.
 */
package com.privatia.shield.core.data.api.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class ApiFcmTokenRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiFcmTokenRequest>() {
  /**
   * The index order (0 enabled, 1 token, 2 platform) must match the when branches and the bit
   * positions used in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "token", "platform")

  /**
   * Uses the primitive boolean type, so a JSON null for enabled comes back as null and is rejected
   * below.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  // Cached synthetic constructor that fills in default parameter values
  @Volatile
  private var constructorRef: Constructor<ApiFcmTokenRequest>? = null

  public override fun fromJson(reader: JsonReader): ApiFcmTokenRequest {
    var enabled: Boolean? = null
    var token: String? = null
    var platform: String? = null
    // A set bit marks a defaulted parameter that was not read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("enabled", "enabled",
            reader)
        1 -> token = stringAdapter.fromJson(reader) ?: throw unexpectedNull("token", "token", reader)
        2 -> {
          platform = stringAdapter.fromJson(reader) ?: throw unexpectedNull("platform",
              "platform", reader)
          // Clears bit 2, because platform is the third constructor parameter (index 2). Starting
          // from -1, this leaves 0xfffffffb, which is -5.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"enabled":true,"token":"t","platform":"X"} leaves mask0 at -5 and takes this
    // branch. Without platform, mask0 stays -1 and takes the else branch.
    if (mask0 == 0xfffffffb.toInt()) {
      // Every defaulted parameter was read, so the primary constructor is enough
      return ApiFcmTokenRequest(
          enabled = enabled ?: throw missingProperty("enabled", "enabled", reader),
          token = token ?: throw missingProperty("token", "token", reader),
          platform = platform as String
      )
    } else {
      // Let the synthetic constructor apply the defaults for the missing parameters
      val localConstructor: Constructor<ApiFcmTokenRequest> = this.constructorRef
          ?: ApiFcmTokenRequest::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Here platform is null, and the set bit 2 makes the synthetic constructor substitute
      // "ANDROID". The trailing null fills the marker parameter. enabled and token are still
      // required on this path. Two threads may both look up the constructor, and the later write
      // simply replaces the earlier one.
      return localConstructor.newInstance(
          enabled ?: throw missingProperty("enabled", "enabled", reader),
          token ?: throw missingProperty("token", "token", reader),
          platform,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ApiFcmTokenRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.endObject()
  }

  /**
   * The capacity of 40 is exact: 20 for "GeneratedJsonAdapter", 2 for the parentheses and 18 for
   * "ApiFcmTokenRequest".
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter").append('(').append("ApiFcmTokenRequest").append(')') }
}
