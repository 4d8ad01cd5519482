/*
 * Stores the EmailPayloadProcessor it is given and exposes it as emailRepository.
 */
package app.email

import repository.EmailPayloadProcessor

class EmailSyncUseCase(val emailRepository: EmailPayloadProcessor)
