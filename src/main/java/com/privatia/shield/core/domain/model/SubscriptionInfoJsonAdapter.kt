/*
 * Converts SubscriptionInfo to and from a JSON object with six keys, using separate Moshi adapters
 * for strings, booleans, nullable longs and nullable booleans. fromJson matches each key by its
 * index in options, skips unknown keys, and keeps each value in a local variable that starts as
 * null. If "wasPremiumSubscriber" was read, it calls the primary constructor directly. Otherwise
 * it calls the defaults constructor, which it looks up by reflection and caches in constructorRef,
 * and passes mask0 so that the class default applies. toJson writes the six keys in a fixed order.
 */
package com.privatia.shield.core.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SubscriptionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionInfo>() {
  /**
   * The index of each name here must match its branch in fromJson, from 0 for subscriptionType to
   * 5 for wasPremiumSubscriber.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptionType", "active",
      "startedAt", "expiredAt", "webSubscriber", "wasPremiumSubscriber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subscriptionType")

  /**
   * Shared by "active" and "webSubscriber"; a JSON null comes back as null and is rejected by the
   * elvis throws in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "active")

  /**
   * Shared by startedAt and expiredAt, so a JSON null for either one is kept as null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "startedAt")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "wasPremiumSubscriber")

  /**
   * Cached after the first reflective lookup; being volatile, a lookup on one thread becomes
   * visible to the others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SubscriptionInfo>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SubscriptionInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): SubscriptionInfo {
    var subscriptionType: String? = null
    var active: Boolean? = null
    var startedAt: Long? = null
    var expiredAt: Long? = null
    var webSubscriber: Boolean? = null
    var wasPremiumSubscriber: Boolean? = null
    // Bit 5 stays set while "wasPremiumSubscriber" is absent, so its default value is used
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a required key fails here with unexpectedNull, while an absent
        // key fails later with missingProperty.
        0 -> subscriptionType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("subscriptionType",
            "subscriptionType", reader)
        1 -> active = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("active", "active",
            reader)
        2 -> startedAt = nullableLongAdapter.fromJson(reader)
        3 -> expiredAt = nullableLongAdapter.fromJson(reader)
        4 -> webSubscriber = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("webSubscriber",
            "webSubscriber", reader)
        5 -> {
          wasPremiumSubscriber = nullableBooleanAdapter.fromJson(reader)
          // ~(1 shl 5) is -33, which clears bit 5; even an explicit null counts as present and is
          // passed through as null.
          mask0 = (1 shl 5).inv()
        }
      }
    }
    reader.endObject()
    // mask0 is either -1 (key absent) or -33 (key present), so this branch runs only when every
    // argument came from the JSON.
    if (mask0 == (1 shl 5).inv()) {
      return SubscriptionInfo(
          subscriptionType = subscriptionType ?: throw missingProperty("subscriptionType",
              "subscriptionType", reader),
          active = active ?: throw missingProperty("active", "active", reader),
          startedAt = startedAt,
          expiredAt = expiredAt,
          webSubscriber = webSubscriber ?: throw missingProperty("webSubscriber", "webSubscriber", reader),
          wasPremiumSubscriber = wasPremiumSubscriber
      )
    }
    // The defaults constructor takes the six properties plus an int mask and a marker, which is
    // why its signature is longer than the primary one.
    val localConstructor: Constructor<SubscriptionInfo> = this.constructorRef
        ?: SubscriptionInfo::class.java.getDeclaredConstructor(
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Long::class.javaObjectType,
            Long::class.javaObjectType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType,
            DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // For {"subscriptionType":"TRIAL","active":true,"webSubscriber":false}, mask0 stays -1, so the
    // constructor fills in the default for wasPremiumSubscriber; the final null fills the marker
    // slot.
    return localConstructor.newInstance(
        subscriptionType ?: throw missingProperty("subscriptionType", "subscriptionType", reader),
        active ?: throw missingProperty("active", "active", reader),
        startedAt,
        expiredAt,
        webSubscriber ?: throw missingProperty("webSubscriber", "webSubscriber", reader),
        wasPremiumSubscriber,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: SubscriptionInfo?) {
    // A null value is rejected here; nullable values have to go through a nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptionType")
    stringAdapter.toJson(writer, value.subscriptionType)
    writer.name("active")
    booleanAdapter.toJson(writer, value.active)
    writer.name("startedAt")
    nullableLongAdapter.toJson(writer, value.startedAt)
    writer.name("expiredAt")
    nullableLongAdapter.toJson(writer, value.expiredAt)
    writer.name("webSubscriber")
    booleanAdapter.toJson(writer, value.webSubscriber)
    writer.name("wasPremiumSubscriber")
    nullableBooleanAdapter.toJson(writer, value.wasPremiumSubscriber)
    writer.endObject()
  }
}
