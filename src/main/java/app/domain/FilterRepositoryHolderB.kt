/*
 * Holds a FilterRepository and exposes it under the shorter name filterRepo.
 */
package app.domain

import repository.FilterRepository

class FilterRepositoryHolderB(
    val filterRepo: FilterRepository
)
