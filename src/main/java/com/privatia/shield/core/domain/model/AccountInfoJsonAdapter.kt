/*
 * Converts AccountInfo to and from JSON objects with Moshi. Each property is delegated to a
 * per-type adapter that is built once in the constructor. Reading walks the object's keys, matches
 * each one by its position in options, keeps the value in a local, then builds AccountInfo. When
 * lookupAvailable was absent, it builds through the reflective constructor that applies that
 * parameter's Kotlin default; otherwise it calls the constructor directly. Writing emits all
 * seventeen keys in a fixed order. Six non-null properties make reading throw when they are null
 * or missing; every other property becomes null when absent, except lookupAvailable.
 */
package com.privatia.shield.core.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AccountInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AccountInfo>() {
  /**
   * The position of each name is the index that selectName returns, so this order must match the
   * numbered branches in fromJson. Inserting a name in the middle would shift every later branch
   * onto the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
      "streetAddress", "zipCode", "postalCode", "associatedPhone", "associatedEmailAddress",
      "memberSince", "isPremium", "subscriptionExpirationDate", "subscriptionTier",
      "lookupAvailable", "secondaryEmail", "isWebSubscriber", "isAutoLookupEnabled",
      "isFreemium", "wasPremiumSubscriber")

  /**
   * One nullable String adapter is shared by all eight String properties, so a JSON null or an
   * absent key leaves any of them null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firstName")

  /**
   * Long::class.java is the primitive long type in Kotlin, so this adapter is for the non-null
   * memberSince. The boxed type is used further down where null must be allowed.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "memberSince")

  /**
   * Shared by all five Boolean properties, each of which is non-null on AccountInfo and rejected
   * by fromJson when null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isPremium")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "subscriptionExpirationDate")

  private val nullableSubscriptionTierAdapter: JsonAdapter<SubscriptionTier?> =
      moshi.adapter(SubscriptionTier::class.java, emptySet(), "subscriptionTier")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "lookupAvailable")

  @Volatile
  private var constructorRef: Constructor<AccountInfo>? = null

  /**
   * The capacity is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 11
   * for "AccountInfo" and 1 for ")" give 33.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AccountInfo").append(')')
    }

  /**
   * Every local starts as null, so absence can be told apart from a value. A repeated key simply
   * overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): AccountInfo {
    var firstName: String? = null
    var lastName: String? = null
    var streetAddress: String? = null
    var zipCode: String? = null
    var postalCode: String? = null
    var associatedPhone: String? = null
    var associatedEmailAddress: String? = null
    var memberSince: Long? = null
    var isPremium: Boolean? = null
    var subscriptionExpirationDate: Long? = null
    var subscriptionTier: SubscriptionTier? = null
    var lookupAvailable: Int? = null
    var secondaryEmail: String? = null
    var isWebSubscriber: Boolean? = null
    var isAutoLookupEnabled: Boolean? = null
    var isFreemium: Boolean? = null
    var wasPremiumSubscriber: Boolean? = null
    // Starts with every bit set, meaning every defaultable parameter takes its default. Branch 11
    // clears bit 11 (0x800), the position of lookupAvailable among the constructor parameters.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a known name in options, or -1 for any other name, whose
      // value is then skipped unread.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> firstName = nullableStringAdapter.fromJson(reader)
        1 -> lastName = nullableStringAdapter.fromJson(reader)
        2 -> streetAddress = nullableStringAdapter.fromJson(reader)
        3 -> zipCode = nullableStringAdapter.fromJson(reader)
        4 -> postalCode = nullableStringAdapter.fromJson(reader)
        5 -> associatedPhone = nullableStringAdapter.fromJson(reader)
        6 -> associatedEmailAddress = nullableStringAdapter.fromJson(reader)
        7 -> {
          memberSince = longAdapter.fromJson(reader)
          if (memberSince == null) {
            // An explicit JSON null for a required property fails here, while a key that never
            // appears fails later through missingProperty.
            throw Util.unexpectedNull("memberSince", "memberSince", reader)
          }
        }
        8 -> {
          isPremium = booleanAdapter.fromJson(reader)
          if (isPremium == null) {
            throw Util.unexpectedNull("isPremium", "isPremium", reader)
          }
        }
        9 -> subscriptionExpirationDate = nullableLongAdapter.fromJson(reader)
        10 -> subscriptionTier = nullableSubscriptionTierAdapter.fromJson(reader)
        // The bit is cleared even when the JSON value is null, so an explicit null overrides
        // AccountInfo's default, while an absent key keeps the default.
        11 -> {
          lookupAvailable = nullableIntAdapter.fromJson(reader)

          // Mark the defaulted lookupAvailable parameter as explicitly set
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> secondaryEmail = nullableStringAdapter.fromJson(reader)
        13 -> {
          isWebSubscriber = booleanAdapter.fromJson(reader)
          if (isWebSubscriber == null) {
            throw Util.unexpectedNull("isWebSubscriber", "isWebSubscriber", reader)
          }
        }
        14 -> {
          isAutoLookupEnabled = booleanAdapter.fromJson(reader)
          if (isAutoLookupEnabled == null) {
            throw Util.unexpectedNull("isAutoLookupEnabled", "isAutoLookupEnabled", reader)
          }
        }
        15 -> {
          isFreemium = booleanAdapter.fromJson(reader)
          if (isFreemium == null) {
            throw Util.unexpectedNull("isFreemium", "isFreemium", reader)
          }
        }
        16 -> {
          wasPremiumSubscriber = booleanAdapter.fromJson(reader)
          if (wasPremiumSubscriber == null) {
            throw Util.unexpectedNull("wasPremiumSubscriber", "wasPremiumSubscriber", reader)
          }
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // Equality holds only when lookupAvailable appeared. With the key present, -1 and 0xfffff7ff
    // leaves 0xfffff7ff and the plain constructor runs. With the key absent, mask0 stays -1 and
    // the reflective branch runs.
    if (mask0 == 0xfffff7ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return AccountInfo(
        firstName = firstName,
        lastName = lastName,
        streetAddress = streetAddress,
        zipCode = zipCode,
        postalCode = postalCode,
        associatedPhone = associatedPhone,
        associatedEmailAddress = associatedEmailAddress,
        memberSince = memberSince ?: throw Util.missingProperty("memberSince", "memberSince",
            reader),
        isPremium = isPremium ?: throw Util.missingProperty("isPremium", "isPremium", reader),
        subscriptionExpirationDate = subscriptionExpirationDate,
        subscriptionTier = subscriptionTier,
        lookupAvailable = lookupAvailable,
        secondaryEmail = secondaryEmail,
        isWebSubscriber = isWebSubscriber ?: throw Util.missingProperty("isWebSubscriber",
            "isWebSubscriber", reader),
        isAutoLookupEnabled = isAutoLookupEnabled ?: throw Util.missingProperty("isAutoLookupEnabled",
            "isAutoLookupEnabled", reader),
        isFreemium = isFreemium ?: throw Util.missingProperty("isFreemium", "isFreemium", reader),
        wasPremiumSubscriber = wasPremiumSubscriber ?: throw Util.missingProperty("wasPremiumSubscriber",
            "wasPremiumSubscriber", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
      val localConstructor: Constructor<AccountInfo> = this.constructorRef ?:
          AccountInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Long::class.javaObjectType, SubscriptionTier::class.java, Int::class.javaObjectType,
          String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the Kotlin constructor's order, then mask0, where a set bit asks for that
      // parameter's default, then null in the DefaultConstructorMarker slot. The required values
      // are still checked for null before the call.
      return localConstructor.newInstance(
          firstName,
          lastName,
          streetAddress,
          zipCode,
          postalCode,
          associatedPhone,
          associatedEmailAddress,
          memberSince ?: throw Util.missingProperty("memberSince", "memberSince", reader),
          isPremium ?: throw Util.missingProperty("isPremium", "isPremium", reader),
          subscriptionExpirationDate,
          subscriptionTier,
          lookupAvailable,
          secondaryEmail,
          isWebSubscriber ?: throw Util.missingProperty("isWebSubscriber", "isWebSubscriber",
              reader),
          isAutoLookupEnabled ?: throw Util.missingProperty("isAutoLookupEnabled",
              "isAutoLookupEnabled", reader),
          isFreemium ?: throw Util.missingProperty("isFreemium", "isFreemium", reader),
          wasPremiumSubscriber ?: throw Util.missingProperty("wasPremiumSubscriber",
              "wasPremiumSubscriber", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null value is refused rather than written as JSON null. Callers wanting null output go
   * through nullSafe(), as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: AccountInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("streetAddress")
    nullableStringAdapter.toJson(writer, value_.streetAddress)
    writer.name("zipCode")
    nullableStringAdapter.toJson(writer, value_.zipCode)
    writer.name("postalCode")
    nullableStringAdapter.toJson(writer, value_.postalCode)
    writer.name("associatedPhone")
    nullableStringAdapter.toJson(writer, value_.associatedPhone)
    writer.name("associatedEmailAddress")
    nullableStringAdapter.toJson(writer, value_.associatedEmailAddress)
    writer.name("memberSince")
    // memberSince and the Boolean flags are non-null on AccountInfo, so they use the adapters for
    // primitive types; the nullable properties use the boxed or nullable adapters.
    longAdapter.toJson(writer, value_.memberSince)
    writer.name("isPremium")
    booleanAdapter.toJson(writer, value_.isPremium)
    writer.name("subscriptionExpirationDate")
    nullableLongAdapter.toJson(writer, value_.subscriptionExpirationDate)
    writer.name("subscriptionTier")
    nullableSubscriptionTierAdapter.toJson(writer, value_.subscriptionTier)
    writer.name("lookupAvailable")
    nullableIntAdapter.toJson(writer, value_.lookupAvailable)
    writer.name("secondaryEmail")
    nullableStringAdapter.toJson(writer, value_.secondaryEmail)
    writer.name("isWebSubscriber")
    booleanAdapter.toJson(writer, value_.isWebSubscriber)
    writer.name("isAutoLookupEnabled")
    booleanAdapter.toJson(writer, value_.isAutoLookupEnabled)
    writer.name("isFreemium")
    booleanAdapter.toJson(writer, value_.isFreemium)
    writer.name("wasPremiumSubscriber")
    booleanAdapter.toJson(writer, value_.wasPremiumSubscriber)
    writer.endObject()
  }
}
