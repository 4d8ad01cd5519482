package app.sync

/** Where the first import of the phone's messages and contacts into the messenger stands. */
sealed class SyncStatus {
    data class Progress(val progress: Int, val maxProgress: Int) : SyncStatus()
    /** The conversations are in; the contacts follow. */
    object Started : SyncStatus()
    object Complete : SyncStatus()
}
