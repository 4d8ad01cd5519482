/*
 * Converts NewLookup to and from a JSON object with one searchTerm member for Moshi. fromJson
 * ignores any other members and requires searchTerm to be present and non-null; toJson writes it
 * back as the only member.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A @GeneratedJsonAdapter used by Moshi to convert [NewLookup]
 * to JSON and JSON to [NewLookup].
 */
class NewLookupJsonAdapter(moshi: Moshi) : JsonAdapter<NewLookup>() {

    private val options: JsonReader.Options = JsonReader.Options.of("searchTerm")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "searchTerm")

    /**
     * 31 is the exact length of GeneratedJsonAdapter(NewLookup).
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("NewLookup").append(')') 
    }

    override fun fromJson(reader: JsonReader): NewLookup {
        var searchTerm: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If searchTerm appears twice the later value wins; unknown names take the -1 branch
            // and are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // searchTerm
                    searchTerm = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("searchTerm", "searchTerm", reader)
                }
            }
        }
        reader.endObject()
        // Input {} reaches here with searchTerm still null and fails with missingProperty.
        return NewLookup(
            searchTerm = searchTerm ?: throw Util.missingProperty("searchTerm", "searchTerm",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NewLookup?) {
        // A null value throws before anything is written, so the writer is left unchanged.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("searchTerm")
        stringAdapter.toJson(writer, value.searchTerm)
        writer.endObject()
    }
}
