/*
 * Carries marketer phone numbers, email addresses and a Long date through a Parcel. writeToParcel
 * and createFromParcel must handle the fields in the same order.
 */
package com.privatia.shield.blocked.ui.report.model

import android.os.Parcel
import android.os.Parcelable

data class MarketerInfo(
    val numbers: List<String>,
    val emails: List<String>,
    val date: Long,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields are written as numbers, then emails, then date; createFromParcel reads them back in
     * exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(numbers)
        out.writeStringList(emails)
        out.writeLong(date)
    }

    companion object CREATOR : Parcelable.Creator<MarketerInfo> {
        override fun createFromParcel(parcel: Parcel): MarketerInfo {
            val numbers = parcel.createStringArrayList()
            val emails = parcel.createStringArrayList()
            val date = parcel.readLong()
            // The !! assume both lists were written non-null, which writeToParcel does because the
            // fields are non-null.
            return MarketerInfo(numbers!!, emails!!, date)
        }

        /**
         * New arrays hold only nulls until the framework fills them.
         */
        override fun newArray(size: Int): Array<MarketerInfo?> = arrayOfNulls(size)
    }
}
