/*
 * Converts EmailFilteringInfo to and from a JSON object with Moshi. Four fields are required and
 * non-null: account type, email, account UUID and sync frequency. Four are optional: spam folder,
 * spam folder id, spam folder server id and token provider. fromJson gathers values by name into
 * nullable locals and builds the object after endObject, while toJson emits all eight names in a
 * fixed order.
 */
package com.privatia.shield.core.domain.model

import com.privatia.shield.email.domain.model.AccountType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EmailFilteringInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmailFilteringInfo>() {
    /**
     * The indexes 0 to 7 from selectName map to the fromJson branches in this exact order, so
     * inserting a name here shifts every later branch.
     */
    private val options: Options = Options.of("accountType", "email", "accountUuid",
        "syncFrequency", "spamFolder", "spamFolderId", "spamFolderServerId", "tokenProvider")

    private val accountTypeAdapter: JsonAdapter<AccountType> = moshi.adapter(AccountType::class.java,
        emptySet(), "accountType")

    /**
     * Shared by email and accountUuid, both required strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "email")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "syncFrequency")

    /**
     * Shared by spamFolder, spamFolderServerId and tokenProvider. Its result is stored without a
     * null check, so JSON null is accepted for these fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "spamFolder")

    /**
     * The boxed Long type is requested so that a JSON null for spamFolderId can come back as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "spamFolderId")

    /**
     * The capacity of 40 is the exact length: 21 for the prefix, 18 for "EmailFilteringInfo" and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("EmailFilteringInfo").append(')')
        }

    /**
     * Required fields fail at once on an explicit null and fail on absence only after the object
     * ends. For the four optional fields, absent and null both end as null, so the two cases
     * cannot be told apart afterwards. A repeated name keeps its last value.
     */
    override fun fromJson(reader: JsonReader): EmailFilteringInfo {
        var accountType: AccountType? = null
        var email: String? = null
        var accountUuid: String? = null
        var syncFrequency: Long? = null
        var spamFolder: String? = null
        var spamFolderId: Long? = null
        var spamFolderServerId: String? = null
        var tokenProvider: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accountType = accountTypeAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("accountType", "accountType", reader)
                1 -> email = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("email", "email", reader)
                2 -> accountUuid = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("accountUuid", "accountUuid", reader)
                3 -> syncFrequency = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("syncFrequency", "syncFrequency", reader)
                4 -> spamFolder = nullableStringAdapter.fromJson(reader)
                5 -> spamFolderId = nullableLongAdapter.fromJson(reader)
                6 -> spamFolderServerId = nullableStringAdapter.fromJson(reader)
                7 -> tokenProvider = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The whole unknown value is consumed, nested objects or arrays included, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmailFilteringInfo(
            accountType = accountType ?: throw Util.missingProperty("accountType", "accountType",
                    reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            accountUuid = accountUuid ?: throw Util.missingProperty("accountUuid", "accountUuid",
                    reader),
            syncFrequency = syncFrequency ?: throw Util.missingProperty("syncFrequency",
                    "syncFrequency", reader),
            spamFolder = spamFolder,
            spamFolderId = spamFolderId,
            spamFolderServerId = spamFolderServerId,
            tokenProvider = tokenProvider
        )
    }

    /**
     * Optional fields are passed along even when null. Whether their names then appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: EmailFilteringInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accountType")
        accountTypeAdapter.toJson(writer, value_.accountType)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("accountUuid")
        stringAdapter.toJson(writer, value_.accountUuid)
        writer.name("syncFrequency")
        longAdapter.toJson(writer, value_.syncFrequency)
        writer.name("spamFolder")
        nullableStringAdapter.toJson(writer, value_.spamFolder)
        writer.name("spamFolderId")
        nullableLongAdapter.toJson(writer, value_.spamFolderId)
        writer.name("spamFolderServerId")
        nullableStringAdapter.toJson(writer, value_.spamFolderServerId)
        writer.name("tokenProvider")
        nullableStringAdapter.toJson(writer, value_.tokenProvider)
        writer.endObject()
    }
}
