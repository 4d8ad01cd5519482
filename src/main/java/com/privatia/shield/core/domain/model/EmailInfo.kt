/*
 * Describes one email address with an optional expiry time and a confirmation status, parcelled by
 * hand and mapped to JSON by its adapter. The parcel layout is the email, then a presence flag
 * with an optional long, then the status name.
 */
package com.privatia.shield.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailInfo(
    val email: String?,
    val expiresAt: Long?,
    val status: EmailStatus
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        // A 0/1 flag precedes the long so that a null expiry can be told apart on reading.
        if (expiresAt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(expiresAt)
        }
        dest.writeString(status.name)
    }

    companion object CREATOR : Parcelable.Creator<EmailInfo> {
        override fun createFromParcel(parcel: Parcel): EmailInfo {
            return EmailInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                EmailStatus.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<EmailInfo?> {
            return arrayOfNulls(size)
        }
    }


    enum class EmailStatus {
        ABSENT,
        CONFIRMED,
        CONFIRMATION_EXPIRED,
        CONFIRMATION_PENDING,
        CONFIRMATION_EXPIRED_AND_RENEWED
    }
}
