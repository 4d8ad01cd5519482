/*
 * Holds an API error whose details is a string-to-string map instead of a single string, with each
 * property bound to the JSON key of the same name.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ApiErrorListDetails(
  @Json(name = "status")
  public val status: String,
  @Json(name = "errorCode")
  public val errorCode: String,
  @Json(name = "message")
  public val message: String?,
  @Json(name = "details")
  public val details: Map<String, String>?,
  @Json(name = "timestamp")
  public val timestamp: String,
  @Json(name = "debugMessage")
  public val debugMessage: String?,
)
