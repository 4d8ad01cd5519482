package xyz.fenvaria.messenger.shared.util.listener

/**
 * Told how far a long import has come: progress items of maxProgress are done.
 */
interface ProgressUpdateListener {
    fun onProgressUpdate(progress: Int, maxProgress: Int)
}
