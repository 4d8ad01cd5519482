package apperror

/** An app-side failure whose message is shown to the user as it stands. */
class AppErrorException(message: String) : Exception(message)
