/*
 * Fetches the top spammer data from the API and returns its total.
 */
package app.repository

import repository.FilterRepository

internal class TopSpammersCountContinuation(private val repository: FilterRepository) {
    suspend operator fun invoke() = repository.api.getTopSpammer().total
}
