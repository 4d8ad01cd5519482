package blocking

/**
 * Which advanced-blocking number list an item belongs to; sent as the "type" query value and field.
 */
enum class ItemType {
    NUMBER,
    NUMBER_SERIES
}
