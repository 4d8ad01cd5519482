/*
 * Holds a file's name, byte size and content URI as one value.
 */
package app.files

import android.net.Uri

data class FileModel(
    val fileName: String,
    val fileSize: Long,
    val contentUri: Uri,
)
