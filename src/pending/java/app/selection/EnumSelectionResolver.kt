package app.selection

import pn.a0_2
import pn.u0_2

object EnumSelectionResolver {

    /**
     * Resolves the new selection value. With [singleSelection] the result is [item], or the
     * selected one of [first] and [second] when [item] is null, or null when [first] is selected
     * and [item] is [second]. Otherwise [item] is combined with [selection].
     */
    @JvmStatic
    fun resolveSelection(
        selection: Set<Enum<*>>,
        first: Enum<*>,
        second: Enum<*>,
        item: Any?,
        singleSelection: Boolean
    ): Any? {
        // With single selection, first wins when both first and second are in the set.
        if (singleSelection) {
            val otherSelected = when {
                selection.contains(first) -> first
                selection.contains(second) -> second
                else -> null
            }
            return when {
                // Choosing second while first is selected clears the value to null instead of
                // switching.
                otherSelected == first && item == second -> null
                item == null -> otherSelected
                else -> item
            }
        }

        // A null item leaves the selection unchanged, and a null combined result falls back to the
        // old selection.
        val updatedSelection = if (item != null) a0_2.n0(u0_2.h(selection, item)) ?: selection else selection
        return a0_2.a0(updatedSelection)
    }
}
