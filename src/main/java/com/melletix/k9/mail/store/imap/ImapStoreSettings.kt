/*
 * Reads and writes the IMAP options that ServerSettings keeps as strings in its extra map;
 * createExtra builds that map under the same keys the extension properties read back.
 */
package com.melletix.k9.mail.store.imap

import com.melletix.k9.mail.ServerSettings

/**
 * IMAP values kept in ServerSettings.extra.
 */
object ImapStoreSettings {
    const val AUTODETECT_NAMESPACE_KEY = "autoDetectNamespace"
    const val PATH_PREFIX_KEY = "pathPrefix"

    /**
     * A missing key means true; any stored value other than "true", in any case, means false.
     */
    @JvmStatic
    val ServerSettings.autoDetectNamespace: Boolean
        get() = extra[AUTODETECT_NAMESPACE_KEY]?.toBoolean() ?: true

    @JvmStatic
    val ServerSettings.pathPrefix: String?
        get() = extra[PATH_PREFIX_KEY]

    @JvmStatic
    fun createExtra(autoDetectNamespace: Boolean, pathPrefix: String?): Map<String, String?> {
        return mapOf(
            AUTODETECT_NAMESPACE_KEY to autoDetectNamespace.toString(),
            PATH_PREFIX_KEY to pathPrefix
        )
    }
}
