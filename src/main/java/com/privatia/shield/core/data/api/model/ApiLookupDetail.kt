/*
 * Models one lookup record read from JSON, in which only id is required and every other field may
 * be null, and derives a name pair that falls back to the owner names.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLookupDetail(
    val id: String,
    val city: String?,
    val cityId: String?,
    val zip: String?,
    val streetAddress: String?,
    val operatorName: String?,
    val sex: String?,
    val subsType: String?,
    val company: String?,
    val number: String?,
    val phonenumberRemovalReason: String?,
    val type: String?,
    val firstname: String?,
    val lastname: String?,
    val ownerFirstname: String?,
    val ownerLastname: String?
) {
    /**
     * Returns (firstname, lastname), or (ownerFirstname, ownerLastname) when both
     * firstname and lastname are null or empty.
     */
    val displayNames: Pair<String?, String?> get() {
        // Both branches test the same condition, so both names always come from one source:
        // firstname "" with lastname null gives (ownerFirstname, ownerLastname), but firstname ""
        // with lastname "X" keeps ("", "X").
        val owner = if (firstname.isNullOrEmpty() && lastname.isNullOrEmpty()) ownerFirstname
                    else firstname
        val home  = if (firstname.isNullOrEmpty() && lastname.isNullOrEmpty()) ownerLastname
                    else lastname
        return Pair(owner, home)
    }
}
