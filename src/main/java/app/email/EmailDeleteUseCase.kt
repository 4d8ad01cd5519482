/*
 * Built with an EmailPayloadProcessor, which it exposes as the public emailRepository property.
 */
package app.email

import repository.EmailPayloadProcessor

class EmailDeleteUseCase(val emailRepository: EmailPayloadProcessor)
