/*
 * Builds a parcelable, display-ready model of a caller and derives the avatar, colors, category
 * badge, type label and title that a call row shows. The companion's fromContactGrouped turns a
 * grouped database row into this model by taking the first non-null value from each record list
 * and mapping origin, type and severity through the enums' mappers. The view helpers read resource
 * ids from CallOrigin, CallSeverity and CallType, and treat an id of 0 as absent. writeToParcel
 * and the creator must keep the same field order.
 */
package com.privatia.shield.contacts.ui.model

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.privatia.shield.R
import com.privatia.shield.core.data.database.model.ContactGrouped
import androidx.appcompat.content.res.AppCompatResources
import app.mail.helpers.getColorOrNull
import app.mail.helpers.getStringOrNull
import yh.AvatarDrawableBuilder

data class ContactUI(
    val id: Long,
    val contactDisplayName: String?,
    val callerPhoneNumber: String?,
    val callerEmail: String?,
    val callerAvatar: Uri?,
    val callOrigin: CallOrigin,
    val callSeverity: CallSeverity,
    val callType: CallType
) : Parcelable {
    /**
     * Picks the avatar by priority: the severity icon when one is set, otherwise a generated
     * letter avatar for a named contact, otherwise the generic unknown-caller drawable.
     */
    fun getAvatar(context: Context): Drawable? {
        if (callSeverity.iconRes != 0) {
            return AppCompatResources.getDrawable(context, callSeverity.iconRes)
        }

        if (!contactDisplayName.isNullOrEmpty()) {
            // Seeding with the name's hashCode gives the same generated avatar for the same name
            // on every row.
            return AvatarDrawableBuilder.Builder()
                .mode(AvatarDrawableBuilder.AvatarMode.MEDIUM)
                .shape(AvatarDrawableBuilder.AvatarShape.CIRCLE)
                .text("")
                .context(context)
                .setText(contactDisplayName.trim())
                .mode(AvatarDrawableBuilder.AvatarMode.LIGHT)
                .setSeed(contactDisplayName.hashCode())
                .build()
        }

        return AppCompatResources.getDrawable(context, R.drawable.ic_block_unknown_with_padding)
    }

    fun getAvatarBackground(context: Context): Int {
        // Follows the same priority as getAvatar so the background matches the icon; a named
        // contact returns transparent early and skips getColor, because its generated avatar draws
        // its own circle.
        val backgroundColorRes = if (callSeverity.backgroundColorRes != 0) {
            callSeverity.backgroundColorRes
        } else if (!contactDisplayName.isNullOrEmpty()) {
            return Color.TRANSPARENT
        } else {
            R.color.recentCallNotUrgentColor
        }

        return context.getColor(backgroundColorRes)
    }

    fun getCategoryBackgroundTint(context: Context): Int? {
        val tintColorRes = callOrigin.tintColorRes
        // An id of 0 falls back to the platform transparent color, so the shown code never returns
        // null even though the type allows it.
        return context.getColor(if (tintColorRes != 0) tintColorRes else android.R.color.transparent)
    }

    fun getCategoryIcon(context: Context): Drawable? {
        val iconRes = callOrigin.iconRes
        return if (iconRes != 0) {
            AppCompatResources.getDrawable(context, iconRes)
        } else {
            null
        }
    }

    /**
     * Uses the same iconRes test as getCategoryIcon, so the view is GONE exactly when that method
     * returns null.
     */
    fun getCategoryIconVisibility(): Int {
        return if (callOrigin.iconRes != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun getCategoryText(context: Context): String? {
        val textRes = callOrigin.textRes
        return if (textRes != 0) {
            context.getString(textRes)
        } else {
            null
        }
    }

    fun getCategoryTextVisibility(): Int {
        // Visibility follows the origin's tint id, not its text id, so the label shows whenever a
        // tint exists.
        return if (callOrigin.tintColorRes != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun getSpannableInfo(context: Context): SpannableStringBuilder {
        val left = 1
        val right = 0
        val padding = " "

        // The builder starts as one space and the label is inserted before it, so a 4-character
        // label gives a length of 5 with the space last.
        val builder = SpannableStringBuilder(padding)

        // A severity without a text color gives transparent text.
        val textColor = getColorOrNull(callSeverity.textColorRes, context) ?: context.getColor(android.R.color.transparent)

        // When the type has no text, the result is just the single space.
        getStringOrNull(callType.textRes, context)?.let { txt ->
            val spannable = SpannableString(txt)
            spannable.setSpan(
                ForegroundColorSpan(textColor),
                right, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.insert(right, spannable)
            builder.setSpan(spannable, left, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return builder
    }

    /**
     * Fallback order is display name, non-blank email, phone number, then the localized unknown
     * string; a name of only spaces is not empty, so it is returned as is.
     */
    fun getContactTitle(context: Context): String {
        if (!contactDisplayName.isNullOrEmpty()) {
            return contactDisplayName
        }

        if (!callerEmail.isNullOrBlank()) {
            return callerEmail
        }

        val shouldDisplayPhoneNumber = !callerPhoneNumber.isNullOrEmpty() || (
                callerEmail.isNullOrBlank() && !callerPhoneNumber.isNullOrEmpty()
            )

        if (shouldDisplayPhoneNumber) {
            // The cast cannot fail, because reaching this line requires a non-empty number.
            return callerPhoneNumber as String
        }

        return context.getString(R.string.unknown)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ContactUIParcelCreator : Parcelable.Creator<ContactUI> {
        override fun createFromParcel(parcel: Parcel): ContactUI {
            // Reads fields in exactly the order writeToParcel writes them; the three enum names
            // use !! because writeToParcel always writes a non-null name for them.
            return ContactUI(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(ContactUI::class.java.classLoader),
                CallOrigin.valueOf(parcel.readString()!!),
                CallSeverity.valueOf(parcel.readString()!!),
                CallType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ContactUI?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Enums are written by name, so renaming a constant breaks reading parcels written before the
     * rename.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(contactDisplayName)
        parcel.writeString(callerPhoneNumber)
        parcel.writeString(callerEmail)
        parcel.writeParcelable(callerAvatar, flags)
        parcel.writeString(callOrigin.name)
        parcel.writeString(callSeverity.name)
        parcel.writeString(callType.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactUI> = ContactUIParcelCreator()

        /**
         * Collapses the grouped row's several record lists into one model, taking the first
         * non-null value of each field.
         */
        fun fromContactGrouped(contactGrouped: ContactGrouped): ContactUI {

            val contactDetailRecord = contactGrouped.detailRecord
            val filterRecords = contactGrouped.filterRecords

            // The detail record's origin wins; only when it is missing is the first filter record
            // that has one used, and if none has one the mapper gets null.
            val origin = contactDetailRecord?.origin ?:
                filterRecords.firstNotNullOfOrNull { filterRecord -> filterRecord.origin }

            val type = contactDetailRecord?.type ?:
                filterRecords.firstNotNullOfOrNull { filterRecord -> filterRecord.type }

            // Severity comes only from the filter records, never from the detail record.
            val severity = filterRecords.firstNotNullOfOrNull { filterRecord -> filterRecord.severity }

            // Only the name from the aggregate info is used; the second value is ignored.
            val (name, _) = contactGrouped.getAggregateInfo()

            val contactRecord = contactGrouped.contactRecord

            val imageUri = contactRecord
                .firstNotNullOfOrNull { contactRecord ->
                    contactRecord.imageUri
                }
                ?.let {
                    // Any exception while parsing leaves the avatar null instead of failing the
                    // whole conversion.
                    try {
                        Uri.parse(it)
                    } catch (e: Exception) {
                        null
                    }
                }

            val callOriginUI = CallOrigin.CallOriginMapper.map(origin)
            val callTypeUI = CallType.CallTypeMapper.map(type)
            val callSeverityUI = CallSeverity.CallSeverityMapper.map(severity)

            val phoneNumber = contactRecord
                .firstNotNullOfOrNull { contactRecord ->
                    contactRecord.phoneNumber
                }

            val emailRecord = contactGrouped.emailRecord
                .firstNotNullOfOrNull { emailRecord ->
                    emailRecord.email
                }

            return ContactUI(
                contactGrouped.contactId,
                name,
                phoneNumber,
                emailRecord,
                imageUri,
                callOriginUI,
                callSeverityUI,
                callTypeUI
            )
        }

    }
}
