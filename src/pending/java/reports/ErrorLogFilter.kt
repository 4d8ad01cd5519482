/*
 * Filename filter whose rule depends on kind: kind 0 accepts names such as error_log_12.json but
 * not error_log_.json, and any other kind defers to CrashlyticsReportPersistence.b.
 */
package reports

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence
import java.io.File
import java.io.FilenameFilter

class ErrorLogFilter(val kind: Int) : FilenameFilter {
    override fun accept(dir: File?, filename: String?): Boolean {
        // For kind 0, a null filename throws at the non-null assertion.
        return when (kind) {
            // Matches error log file names
            0 -> Regex(String.format("^%s[0-9]+.json$", "error_log_")).matches(filename!!)
            else -> CrashlyticsReportPersistence.b(dir, filename)
        }
    }
}
