/*
 * Holds the EmailPayloadProcessor it receives in its constructor as emailRepository.
 */
package app.email

import repository.EmailPayloadProcessor

class EmailMoveUseCase(val emailRepository: EmailPayloadProcessor)
