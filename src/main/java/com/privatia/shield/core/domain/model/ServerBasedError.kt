/*
 * Pairs an ErrorCode with a message describing a server error.
 */
package com.privatia.shield.core.domain.model

data class ServerBasedError(
    val errorCode: ErrorCode,
    val errorMessage: String
)
