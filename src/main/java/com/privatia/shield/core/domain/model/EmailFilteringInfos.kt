/*
 * Carries the list of email-filtering account entries across Android Parcels and, through its JSON
 * adapter, JSON. Parceling writes a count and then each entry in order, and reading consumes that
 * same layout.
 */
package com.privatia.shield.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class EmailFilteringInfos(
    val emailAccounts: List<EmailFilteringInfoV2>
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(emailAccounts.size)
        emailAccounts.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<EmailFilteringInfos> {
        override fun createFromParcel(parcel: Parcel): EmailFilteringInfos {
            val size = parcel.readInt()
            // The list is presized to the count written first, and exactly that many entries are
            // read; any change to the order in writeToParcel must be mirrored here.
            return EmailFilteringInfos(ArrayList<EmailFilteringInfoV2>(size).apply {
                for (i in 0L until size.toLong()) {
                    add(parcelableCreator<EmailFilteringInfoV2>().createFromParcel(parcel))
                }
            })
        }

        override fun newArray(size: Int): Array<EmailFilteringInfos?> {
            return arrayOfNulls(size)
        }
    }
}
