/*
 * Reads and writes ApiTopSpammerStatistics as a JSON object whose one field, total, goes through
 * Moshi's Int adapter. Reading accepts the fields in any order and ignores unknown names. If total
 * is absent or null, reading throws. Writing always emits the single total field.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTopSpammerStatisticsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTopSpammerStatistics>() {
    private val options: JsonReader.Options = JsonReader.Options.of("total")

    private val totalAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "total")

    override fun fromJson(reader: JsonReader): ApiTopSpammerStatistics {
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here; if total appears more than once, the last value wins.
                0 -> total = totalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                        "total", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point with total still null means the field never appeared, so a
        // missing-property error is thrown.
        return ApiTopSpammerStatistics(
                total = total ?: throw Util.missingProperty("total", "total", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiTopSpammerStatistics?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        totalAdapter.toJson(writer, value_.total)
        writer.endObject()
    }

    /**
     * The capacity 45 is the exact length of the string built: 20 + 1 + 23 + 1 characters.
     */
    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter").append('(').append("ApiTopSpammerStatistics").append(')') }
}
