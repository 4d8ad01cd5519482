/*
 * Converts NewPurchase to and from a JSON object with productId and token members for Moshi. Both
 * members use the same non-null String adapter, so each must be present and non-null. fromJson
 * collects them in any order, skips unknown names, and constructs the object after endObject.
 * toJson writes productId and then token.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A @GeneratedJsonAdapter used by Moshi to convert [NewPurchase]
 * to JSON and JSON to [NewPurchase].
 */
class NewPurchaseJsonAdapter(moshi: Moshi) : JsonAdapter<NewPurchase>() {

    /**
     * selectName returns 0 for productId and 1 for token, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "token")

    /**
     * One adapter serves both members, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "productId")

    /**
     * 33 is the exact length of GeneratedJsonAdapter(NewPurchase).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("NewPurchase").append(')') 
    }

    override fun fromJson(reader: JsonReader): NewPurchase {
        var productId: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // productId
                    productId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("productId", "productId", reader)
                }
                // An explicit JSON null token fails here with unexpectedNull naming token.
                1 -> {
                    // token
                    token = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("token", "token", reader)
                }
            }
        }
        reader.endObject()
        // Example: {"productId":"p"} ends with token still null, so missingProperty is thrown for
        // token; productId is checked first.
        return NewPurchase(
            productId =
                    productId ?: throw Util.missingProperty("productId", "productId", reader),
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NewPurchase?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
