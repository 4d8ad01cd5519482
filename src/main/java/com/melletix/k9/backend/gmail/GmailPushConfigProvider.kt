package com.melletix.k9.backend.gmail

import kotlinx.coroutines.flow.Flow

/**
 * The account's push settings as they change.
 */
interface GmailPushConfigProvider {
    val idleRefreshMinutesFlow: Flow<Int>
    val maxPushFoldersFlow: Flow<Int>
}
