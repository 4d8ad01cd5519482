package collections

/** Written from FragmentReportBinding: the report target's entries, without nulls. */
object CollectionUtils {
    fun normalized(items: List<String?>?): List<String> = items.orEmpty().filterNotNull()
}
