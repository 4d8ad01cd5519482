/*
 * Holds a FilterRepository in a private field and declares no members.
 */
package app.blocked.usecases

import repository.FilterRepository

class FilterRepositoryHolder2(private val filterRepository: FilterRepository)
