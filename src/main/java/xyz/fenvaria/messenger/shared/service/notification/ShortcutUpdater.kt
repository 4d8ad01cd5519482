package xyz.fenvaria.messenger.shared.service.notification

/** An application that keeps the launcher's conversation shortcuts; MainActivity refreshes them on resume. */
interface ShortcutUpdater {
    fun refreshDynamicShortcuts()
}
