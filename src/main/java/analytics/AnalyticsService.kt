package analytics

/** Logs that the user completed registration. */
interface AnalyticsService {
    fun logRegistrationEvent()
}
