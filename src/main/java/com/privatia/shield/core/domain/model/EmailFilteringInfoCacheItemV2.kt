/*
 * Holds one user's cached filtering state and moves it across Android parcels by hand. Each
 * account's filtering info is paired with its own incoming and outgoing server settings. The from
 * method converts an EmailFilteringInfoCacheItem, which keeps one main pair and one additional
 * pair of server settings at the top level, into this per-account shape. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order: phone number, registered
 * date, list size, then each list item.
 */
package com.privatia.shield.core.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

import com.privatia.shield.email.domain.model.AccountType

@JsonClass(generateAdapter = true)
data class EmailFilteringInfoCacheItemV2(
    val userPhoneNumber: String,
    val userRegisteredDate: Long,
    val emailFilteringInfosWithServerSettings: List<EmailFilteringInfoWithServerSettings>
) : Parcelable {

    companion object {
        fun from(filteringInfoCacheItem: EmailFilteringInfoCacheItem): EmailFilteringInfoCacheItemV2 {
            val emailFilteringInfosWithServerSettings = filteringInfoCacheItem.emailFilteringInfo.map {
                // Only MAIN_ACCOUNT entries take the main pair. Every other account type shares
                // the single additional pair, so two non-main accounts end up with identical
                // server settings.
                val (incomingServerSettings, outgoingServerSettings) = if (it.accountType == AccountType.MAIN_ACCOUNT) {
                    filteringInfoCacheItem.mainIncomingServerSettings to filteringInfoCacheItem.mainOutgoingServerSettings
                } else {
                    filteringInfoCacheItem.additionalIncomingServerSettings to filteringInfoCacheItem.additionalOutgoingServerSettings
                }

                // Each entry's filtering info is converted separately through
                // EmailFilteringInfoV2.from, so the output list keeps the input's order and
                // length.
                EmailFilteringInfoWithServerSettings(incomingServerSettings, outgoingServerSettings, EmailFilteringInfoV2.from(it))
            }

            return EmailFilteringInfoCacheItemV2(
                filteringInfoCacheItem.userPhoneNumber,
                filteringInfoCacheItem.userRegisteredDate,
                emailFilteringInfosWithServerSettings
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EmailFilteringInfoCacheItemV2> =
            object : Parcelable.Creator<EmailFilteringInfoCacheItemV2> {
                override fun createFromParcel(parcel: Parcel) = EmailFilteringInfoCacheItemV2(
                    parcel.readString()!!,
                    parcel.readLong(),
                    // Count followed by each item written in place
                    List(parcel.readInt()) { parcelableCreator<EmailFilteringInfoWithServerSettings>().createFromParcel(parcel) }
                )

                override fun newArray(size: Int) = arrayOfNulls<EmailFilteringInfoCacheItemV2>(size)
            }
    }

    override fun describeContents() = 0

    /**
     * Writes in exactly the order createFromParcel reads. Each item then writes its own fields
     * with the same flags, right after the count.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(userPhoneNumber)
            writeLong(userRegisteredDate)
            writeInt(emailFilteringInfosWithServerSettings.size)
            emailFilteringInfosWithServerSettings.forEach { it.writeToParcel(this, flags) }
        }
    }
}
