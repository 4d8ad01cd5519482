/*
 * Keeps the given FilterRepository and exposes it unchanged as a property.
 */
package app.blocked.usecases

import repository.FilterRepository

class FilterRepositoryHolder(filterRepo: FilterRepository) {
    val filterRepository = filterRepo
}
