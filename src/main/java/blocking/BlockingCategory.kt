package blocking

/** The channel a filter record blocks, stored by name in FILTER_RECORD.category. */
enum class BlockingCategory {
    SMS,
    CALL,
    EMAIL,
}
