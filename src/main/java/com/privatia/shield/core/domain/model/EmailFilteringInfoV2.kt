/*
 * Holds one email account's filtering settings as an immutable value that can travel through
 * Android parcels and be read or written as JSON with Moshi.
 */
package com.privatia.shield.core.domain.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class EmailFilteringInfoV2(
    val email: String,
    val accountUuid: String,
    val syncFrequency: Long,
    val spamFolder: String?,
    val spamFolderId: Long?,
    val spamFolderServerId: String?,
    val tokenProvider: String?
) : Parcelable {

    companion object {
        /**
         * Copies each of the seven fields by name from an EmailFilteringInfo and changes no value.
         */
        fun from(filteringInfo: EmailFilteringInfo) =
            EmailFilteringInfoV2(
                email = filteringInfo.email,
                accountUuid = filteringInfo.accountUuid,
                syncFrequency = filteringInfo.syncFrequency,
                spamFolder = filteringInfo.spamFolder,
                spamFolderId = filteringInfo.spamFolderId,
                spamFolderServerId = filteringInfo.spamFolderServerId,
                tokenProvider = filteringInfo.tokenProvider,
            )
    }

}
