package app.contacts

import com.privatia.shield.core.data.database.model.ContactGrouped
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits exactly one value per upstream list: its first contact, or null for an empty list.
 */
class ContactGroupedFlow(
    private val upstream: Flow<List<ContactGrouped>>
) : Flow<ContactGrouped?> {

    override suspend fun collect(collector: FlowCollector<ContactGrouped?>) {
        upstream.collect(
            ContactGroupedCollector(collector)
        )
    }

    private class ContactGroupedCollector(
        private val downstream: FlowCollector<ContactGrouped?>
    ) : FlowCollector<List<ContactGrouped>> {

        // Passes on the first contact of each emitted list.
        override suspend fun emit(value: List<ContactGrouped>) {
            // An empty list (no contact with that id, e.g. one the sync removed) passes on null.
            downstream.emit(value.firstOrNull())
        }
    }
}
