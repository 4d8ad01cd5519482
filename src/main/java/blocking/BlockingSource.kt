package blocking

/**
 * Where a filter record applies; the server sends the constant name as the record's "source".
 */
enum class BlockingSource {
    CALLER_NUMBER,
    SMS_SENDER,
    SMS_TEXT,
    EMAIL_SENDER,
    EMAIL_SUBJECT,
    EMAIL_TEXT,
    EMAIL_URL,
    EMAIL_IP_ADDRESS
}
