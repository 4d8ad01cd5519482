/*
 * Holds a public Context and a private FilterRepository, with no methods.
 */
package app.blocked.usecases

import android.content.Context
import repository.FilterRepository

class FilteringUseCase(
    val context: Context,
    private val filteringRepository: FilterRepository
)
