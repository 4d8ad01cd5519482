/*
 * Handles the result of a file-picking activity by reading the picked URI's display name and size
 * through the content resolver. It wraps them in a FileModel and stores it in the fragment's view
 * model as the selected file.
 */
package app.report

import android.provider.OpenableColumns
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.files.FileModel
import app.logging.AppLogger
import com.privatia.shield.blocked.ui.report.ReportFragment

class FilePickResultCallback(
    val fragment: ReportFragment
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        AppLogger.logger.log("Result: $result")

        // If the result has no intent or no URI, nothing is selected and the previous selection
        // stays.
        val data = result.data?.data ?: return
        // This is null when the fragment has no context, which makes the cursor null and skips the
        // selection.
        val context = fragment.context

        val cursor = context?.contentResolver?.query(data, null, null, null, null)

        // use closes the cursor even if reading a column throws.
        cursor?.use { c ->
            c.moveToFirst()

            // getColumnIndex returns -1 when the provider lacks the column, and reading index -1
            // then fails.
            val nameIndex = c.run { getColumnIndex(OpenableColumns.DISPLAY_NAME) }
            val sizeIndex = c.run { getColumnIndex(OpenableColumns.SIZE) }

            val name = c.getString(nameIndex)
            val size = c.getLong(sizeIndex)

            // A null display name throws a NullPointerException here.
            val file = FileModel(fileName = name!!, fileSize = size, contentUri = result.data?.data!!)

            fragment.viewModel.selectedFile.value = file
        }
    }
}
