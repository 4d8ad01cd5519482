/*
 * Takes an EmailPayloadProcessor and exposes it unchanged as the emailRepository property.
 */
package app.email

import repository.EmailPayloadProcessor

class EmailListUseCase(val emailRepository: EmailPayloadProcessor)
