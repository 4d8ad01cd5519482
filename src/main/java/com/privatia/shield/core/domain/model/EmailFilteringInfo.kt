/*
 * Holds one email account's filtering settings and lets Android pass them between components as a
 * Parcel; the Moshi annotation also gives it a generated JSON adapter. writeToParcel writes the
 * fields in a fixed order, and CREATOR.createFromParcel reads them back in exactly that order. The
 * two methods must change together, or every field after the first mismatch is read from the wrong
 * position.
 */
package com.privatia.shield.core.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import com.privatia.shield.email.domain.model.AccountType

@JsonClass(generateAdapter = true)
data class EmailFilteringInfo(val accountType: AccountType,
                              val email: String,
                              val accountUuid: String,
                              val syncFrequency: Long,
                              val spamFolder: String?,
                              val spamFolderId: Long?,
                              val spamFolderServerId: String?,
                              val tokenProvider: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The account type is stored by its enum name and restored with valueOf, so a name with no
        // matching AccountType constant throws IllegalArgumentException on read.
        parcel.writeString(accountType.name)
        parcel.writeString(email)
        parcel.writeString(accountUuid)
        parcel.writeLong(syncFrequency)
        parcel.writeString(spamFolder)
        // Presence flag precedes the optional id
        spamFolderId.let {
            // A null id writes only the 0 flag; an id of 42 writes 1 and then 42, so the reader
            // knows whether a long follows.
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        parcel.writeString(spamFolderServerId)
        parcel.writeString(tokenProvider)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmailFilteringInfo> {
        override fun createFromParcel(parcel: Parcel): EmailFilteringInfo {
            // The first three strings back non-null properties, so the !! makes a parcel holding
            // null there fail with NullPointerException rather than build a broken object.
            return EmailFilteringInfo(
                    AccountType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString(),
                    when (parcel.readInt()) {
                        // Any nonzero flag is taken as present, which covers the 1 that
                        // writeToParcel writes.
                        0 -> null
                        else -> parcel.readLong()
                    },
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<EmailFilteringInfo?> {
            return arrayOfNulls(size)
        }
    }

}
