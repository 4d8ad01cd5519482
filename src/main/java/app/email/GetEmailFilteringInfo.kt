/*
 * Constructed with an EmailPayloadProcessor, which it exposes as the emailRepository property.
 */
package app.email

import repository.EmailPayloadProcessor

class GetEmailFilteringInfo(val emailRepository: EmailPayloadProcessor)
