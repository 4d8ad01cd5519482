/*
 * Reusable () -> Unit that does nothing when invoked.
 */
package app.search

internal object NoOpProvider : () -> Unit {
    override fun invoke() {}
}
