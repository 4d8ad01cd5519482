package app.mail.helpers

import android.content.Context
import android.telephony.TelephonyManager
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/** Region codes (upper-case ISO 3166, as libphonenumber takes them) of the SIM, the network and the device. */
class TelephonyUtils(private val context: Context) {
    private fun telephony() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    fun simCountryIso(): String? = telephony()?.simCountryIso?.takeIf { it.isNotBlank() }?.uppercase(Locale.ROOT)

    fun networkCountryIso(): String? = telephony()?.networkCountryIso?.takeIf { it.isNotBlank() }?.uppercase(Locale.ROOT)

    fun simRegion(): String? = simCountryIso()

    fun networkRegion(): String? = networkCountryIso()

    /** SIM first, then network, then the device locale. */
    fun getCountryIso(): String = simCountryIso() ?: networkCountryIso() ?: Locale.getDefault().country

    fun defaultRegion(): String = getCountryIso()

    fun defaultCountryIso(): String = getCountryIso()

    fun getRegionCode(): String = getCountryIso()

    val isoByCountry: Lazy<Map<String, String>> get() = countryCodes

    companion object {
        /** Calling code (digits, as stored for a country block) to the main region that uses it. */
        val countryCodes: Lazy<Map<String, String>> = lazy {
            val util = PhoneNumberUtil.getInstance()
            util.supportedCallingCodes.associate { it.toString() to util.getRegionCodeForCountryCode(it) }
                .filterValues { it != PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY }
        }
    }
}
