package blocksettings

/** The advanced blocking list types, under the key stored as the rule's type. */
enum class AdvanceBlockingType(val key: String) {
    NumberSeries("NumberSeries")
}
