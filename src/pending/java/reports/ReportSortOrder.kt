package reports

import com.melletix.k9.mailstore.DisplayFolder
import com.melletix.k9.mailstore.FolderType
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence
import java.io.File
import java.util.Comparator

// kind 0 orders report entries, kind 1 report files, any other kind display folders
class ReportSortOrder(val kind: Int) : Comparator<Any?> {
    /**
     * Casts throw ClassCastException if the arguments do not match the type that kind expects.
     */
    public override fun compare(first: Any?, second: Any?): Int {
        when (kind) {
            0 -> {
                val entry1 = first as ReportEntry
                val entry2 = second as ReportEntry
                // Newest first; an entry without a timestamp sorts before the other
                val timestamp1 = entry1.timestamp ?: return if (entry2.timestamp == null) 0 else -1
                val timestamp2 = entry2.timestamp ?: return 1
                return timestamp2.compareTo(timestamp1)
            }
            1 -> return CrashlyticsReportPersistence.d(first as File?, second as File?)
            else -> {
                val folder1 = first as DisplayFolder
                val folder2 = second as DisplayFolder
                val type1 = folder1.folder.type
                val type2 = folder2.folder.type
                // Spam and trash folders go last, the rest by name
                return when {
                    // Folders of the same type compare by their names.
                    type1 == type2 -> folder1.folder.name.compareTo(folder2.folder.name)
                    // Trash sorts before spam: (TRASH, SPAM) returns -1 and (SPAM, TRASH) returns
                    // 1.
                    type2 == FolderType.SPAM -> -1
                    type2 == FolderType.TRASH && type1 != FolderType.SPAM -> -1
                    type1 == FolderType.SPAM || type1 == FolderType.TRASH -> 1
                    else -> folder1.folder.name.compareTo(folder2.folder.name)
                }
            }
        }
    }
}
