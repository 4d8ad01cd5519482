package analytics

/** Logs that the user completed registration. */
interface RegistrationTracker {
    fun logRegistrationEvent()
}
