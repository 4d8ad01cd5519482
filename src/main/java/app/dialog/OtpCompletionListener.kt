package app.dialog

/** Told by StmlOtpView when the code has all its digits. */
interface OtpCompletionListener {
    fun onOtpCompleted(otp: String?)
}
