/*
 * Holds one filtered call or contact record for display and turns its call origin, severity and
 * type values into drawables, colors, text and visibility flags, each resolved through the given
 * Context. A resource id of 0 means "none" throughout, so each getter falls back to a default,
 * returns null or 0, or hides the view. Parcelable support writes fields in a fixed order and
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.privatia.shield.contacts.ui.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import yh.AvatarDrawableBuilder
import com.privatia.shield.R
import androidx.appcompat.content.res.AppCompatResources
import app.mail.helpers.getColorOrNull
import app.mail.helpers.getStringOrNull
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

data class FilterRecordUi(
    val id: String,
    val displayName: String,
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val email: String?,
    val callOrigin: CallOrigin,
    val callSeverity: CallSeverity,
    val callType: CallType,
    val origin: Origin?,
    val severity: Severity?,
    val type: Type?,
    val topSpammer: Boolean,
) : Parcelable {
    /**
     * Picks the severity icon first, then a generic unknown icon when the name is empty, and
     * otherwise builds a letter avatar from the trimmed name, seeded by its hash so equal names
     * get equal seeds.
     */
    fun getAvatar(context: Context): Drawable? {
        return if (callSeverity.iconRes != 0) {
            AppCompatResources.getDrawable(context, callSeverity.iconRes)
        } else if (displayName.isNullOrEmpty()) {
            AppCompatResources.getDrawable(context, R.drawable.ic_block_unknown_with_padding)
        } else {
            AvatarDrawableBuilder.Builder().apply {
                mode = AvatarDrawableBuilder.AvatarMode.MEDIUM
                shape = AvatarDrawableBuilder.AvatarShape.CIRCLE
                fallbackText = ""
                this.context = context
                setText(displayName.trim())
                // This second assignment replaces the MEDIUM value set above, so the builder ends
                // with LIGHT.
                mode = AvatarDrawableBuilder.AvatarMode.LIGHT
                setSeed(displayName.hashCode())
            }.build()
        }
    }

    /**
     * Resolves the severity background color, or the not-urgent color for an empty name; a named
     * record without a severity background yields 0 rather than a resolved color.
     */
    fun getAvatarBackground(context: Context): Int {
        val nonNullColorRes = if (callSeverity.backgroundColorRes != 0) {
            callSeverity.backgroundColorRes
        } else if (displayName.isNullOrEmpty()) {
            R.color.recentCallNotUrgentColor
        } else {
            // Returns from the whole function, so getColor is never called with an id of 0.
            return 0
        }
        return context.getColor(nonNullColorRes)
    }

    fun getCategoryBackgroundTint(context: Context): Int? {
        // A tint id of 0 is replaced by transparent, so getColor always gets a real id and this
        // never returns null.
        val res = callOrigin.tintColorRes.takeIf { it != 0 } ?: android.R.color.transparent
        return context.getColor(res)
    }

    fun getCategoryIcon(context: Context): Drawable? {
        return if (callOrigin.iconRes != 0) {
            AppCompatResources.getDrawable(context, callOrigin.iconRes)
        } else {
            null
        }
    }

    val categoryIconVisibility: Int
        get() {
            return if (callOrigin.iconRes != 0) View.VISIBLE else View.GONE
        }

    fun getCategoryText(context: Context): String? {
        return if (callOrigin.textRes != 0) {
            context.getString(callOrigin.textRes)
        } else {
            null
        }
    }

    /**
     * Visibility depends on tintColorRes, not textRes, so the text row follows the tint setting.
     */
    val categoryTextVisibility: Int
        get() {
            return if (callOrigin.tintColorRes != 0) View.VISIBLE else View.GONE
        }

    /**
     * Starts from a single space and prepends the colored call type text when it resolves. For
     * example, "Spam" gives "Spam " (length 5): the color span covers 0..4 and the SpannableString
     * is also attached over 1..4. When the text is null, the result stays " ". A missing severity
     * color falls back to transparent.
     */
    fun getSpannableInfo(context: Context): SpannableStringBuilder {
        return SpannableStringBuilder(" ").apply {
            val textColor = (getColorOrNull(callSeverity.textColorRes, context)
                ?: context.getColor(android.R.color.transparent))
            val callTypeText = getStringOrNull(callType.textRes, context)
            if (callTypeText != null) {
                val callTypeSpan = SpannableString(callTypeText).apply {
                    setSpan(
                        ForegroundColorSpan(textColor),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Inserting a Spanned copies its color span into the builder at the same offsets.
                insert(0, callTypeSpan)
                setSpan(
                    callTypeSpan,
                    1,
                    callTypeSpan.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Prefers the display name, then the phone number, then the localized unknown label.
     */
    fun getContactTitle(context: Context): String {
        return when {
            !displayName.isNullOrEmpty() -> displayName
            !phoneNumber.isNullOrEmpty() -> phoneNumber
            else -> context.getString(R.string.unknown)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterRecordUi> = object : Parcelable.Creator<FilterRecordUi> {
            // Reads in exactly the writeToParcel order. The !! throws if a required string is
            // missing, and valueOf throws IllegalArgumentException if an enum name no longer
            // exists.
            override fun createFromParcel(parcel: Parcel): FilterRecordUi {
                return FilterRecordUi(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    CallOrigin.valueOf(parcel.readString()!!),
                    CallSeverity.valueOf(parcel.readString()!!),
                    CallType.valueOf(parcel.readString()!!),
                    if (parcel.readInt() != 0) Origin.valueOf(parcel.readString()!!) else null,
                    if (parcel.readInt() != 0) Severity.valueOf(parcel.readString()!!) else null,
                    if (parcel.readInt() != 0) Type.valueOf(parcel.readString()!!) else null,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<FilterRecordUi?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Enums are written by name. Each nullable one is preceded by 1 when present or 0 when absent,
     * and topSpammer is written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(displayName)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(phoneNumber)
        parcel.writeString(email)
        parcel.writeString(callOrigin.name)
        parcel.writeString(callSeverity.name)
        parcel.writeString(callType.name)
        if (origin != null) {
            parcel.writeInt(1) // not null
            parcel.writeString(origin.name)
        } else {
            parcel.writeInt(0) // null
        }
        if (severity != null) {
            parcel.writeInt(1) // not null
            parcel.writeString(severity.name)
        } else {
            parcel.writeInt(0) // null
        }
        if (type != null) {
            parcel.writeInt(1) // not null
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0) // null
        }
        parcel.writeInt(if (topSpammer) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
