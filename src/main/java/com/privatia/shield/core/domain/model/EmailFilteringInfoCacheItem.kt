/*
 * Bundles a user's phone number, registration time, the filtering info for each of their email
 * accounts and four optional server-settings strings into one cache entry. The entry can be passed
 * as a Parcel or converted to JSON by EmailFilteringInfoCacheItemJsonAdapter. The parcel layout
 * nests each EmailFilteringInfo through that class's own writer and CREATOR. Any change to the
 * nested layout therefore also changes this one.
 */
package com.privatia.shield.core.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailFilteringInfoCacheItem(val userPhoneNumber: String,
                                       val userRegisteredDate: Long,
                                       val emailFilteringInfo: List<EmailFilteringInfo>,
                                       val mainIncomingServerSettings: String?,
                                       val additionalIncomingServerSettings: String?,
                                       val mainOutgoingServerSettings: String?,
                                       val additionalOutgoingServerSettings: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userPhoneNumber)
        parcel.writeLong(userRegisteredDate)
        // The list is stored as a count followed by its elements, so the reader knows how many
        // nested records to consume; an empty list writes only 0.
        parcel.writeInt(emailFilteringInfo.size)
        // Each entry writes its fields inline into this same parcel with no length marker, so the
        // nested read must consume exactly what was written or the four settings strings shift.
        emailFilteringInfo.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(mainIncomingServerSettings)
        parcel.writeString(additionalIncomingServerSettings)
        parcel.writeString(mainOutgoingServerSettings)
        parcel.writeString(additionalOutgoingServerSettings)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmailFilteringInfoCacheItem> {
        override fun createFromParcel(parcel: Parcel): EmailFilteringInfoCacheItem {
            return EmailFilteringInfoCacheItem(
                    parcel.readString()!!,
                    parcel.readLong(),
                    mutableListOf<EmailFilteringInfo>().apply {
                        // For example, a count of 2 reads two EmailFilteringInfo records in order
                        // before the server-settings strings that follow them.
                        repeat(parcel.readInt()) {
                            add(EmailFilteringInfo.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<EmailFilteringInfoCacheItem?> {
            return arrayOfNulls(size)
        }
    }

}
