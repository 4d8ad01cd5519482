package app.blocked.nav

import android.graphics.drawable.Drawable

/** One group of the recents' filter sheet, as FilterOptionsBuilder builds it. */
data class FilterGroup(
    val kind: FilterGroupKind,
    val title: String,
    val icon: Drawable?,
    val options: List<String>,
    val checkedOption: Int?,
    val canDeselect: Boolean,
) {
    enum class FilterGroupKind { Origin, Type, Sort, Severity }
}
