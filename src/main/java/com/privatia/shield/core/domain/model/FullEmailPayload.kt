/*
 * Carries one email's sender details, subject, content and URLs, and converts them to the API
 * contact-record payload, which receives every field except urls.
 */
package com.privatia.shield.core.domain.model

import com.privatia.shield.core.data.api.model.ApiContactRecordEmailPayload

data class FullEmailPayload(
        val ip: String?,
        val alias: String?,
        val email: String,
        val subject: String,
        val content: String,
        val urls: String?
) {
    fun toApiContactRecordEmailPayload(): ApiContactRecordEmailPayload? {
        return ApiContactRecordEmailPayload(this.ip, this.alias, this.email, this.subject, this.content)
    }
}
