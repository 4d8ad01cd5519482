package contacts

/** The contacts repository as ContactsSyncWork names it: it carries the owner's number for the contacts sync. */
interface ContactsRepository {
    data class PhoneNumber(val formattedNumber: String, val countryCode: Int, val areaCode: String?)
}
