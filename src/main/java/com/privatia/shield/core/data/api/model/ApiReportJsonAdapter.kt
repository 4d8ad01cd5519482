/*
 * Converts ApiReport objects to and from JSON objects with Moshi. Fields are matched by name
 * through a fixed options table, and each value is handed to a per-type adapter built once from
 * the Moshi instance. fromJson gathers the twenty-two fields into locals and records in a bit mask
 * which defaulted fields appeared. It then calls either the plain constructor or a reflected
 * synthetic constructor that fills in defaults. toJson writes the same twenty-two names in a fixed
 * order. The adapters are read-only after construction, and the one mutable state is the cached
 * reflected constructor.
 */
package com.privatia.shield.core.data.api.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Needs a Moshi instance that can supply adapters for String and for the nested ComplaintSubject,
 * ProhibitionType, RecordCategory, RecordSource and Operation types. Those lookups all run while
 * this adapter is being constructed.
 */
class ApiReportJsonAdapter(moshi: Moshi) : JsonAdapter<ApiReport>() {
    /**
     * The order of names fixes the index selectName returns, so index 0 is id and index 21 is
     * smsContent. The when branches in fromJson and the bit values in the presence mask depend on
     * these indexes, so inserting or reordering a name means renumbering both.
     */
    @JvmField
    val options: JsonReader.Options =
        JsonReader.Options.of("id", "complaintSubject", "marketingTime", "memberName", "memberPhone", "memberEmail", "prohibitionType", "marketerPhoneNumber", "marketerEmail", "directMarketer", "serviceOffered", "recordCategory", "recordSource", "details", "operation", "createdAt", "ip", "aliasEmail", "urls", "emailSubject", "emailBody", "smsContent")

    /**
     * The field name argument does not restrict reuse: this one adapter reads and writes id,
     * memberEmail, the marketer fields and every other optional String.
     */
    @JvmField
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    @JvmField
    val complaintSubjectAdapter: JsonAdapter<ApiReport.ComplaintSubject> =
        moshi.adapter(ApiReport.ComplaintSubject::class.java, emptySet(), "complaintSubject")

    /**
     * Serves the required marketingTime, memberName and memberPhone. Its results are null-checked
     * by the caller, which throws instead of accepting a JSON null.
     */
    @JvmField
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "marketingTime")

    @JvmField
    val prohibitionTypeAdapter: JsonAdapter<ApiReport.ProhibitionType> =
        moshi.adapter(ApiReport.ProhibitionType::class.java, emptySet(), "prohibitionType")

    /**
     * Typed as nullable, so a missing or JSON-null recordCategory is accepted without error. The
     * same holds for the recordSource and operation adapters below.
     */
    @JvmField
    val recordCategoryAdapter: JsonAdapter<ApiReport.RecordCategory?> =
        moshi.adapter(ApiReport.RecordCategory::class.java, emptySet(), "recordCategory")

    @JvmField
    val recordSourceAdapter: JsonAdapter<ApiReport.RecordSource?> =
        moshi.adapter(ApiReport.RecordSource::class.java, emptySet(), "recordSource")

    @JvmField
    val operationAdapter: JsonAdapter<ApiReport.Operation?> =
        moshi.adapter(ApiReport.Operation::class.java, emptySet(), "operation")

    @Volatile
    @JvmField
    var constructorRef: Constructor<ApiReport>? = null

    override fun fromJson(reader: JsonReader): ApiReport {
        reader.beginObject()
        // Presence mask: it starts with every bit set, and each defaulted field clears bit 1 shl
        // its option index when its name appears, even if the value is JSON null. The required
        // fields and ip through smsContent clear no bit.
        var i = -1
        var id: String? = null
        var complaintSubject: ApiReport.ComplaintSubject? = null
        var marketingTime: String? = null
        var memberName: String? = null
        var memberPhone: String? = null
        var memberEmail: String? = null
        var prohibitionType: ApiReport.ProhibitionType? = null
        var marketerPhoneNumber: String? = null
        var marketerEmail: String? = null
        var directMarketer: String? = null
        var serviceOffered: String? = null
        var recordCategory: ApiReport.RecordCategory? = null
        var recordSource: ApiReport.RecordSource? = null
        var details: String? = null
        var operation: ApiReport.Operation? = null
        var createdAt: String? = null
        var ip: String? = null
        var aliasEmail: String? = null
        var urls: String? = null
        var emailSubject: String? = null
        var emailBody: String? = null
        var smsContent: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped together with its whole value, including nested
                    // objects or arrays, so the reader stays positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Bit 0 belongs to id, matching its option index; and-ing with 1.inv() clears
                    // only that bit.
                    i = i and 1.inv()
                }

                1 -> {
                    // Required field: an explicit JSON null fails here at once with
                    // unexpectedNull. A missing name is caught only after the loop, by
                    // missingProperty. A repeated name simply keeps the last value read.
                    complaintSubject = complaintSubjectAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("complaintSubject", "complaintSubject", reader)
                }

                2 -> {
                    marketingTime = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("marketingTime", "marketingTime", reader)
                }

                3 -> {
                    memberName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("memberName", "memberName", reader)
                }

                4 -> {
                    memberPhone = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("memberPhone", "memberPhone", reader)
                }

                // Branch order inside the when has no effect, since each branch matches one exact
                // index.
                6 -> {
                    prohibitionType = prohibitionTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("prohibitionType", "prohibitionType", reader)
                }

                5 -> {
                    memberEmail = nullableStringAdapter.fromJson(reader)
                    // The bit is 32 because memberEmail has option index 5. The required indexes 1
                    // to 4 and 6 never clear their bits, so those bits stay set in every mask.
                    i = i and 32.inv()
                }

                7 -> {
                    marketerPhoneNumber = nullableStringAdapter.fromJson(reader)
                    i = i and 128.inv()
                }

                8 -> {
                    marketerEmail = nullableStringAdapter.fromJson(reader)
                    i = i and 256.inv()
                }

                9 -> {
                    directMarketer = nullableStringAdapter.fromJson(reader)
                    i = i and 512.inv()
                }

                10 -> {
                    serviceOffered = nullableStringAdapter.fromJson(reader)
                    i = i and 1024.inv()
                }

                11 -> {
                    recordCategory = recordCategoryAdapter.fromJson(reader)
                    i = i and 2048.inv()
                }

                12 -> {
                    recordSource = recordSourceAdapter.fromJson(reader)
                    i = i and 4096.inv()
                }

                13 -> {
                    details = nullableStringAdapter.fromJson(reader)
                    i = i and 8192.inv()
                }

                14 -> {
                    operation = operationAdapter.fromJson(reader)
                    i = i and 16384.inv()
                }

                15 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    i = i and 32768.inv()
                }

                16 -> {
                    // ip and the fields after it through smsContent clear no bit, so their
                    // presence never changes which constructor is chosen. An absent one is passed
                    // on as null.
                    ip = nullableStringAdapter.fromJson(reader)
                }

                17 -> {
                    aliasEmail = nullableStringAdapter.fromJson(reader)
                }

                18 -> {
                    urls = nullableStringAdapter.fromJson(reader)
                }

                19 -> {
                    emailSubject = nullableStringAdapter.fromJson(reader)
                }

                20 -> {
                    emailBody = nullableStringAdapter.fromJson(reader)
                }

                21 -> {
                    smsContent = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        // Consumes the closing brace. The required-field checks below run after this, so a missing
        // field is reported only once the whole object has been read.
        reader.endObject()
        // Every property with a default value was present, so the primary constructor can be used.
        if (i == -65442) {
            // -65442 is -1 with bits 0, 5 and 7 through 15 cleared (1+32+128+256+...+32768 =
            // 65441). It therefore means all eleven defaulted fields were present, and every read
            // value, null or not, can be passed directly.
            return ApiReport(
                id,
                complaintSubject ?: throw Util.missingProperty("complaintSubject", "complaintSubject", reader),
                marketingTime ?: throw Util.missingProperty("marketingTime", "marketingTime", reader),
                memberName ?: throw Util.missingProperty("memberName", "memberName", reader),
                memberPhone ?: throw Util.missingProperty("memberPhone", "memberPhone", reader),
                memberEmail,
                prohibitionType ?: throw Util.missingProperty("prohibitionType", "prohibitionType", reader),
                marketerPhoneNumber,
                marketerEmail,
                directMarketer,
                serviceOffered,
                recordCategory,
                recordSource,
                details,
                operation,
                createdAt,
                ip,
                aliasEmail,
                urls,
                emailSubject,
                emailBody,
                smsContent
            )
        } else {
            // Some defaulted properties are missing: use the synthetic constructor with the presence mask.
            val localConstructor: Constructor<ApiReport> =
                this.constructorRef ?: ApiReport::class.java.getDeclaredConstructor(
                    String::class.java,
                    ApiReport.ComplaintSubject::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    ApiReport.ProhibitionType::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    ApiReport.RecordCategory::class.java,
                    ApiReport.RecordSource::class.java,
                    String::class.java,
                    ApiReport.Operation::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Example: a report lacking only memberEmail leaves bit 32 set, so i is -65410 and
            // this path runs. The synthetic constructor sees the set bit and uses ApiReport's
            // default for memberEmail instead of the null passed. Arguments must follow the
            // parameter types listed above: the field values, then the Int mask, then null for the
            // marker parameter. Reflection failures surface as reflection exceptions, and
            // constructor exceptions arrive wrapped in InvocationTargetException.
            return localConstructor.newInstance(
                id,
                complaintSubject ?: throw Util.missingProperty("complaintSubject", "complaintSubject", reader),
                marketingTime ?: throw Util.missingProperty("marketingTime", "marketingTime", reader),
                memberName ?: throw Util.missingProperty("memberName", "memberName", reader),
                memberPhone ?: throw Util.missingProperty("memberPhone", "memberPhone", reader),
                memberEmail,
                prohibitionType ?: throw Util.missingProperty("prohibitionType", "prohibitionType", reader),
                marketerPhoneNumber,
                marketerEmail,
                directMarketer,
                serviceOffered,
                recordCategory,
                recordSource,
                details,
                operation,
                createdAt,
                ip,
                aliasEmail,
                urls,
                emailSubject,
                emailBody,
                smsContent,
                i,
                null
            )
        }
    }

    /**
     * Writes all twenty-two names in options-table order. Null values of nullable fields are
     * passed to the writer, which, depending on its serializeNulls setting, writes null or drops
     * the name.
     */
    override fun toJson(writer: JsonWriter, value: ApiReport?) {
        if (value == null) {
            // A null report is rejected instead of being written as JSON null; callers that need
            // null output wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("complaintSubject")
        complaintSubjectAdapter.toJson(writer, value.complaintSubject)

        writer.name("marketingTime")
        stringAdapter.toJson(writer, value.marketingTime)
        writer.name("memberName")
        stringAdapter.toJson(writer, value.memberName)
        writer.name("memberPhone")
        stringAdapter.toJson(writer, value.memberPhone)
        writer.name("memberEmail")
        nullableStringAdapter.toJson(writer, value.memberEmail)
        writer.name("prohibitionType")
        prohibitionTypeAdapter.toJson(writer, value.prohibitionType)
        writer.name("marketerPhoneNumber")
        nullableStringAdapter.toJson(writer, value.marketerPhoneNumber)
        writer.name("marketerEmail")
        nullableStringAdapter.toJson(writer, value.marketerEmail)
        writer.name("directMarketer")
        nullableStringAdapter.toJson(writer, value.directMarketer)
        writer.name("serviceOffered")
        nullableStringAdapter.toJson(writer, value.serviceOffered)

        writer.name("recordCategory")
        recordCategoryAdapter.toJson(writer, value.recordCategory)
        writer.name("recordSource")
        recordSourceAdapter.toJson(writer, value.recordSource)
        writer.name("details")
        nullableStringAdapter.toJson(writer, value.details)
        writer.name("operation")
        operationAdapter.toJson(writer, value.operation)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("ip")
        nullableStringAdapter.toJson(writer, value.ip)
        writer.name("aliasEmail")
        nullableStringAdapter.toJson(writer, value.aliasEmail)
        writer.name("urls")
        nullableStringAdapter.toJson(writer, value.urls)
        writer.name("emailSubject")
        nullableStringAdapter.toJson(writer, value.emailSubject)
        writer.name("emailBody")
        nullableStringAdapter.toJson(writer, value.emailBody)
        writer.name("smsContent")
        nullableStringAdapter.toJson(writer, value.smsContent)
        writer.endObject()
    }

    /**
     * The capacity of 31 equals the length of the fixed text.
     */
    override fun toString(): String =
        buildString(31) { append("GeneratedJsonAdapter(ApiReport)") }
}
