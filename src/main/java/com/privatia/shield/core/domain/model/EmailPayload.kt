/*
 * Wraps a single required server identifier, parcelled as one string and mapped to JSON by its
 * adapter.
 */
package com.privatia.shield.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailPayload(
    val serverUid: String
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serverUid)
    }

    companion object CREATOR : Parcelable.Creator<EmailPayload> {
        override fun createFromParcel(parcel: Parcel): EmailPayload {
            // The identifier is non-null, so a null string read from the parcel throws here.
            return EmailPayload(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EmailPayload?> {
            return arrayOfNulls(size)
        }
    }
}
