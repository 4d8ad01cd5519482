/*
 * Stateless no-op handler object; invoking it has no effect.
 */
package app.search

internal object NoOpHandler : () -> Unit {
    override fun invoke() {}
}
