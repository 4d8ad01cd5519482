/*
 * Converts a ContactDetailRecord to and from a JSON object with eight named fields. fromJson reads
 * fields in any order and skips unknown names. It records in a bit mask which defaulted properties
 * were present. When all three are present, it calls the primary constructor. Otherwise it calls
 * Kotlin's synthetic default-argument constructor through reflection, which it caches in
 * constructorRef. toJson always writes all eight fields in a fixed order.
 */
package com.privatia.shield.core.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

class ContactDetailRecordJsonAdapter(moshi: Moshi) : JsonAdapter<ContactDetailRecord>() {
    /**
     * Indices 0 to 7 from selectName follow this order and match the constructor parameter
     * positions, which is why bits 0x20, 0x40 and 0x80 stand for indices 5, 6 and 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contactId", "origin", "type", "severity", "additionalInfo", "isPremiumLookup", "isUserDefined", "blockingState")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "contactId")

    private val originAdapter: JsonAdapter<Origin?> = moshi.adapter(Origin::class.java, emptySet(), "origin")

    private val typeAdapter: JsonAdapter<Type?> = moshi.adapter(Type::class.java, emptySet(), "type")

    private val severityAdapter: JsonAdapter<Severity?> = moshi.adapter(Severity::class.java, emptySet(), "severity")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "additionalInfo")

    /**
     * One Boolean adapter serves both isPremiumLookup and isUserDefined.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isPremiumLookup")

    private val blockingStateAdapter: JsonAdapter<BlockingState> = moshi.adapter(BlockingState::class.java, emptySet(), "blockingState")

    /**
     * Volatile makes a constructor cached by one thread visible to the others. Concurrent first
     * calls may each do the lookup, and the last one stored is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ContactDetailRecord>? = null

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(ContactDetailRecord)") }

    override fun fromJson(reader: JsonReader): ContactDetailRecord {
        var contactId: Long? = null
        var origin: Origin? = null
        var type: Type? = null
        var severity: Severity? = null
        var additionalInfo: String? = null
        // These values matter only when the key is present. When it is absent, its mask bit stays
        // set and the synthetic constructor substitutes the declared default.
        var isPremiumLookup: Boolean = false
        var isUserDefined: Boolean = false
        var blockingState: BlockingState? = null
        // All bits start set, which means "use the default". Each defaulted field that is read
        // clears its own bit.
        var mask = 0xFFFFFFFF.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contactId = longAdapter.fromJson(reader)
                    if (contactId == null) {
                        throw Util.unexpectedNull("contactId", "contactId", reader)
                    }
                }

                // These four fields accept both JSON null and absence and then stay null, so they
                // need no null check and no mask bit.
                1 -> { origin = originAdapter.fromJson(reader) }

                2 -> { type = typeAdapter.fromJson(reader) }

                3 -> { severity = severityAdapter.fromJson(reader) }

                4 -> { additionalInfo = stringAdapter.fromJson(reader) }

                5 -> {
                    isPremiumLookup = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isPremiumLookup", "isPremiumLookup", reader)
                    // For example, JSON with isPremiumLookup and blockingState but no
                    // isUserDefined leaves the mask at 0xFFFFFF5F. Bit 0x40 is still set, so the
                    // constructor defaults isUserDefined to false.
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    isUserDefined = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isUserDefined", "isUserDefined", reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    blockingState = blockingStateAdapter.fromJson(reader)
                    if (blockingState == null) {
                        throw Util.unexpectedNull("blockingState", "blockingState", reader)
                    }
                    mask = mask and 0x80.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF1F means bits 0x20, 0x40 and 0x80 are all cleared, so every defaulted field was
        // read and the plain constructor can be used.
        if (mask == 0xFFFFFF1F.toInt()) {
            if (contactId == null) {
                throw Util.missingProperty("contactId", "contactId", reader)
            }

            // Bit 0x80 is cleared only after a non-null blockingState is read, so the cast of
            // blockingState succeeds on this path.
            return ContactDetailRecord(
                contactId = contactId,
                origin = origin,
                type = type,
                severity = severity,
                additionalInfo = additionalInfo,
                isPremiumLookup = isPremiumLookup,
                isUserDefined = isUserDefined,
                blockingState = blockingState as BlockingState,
            )
        } else {
            // The parameters are the eight property types, then the int mask, then the
            // default-constructor marker. This matches the signature Kotlin generates for
            // constructors with default arguments.
            val localConstructor: Constructor<ContactDetailRecord> = this.constructorRef ?: ContactDetailRecord::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Origin::class.java,
                Type::class.java,
                Severity::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                BlockingState::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // contactId has no default, so its absence throws on both paths rather than being
            // filled in by the mask.
            if (contactId == null) {
                throw Util.missingProperty("contactId", "contactId", reader)
            }

            // The trailing null fills the marker parameter. Set bits in mask tell the constructor
            // which arguments to replace with defaults.
            return localConstructor.newInstance(
                contactId,
                origin,
                type,
                severity,
                additionalInfo,
                isPremiumLookup,
                isUserDefined,
                blockingState,
                mask,
                null
            )
        }
    }

    /**
     * Writes the defaulted properties as well, so this output read back through fromJson clears
     * all three mask bits and takes the plain constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: ContactDetailRecord?) {
        // Nullable records must go through nullSafe(), which handles null before this method is
        // reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("contactId")
        longAdapter.toJson(writer, value_.contactId)

        writer.name("origin")
        originAdapter.toJson(writer, value_.origin)

        writer.name("type")
        typeAdapter.toJson(writer, value_.type)

        writer.name("severity")
        severityAdapter.toJson(writer, value_.severity)

        writer.name("additionalInfo")
        stringAdapter.toJson(writer, value_.additionalInfo)

        writer.name("isPremiumLookup")
        booleanAdapter.toJson(writer, value_.isPremiumLookup)

        writer.name("isUserDefined")
        booleanAdapter.toJson(writer, value_.isUserDefined)

        writer.name("blockingState")
        blockingStateAdapter.toJson(writer, value_.blockingState)

        writer.endObject()
    }
}
