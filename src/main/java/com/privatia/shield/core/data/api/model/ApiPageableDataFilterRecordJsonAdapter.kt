/*
 * Converts ApiPageableDataFilterRecord to and from a JSON object with metadata and data fields,
 * passing each field to an adapter obtained from Moshi. Decoding throws if either field is a JSON
 * null or absent, and it skips unknown fields. Encoding writes metadata first, then data.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiPageableDataFilterRecordJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPageableDataFilterRecord>() {

    val options: JsonReader.Options

    val metadataAdapter: JsonAdapter<ApiPageableMetadata>

    val dataAdapter: JsonAdapter<List<ApiFilterRecord>>

    init {
        val options = JsonReader.Options.of("metadata", "data")
        this.options = options
        // Decoding of the nested metadata object is left to whatever adapter Moshi provides for
        // ApiPageableMetadata.
        val metadataAdapter = moshi.adapter<ApiPageableMetadata>(ApiPageableMetadata::class.java, emptySet(), "metadata")
        this.metadataAdapter = metadataAdapter
        // The list adapter needs the full List<ApiFilterRecord> type, not just List, so that Moshi
        // can pick the element adapter for each record.
        val typeArgument3 = Types.newParameterizedType(
            List::class.java,
            ApiFilterRecord::class.java
        )
        val dataAdapter = moshi.adapter<List<ApiFilterRecord>>(typeArgument3, emptySet(), "data")
        this.dataAdapter = dataAdapter
    }

    override fun fromJson(reader: JsonReader): ApiPageableDataFilterRecord {
        var metadata: ApiPageableMetadata? = null
        var data_: List<ApiFilterRecord>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> metadata =
                        metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "metadata",
                            "metadata",
                            reader
                        )
                // Errors report the Kotlin-side name data_ alongside the JSON name data. An empty
                // array is accepted and yields an empty list.
                1 -> data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_", "data", reader
                )
                -1 -> {
                    // Extra fields in the page object are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiPageableDataFilterRecord(
            metadata ?: throw Util.missingProperty(
                "metadata",
                "metadata",
                reader
            ), data_ ?: throw Util.missingProperty(
                "data_",
                "data",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiPageableDataFilterRecord?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metadata")
        metadataAdapter.toJson(writer, value_.metadata)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // 49 is the length of GeneratedJsonAdapter(ApiPageableDataFilterRecord): 21 + 27 + 1.
        val sb = StringBuilder(49)
        sb.append("GeneratedJsonAdapter(")
        sb.append("ApiPageableDataFilterRecord")
        sb.append(')')
        return sb.toString()
    }
}
