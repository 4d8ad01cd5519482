/*
 * Emits the single wrapped EmailInfo into the given collector each time it is invoked.
 */
package app.repository

import com.privatia.shield.core.domain.model.EmailInfo
import kotlinx.coroutines.flow.FlowCollector

class EmailInfoEmitter(private val emailInfo: EmailInfo) {
    suspend operator fun invoke(collector: FlowCollector<EmailInfo?>) {
        collector.emit(emailInfo)
    }
}
