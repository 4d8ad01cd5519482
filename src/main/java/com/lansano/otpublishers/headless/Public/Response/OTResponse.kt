package com.lansano.otpublishers.headless.Public.Response

/** The answer of a consent SDK call: its type, a code and a message for the user. */
class OTResponse(
    val responseType: String,
    val responseCode: Int,
    val responseMessage: String,
)
