/*
 * Keeps an EmailPayloadProcessor in a single public property named emailRepo.
 */
package app.email

import repository.EmailPayloadProcessor

class EmailRepositoryHolder(val emailRepo: EmailPayloadProcessor)
