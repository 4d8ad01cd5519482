/*
 * Turns a parsed phone number into bare digits by formatting it as E.164 and removing the plus, so
 * +15551234567 becomes 15551234567.
 */
package app.phone

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

fun PhoneNumber.toPhoneDigits(): String {
    val util = PhoneNumberUtil.getInstance()
    return util.format(
            this,
            PhoneNumberUtil.PhoneNumberFormat.E164
    ).replace("+", "")
}
