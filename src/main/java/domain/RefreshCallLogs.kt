package domain

import repository.SyncRepository

/** Brings the app's copy of the phone's call log up to date. */
class RefreshCallLogs(val callLogRepository: SyncRepository)
