/*
 * Sleeps for the given delay on the calling thread, then runs the update; any exception is only
 * printed.
 */
package app.di

internal class DelayedUpdate(
    private val delayMillis: Long,
    private val update: () -> Unit
) : Runnable {

    override fun run() {
        try {
            Thread.sleep(delayMillis)
            update()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
