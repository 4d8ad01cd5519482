package app.contacts

import com.privatia.shield.core.data.database.model.ContactGrouped
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits exactly one contact for each list the upstream emits.
 */
class ContactGroupedFlow(
    private val upstream: Flow<List<ContactGrouped>>
) : Flow<ContactGrouped> {

    override suspend fun collect(collector: FlowCollector<ContactGrouped>) {
        upstream.collect(
            ContactGroupedCollector(collector)
        )
    }

    private class ContactGroupedCollector(
        private val downstream: FlowCollector<ContactGrouped>
    ) : FlowCollector<List<ContactGrouped>> {

        // Passes on the first contact of each emitted list.
        override suspend fun emit(value: List<ContactGrouped>) {
            // An empty list makes first() throw NoSuchElementException, which ends collection with
            // that error.
            downstream.emit(value.first())
        }
    }
}
