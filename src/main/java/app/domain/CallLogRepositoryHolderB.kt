/*
 * Another holder that exposes the same SyncRepository type as callLogRepository.
 */
package app.domain

import repository.SyncRepository

class CallLogRepositoryHolderB(
    val callLogRepository: SyncRepository
)
