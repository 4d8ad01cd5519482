package app.blocked.usecases

import repository.SyncRepository

/**
 * Holds a SyncRepository only; this class declares no members.
 */
class CallLogUseCase(private val callLogRepository: SyncRepository)
