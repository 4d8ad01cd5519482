/*
 * Describes a user's subscription and derives premium, trial and freemium status from the type
 * string and expiry time. JSON conversion comes from a Moshi generated adapter, while the
 * Parcelable side is written by hand in the companion and writeToParcel. Both of those must read
 * and write fields in the same order, with each nullable value preceded by a presence flag.
 */
package com.privatia.shield.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionInfo(
    val subscriptionType: String,
    val active: Boolean,
    val startedAt: Long?,
    val expiredAt: Long?,
    val webSubscriber: Boolean,
    val wasPremiumSubscriber: Boolean? = false
) : Parcelable {
    /**
     * Computed once at construction, so it does not change as expiredAt passes; it is not
     * parceled, only recomputed when createFromParcel builds a new instance.
     */
    val isFreemium: Boolean = !isPremium() && !isTrial() && !webSubscriber

    val subscriptionTier: SubscriptionTier
        get() = SubscriptionTier.from(subscriptionType)

    /**
     * The active flag is ignored. Any type other than FREEMIUM or TRIAL counts as premium when
     * expiredAt is null or still in the future; an expiredAt one second in the past gives false.
     */
    fun isPremium(): Boolean {
        return when (subscriptionType) {
            "FREEMIUM" -> false
            "TRIAL" -> false
            else -> {
                if ((expiredAt != null && expiredAt > System.currentTimeMillis()) ||
                    expiredAt == null
                ) {
                    true
                } else {
                    false
                }
            }
        }
    }

    fun isTrial(): Boolean = subscriptionType == "TRIAL"

    /**
     * Reads in exactly the order writeToParcel writes; a flag of 0 means the next nullable value
     * is null and nothing follows it.
     */
    companion object CREATOR : Parcelable.Creator<SubscriptionInfo> {
        override fun createFromParcel(parcel: Parcel): SubscriptionInfo =
            SubscriptionInfo(
                parcel.readString()!!,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<SubscriptionInfo?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        with(out) {
            writeString(subscriptionType)
            writeInt(if (active) 1 else 0)
            // The flag tells the reader whether a long follows.
            if (startedAt == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(startedAt)
            }

            if (expiredAt == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(expiredAt)
            }
            writeInt(if (webSubscriber) 1 else 0)
            // Null is written as a single 0; otherwise a 1 and then the boolean as 1 or 0.
            if (wasPremiumSubscriber == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (wasPremiumSubscriber) 1 else 0)
            }
        }
    }
}
