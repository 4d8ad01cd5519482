/*
 * Maps an upstream flow to email info. Each upstream value makes the collector emit the
 * repository's current emailInfoStore.emailInfo, read at that moment, so the values themselves are
 * ignored.
 */
package app.repository

import com.privatia.shield.core.domain.model.EmailInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmailInfoFlow(private val upstream: Flow<Any?>, private val repository: StmlLoginRepository) :
    Flow<EmailInfo?> {

    override suspend fun collect(collector: FlowCollector<EmailInfo?>) {
        upstream.collect(EmailInfoFlowCollector(collector, this.repository))
    }

    // Replaces every upstream value with the repository's current email info.
    private class EmailInfoFlowCollector(
        private val downstream: FlowCollector<EmailInfo?>,
        private val repository: StmlLoginRepository,
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // The cast throws for a non-null value that is not a String, so upstream must emit
            // strings or null.
            val text = value as String?

            downstream.emit(repository.emailInfoStore.emailInfo)
        }
    }
}
