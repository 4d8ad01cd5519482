/*
 * Normalizes phone numbers with libphonenumber by trying each spelling of the input against the
 * SIM region and then the network region from telephonyUtils. invoke keeps the first valid E.164
 * result. candidateNumbers collects every valid parse and expands each one into several string
 * forms. The national-number lookups first try a parse with no region, then fall back to the first
 * candidate. The nested helpers keep no state and return null when a parse fails or gives an
 * invalid number.
 */
package app.domain

import app.mail.helpers.TelephonyUtils
import data.calllog.CallLogPatterns
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import stml.shield.stmlsmscommon.domain.usecases.FormatPhoneNumber
import xyz.fenvaria.messenger.shared.util.PhoneNumberUtils

class PhoneNumberFormatter(
    val telephonyUtils: TelephonyUtils
) : FormatPhoneNumber {
    /**
     * Tries the input with a plus added, then as given, then with every plus removed, each against
     * the SIM region before the network region. If all six attempts fail, the input is returned
     * untouched.
     */
    override fun invoke(phoneNumber: String): String {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val parsed = parseE164OrNull("+$phoneNumber", telephonyUtils.simRegion(), phoneUtil)
            ?: parseE164OrNull("+$phoneNumber", telephonyUtils.networkRegion(), phoneUtil)
            ?: parseE164OrNull(phoneNumber, telephonyUtils.simRegion(), phoneUtil)
            ?: parseE164OrNull(phoneNumber, telephonyUtils.networkRegion(), phoneUtil)
            ?: parseE164OrNull(phoneNumber.replace("+", ""), telephonyUtils.simRegion(), phoneUtil)
            ?: parseE164OrNull(phoneNumber.replace("+", ""), telephonyUtils.networkRegion(), phoneUtil)
        return parsed ?: phoneNumber
    }

    /**
     * Parses in a different order from invoke: the raw input first, then with a plus, then without
     * any plus. Each valid parse is kept, even a duplicate, and gives four strings when withPlus
     * is set or two otherwise. The raw input and its plus-free copy are always appended last. A
     * null number gives an empty list.
     */
    fun candidateNumbers(number: String?, withPlus: Boolean): ArrayList<String?> {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val parsedNumbers = ArrayList<PhoneNumber>()
        number?.let { raw ->
            PhoneNumberUtils2.parseOrNull(raw, telephonyUtils.simRegion(), phoneUtil)?.let(parsedNumbers::add)
            PhoneNumberUtils2.parseOrNull(raw, telephonyUtils.networkRegion(), phoneUtil)?.let(parsedNumbers::add)
            PhoneNumberUtils2.parseOrNull("+$raw", telephonyUtils.simRegion(), phoneUtil)?.let(parsedNumbers::add)
            PhoneNumberUtils2.parseOrNull("+$raw", telephonyUtils.networkRegion(), phoneUtil)?.let(parsedNumbers::add)
            PhoneNumberUtils2.parseOrNull(raw.replace("+", ""), telephonyUtils.simRegion(), phoneUtil)?.let(parsedNumbers::add)
            PhoneNumberUtils2.parseOrNull(raw.replace("+", ""), telephonyUtils.networkRegion(), phoneUtil)?.let(parsedNumbers::add)
        }
        val out = ArrayList<String?>()
        for (parsed in parsedNumbers) {
            val candidates = if (withPlus) {
                formatVariantsWithPlus(phoneUtil, parsed)
            } else {
                formatE164Variants(phoneUtil, parsed)
            }
            out.addAll(candidates)
        }
        number?.let {
            out += it
            out += it.replace("+", "")
        }
        return out
    }

    /**
     * The empty region means a number resolves only when it carries its own country code after a
     * leading plus.
     */
    override fun getNationalNumber(number: String?): String? {
        return PhoneNumberUtils2.cleanNationalNumber(number)
    }

    /**
     * The fallback takes the first candidate, which is the E.164 form with a plus of the first
     * valid parse, so the region-free parse can succeed. If nothing parsed, the first candidate is
     * the raw input, which already failed, so the result is null.
     */
    override fun getNationalNumberFromNonNormalized(number: String?): String? {
        val direct = PhoneNumberUtils2.cleanNationalNumber(number)
        if (direct != null) {
            return direct
        }
        return candidateNumbers(number, false).firstOrNull()
            ?.let(PhoneNumberUtils2::cleanNationalNumber)
    }

    object PhoneNumberUtils2 {
        fun cleanNationalNumber(number: String?): String? {
            if (number == null) return null
            return try {
                val phoneUtil = PhoneNumberUtil.getInstance()
                val parsed = phoneUtil.parse(number, "")
                val formatted = phoneUtil.format(parsed, PhoneNumberFormat.NATIONAL)
                PhoneNumberUtils.clearFormatting(formatted)
            } catch (_: Exception) {
                null
            }
        }

        /**
         * Any exception, and any parse that is not a valid number, becomes null.
         */
        fun parseOrNull(
            number: String?,
            region: String?,
            phoneUtil: PhoneNumberUtil
        ): PhoneNumber? {
            return try {
                val phoneNumber = phoneUtil.parse(number, region)
                if (phoneUtil.isValidNumber(phoneNumber)) phoneNumber else null
            } catch (_: Exception) {
                return null
            }
        }
    }

    companion object {
        /**
         * Same rule as parseOrNull, but it returns the E.164 string rather than the parsed object.
         */
        fun parseE164OrNull(
            number: String,
            region: String?,
            phoneUtil: PhoneNumberUtil
        ): String? {
            return try {
                val phoneNumber = phoneUtil.parse(number, region)
                if (phoneUtil.isValidNumber(phoneNumber)) {
                    phoneUtil.format(phoneNumber, PhoneNumberFormat.E164)
                } else {
                    null
                }
            } catch (_: Exception) {
                null
            }
        }

        /**
         * The last form is the national significant number, kept as a Long, so a leading zero is
         * dropped.
         */
        fun formatVariantsWithPlus(
            phoneUtil: PhoneNumberUtil,
            parsed: PhoneNumber
        ): List<String?> {
            return listOf(
                phoneUtil.format(parsed, PhoneNumberFormat.E164),
                phoneUtil.format(parsed, PhoneNumberFormat.E164).replace("+", ""),
                CallLogPatterns.normalize(phoneUtil.format(parsed, PhoneNumberFormat.NATIONAL)),
                parsed.nationalNumber.toString()
            )
        }

        fun formatE164Variants(phoneUtil: PhoneNumberUtil, parsed: PhoneNumber): List<String?> {
            return listOf(
                phoneUtil.format(parsed, PhoneNumberFormat.E164),
                phoneUtil.format(parsed, PhoneNumberFormat.E164).replace("+", "")
            )
        }
    }
}
