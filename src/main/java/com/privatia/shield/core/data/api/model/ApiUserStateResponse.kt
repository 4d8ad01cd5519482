package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

/**
 * The user-state answer: state is the name of a [UserStatus].
 */
@JsonClass(generateAdapter = true)
data class ApiUserStateResponse(
    val state: String,
) {
    enum class UserStatus {
        NON_EXISTENT_USER,
        EXISTENT_USER
    }

    fun status(): UserStatus = UserStatus.valueOf(state)
}
