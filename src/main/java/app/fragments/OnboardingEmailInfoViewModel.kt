/*
 * Turns the session stream from LoginUseCase's repository into LiveData holding only the e-mail
 * address. A hand-written Flow wraps the source and re-emits each item's email through a wrapping
 * collector.
 */
package app.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.blocked.usecases.LoginUseCase
import com.privatia.shield.core.domain.model.EmailInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnboardingEmailInfoViewModel(
    getEmailInfo: LoginUseCase,
) : ViewModel() {

    // Maps each emitted EmailInfo to its e-mail address.
    private class EmailInfoFlow(private val source: Flow<EmailInfo?>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            // Nothing is read from the source until this flow itself is collected.
            source.collect(EmailInfoMapper(collector))
        }

        private class EmailInfoMapper(private val collector: FlowCollector<String?>) :
            FlowCollector<EmailInfo?> {
            override suspend fun emit(value: EmailInfo?) {
                // A null session, or one with no email, is emitted as null.
                collector.emit(value?.email)
            }
        }
    }

    /**
     * asLiveData collects only while the LiveData has active observers.
     */
    val emailInfo: LiveData<String?> =
        EmailInfoFlow(getEmailInfo.repository.observeSession()).asLiveData()
}
