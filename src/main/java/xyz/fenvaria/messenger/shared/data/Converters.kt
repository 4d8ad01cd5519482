package xyz.fenvaria.messenger.shared.data

/**
 * The type converters SmsRoomDatabase names for its entities and DAOs. Every column of the
 * messenger's tables is a plain number or text, so none of them needs a conversion.
 */
class Converters
