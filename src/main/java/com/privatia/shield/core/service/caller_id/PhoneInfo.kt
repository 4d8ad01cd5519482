/*
 * Carries caller-identification data between components as a Parcelable, writing and reading
 * fields in one fixed order. Because tags is an array, equals and hashCode compare it by content,
 * which keeps the two consistent for use in sets and maps. Severity, type and origin travel as
 * their serialized strings and are rebuilt with the matching deserialize calls.
 */
package com.privatia.shield.core.service.caller_id

import android.os.Parcel
import android.os.Parcelable
import callerid.CallerIdDefaults
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

class PhoneInfo(
    val name: String?,
    val number: String,
    val isSpam: Boolean = false,
    val tags: Array<String> = CallerIdDefaults.defaultTags,
    val image: String = "empty",
    val severity: Severity? = null,
    val type: Type? = null,
    val origin: Origin? = null,
) : Parcelable {
    /**
     * Fields must be read in the exact order writeToParcel writes them. The string templates turn
     * a null number or image into the text "null", while severity, type and origin stay null when
     * their string was null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        "${parcel.readString()}",
        parcel.readByte() != 0.toByte(),
        parcel.createStringArray()!!,
        "${parcel.readString()}",
        severity = parcel.readString()?.let { Severity.deserialize(it) },
        type = parcel.readString()?.let { Type.deserialize(it) },
        origin = parcel.readString()?.let { Origin.deserialize(it) }
    )

    /**
     * True only for the placeholder values: a name of exactly "Undefined user", not spam, tags
     * equal in content to the default tags, and an image of "empty".
     */
    fun isUndefinedCaller() =
        name == "Undefined user" &&
                !isSpam &&
                tags.contentEquals(CallerIdDefaults.defaultTags) &&
                image == "empty"

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with (parcel) {
            writeString(name)
            writeString(number)
            // The boolean is stored as one byte, 1 or 0, which the constructor reads back by
            // comparing it with 0.
            writeByte(if (isSpam) 1 else 0)
            writeStringArray(tags)
            writeString(image)
            writeString(severity?.serialize())
            writeString(type?.serialize())
            writeString(origin?.serialize())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as PhoneInfo

        if (name != other.name) return false
        if (number != other.number) return false
        if (isSpam != other.isSpam) return false
        if (!tags.contentEquals(other.tags)) return false
        if (image != other.image) return false
        if (severity != other.severity) return false
        if (type != other.type) return false
        if (origin != other.origin) return false

        return true
    }

    /**
     * Combines each field with the usual multiply-by-31 scheme, using 0 for null fields and
     * contentHashCode for the array.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + number.hashCode()
        result = 31 * result + isSpam.hashCode()
        result = 31 * result + tags.contentHashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + (severity?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (origin?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return        "PhoneInfo {" +
                "name:" + name +
                ", number:" + number +
                ", isSpam:" + isSpam +
                ", tags:" + tags.contentToString() +
                ", image:" + image +
                ", severity: " + severity +
                ", origin: " + origin +
                ", type: " + type;
    }

    /**
     * Android rebuilds instances through this object, which must be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PhoneInfo> {
        override fun createFromParcel(parcel: Parcel): PhoneInfo {
            return PhoneInfo(parcel)
        }

        override fun newArray(size: Int): Array<PhoneInfo?> {
            return arrayOfNulls(size)
        }
    }
}
