/*
 * Wraps a FilterRepository in a single public property, adding no behaviour.
 */
package blocking

import repository.FilterRepository

class FilterRepositoryHolder(
    val filteringRepository: FilterRepository
)
