/*
 * Constructed with an EmailPayloadProcessor, which stays reachable through the emailRepository
 * property.
 */
package app.email

import repository.EmailPayloadProcessor

class EmailSearchUseCase(val emailRepository: EmailPayloadProcessor)
