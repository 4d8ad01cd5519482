package callerid

/** The caller-ID values of a caller that nothing is known about. */
object CallerIdDefaults {
    val defaultTags: Array<String> = emptyArray()
}
