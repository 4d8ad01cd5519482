package com.melletix.k9.mail.internet

import java.io.File

/**
 * Where large bodies are spooled; set once by the app before a sync.
 */
object BinaryTempFileBody {
    @Volatile
    private var tempDirectory: File? = null

    @JvmStatic
    fun setTempDirectory(directory: File?) {
        tempDirectory = directory
    }

    @JvmStatic
    fun getTempDirectory(): File? = tempDirectory
}
