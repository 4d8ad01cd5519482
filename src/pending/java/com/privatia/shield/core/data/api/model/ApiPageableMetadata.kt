package com.privatia.shield.core.data.api.model

import qg.Json
import qg.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPageableMetadata(
    @Json(name = "totalElements") val totalElements: Long,
    @Json(name = "totalPages") val totalPages: Long
)
