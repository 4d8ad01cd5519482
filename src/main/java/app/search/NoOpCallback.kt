/*
 * Shared do-nothing callback for places that expect a () -> Unit.
 */
package app.search

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
