/*
 * Carries four optional blocking switches from the API, where null means no value was given for
 * that switch, which is distinct from false.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class ApiFilterSettings(
    @Json(name = "blockTopSpammers") val blockTopSpammers: Boolean? = null,
    @Json(name = "blockHiddenNumbers") val blockHiddenNumbers: Boolean? = null,
    @Json(name = "blockForeignNumbers") val blockForeignNumbers: Boolean? = null,
    @Json(name = "blockNotPhonebookNumbers") val blockNotPhonebookNumbers: Boolean? = null,
) {
    /**
     * A default-constructed instance has all flags null, while this one sets each flag to false.
     */
    companion object {
        /** Настройки, в которых все блокировки выключены. */
        val ALL_DISABLED = ApiFilterSettings(false, false, false, false)
    }
}
