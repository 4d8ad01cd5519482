/*
 * A third holder class that keeps a SyncRepository as callLogRepository.
 */
package app.domain

import repository.SyncRepository

class CallLogRepositoryHolderC(
    val callLogRepository: SyncRepository
)
