/*
 * Groups a Context and a FilterRepository into one object, with no logic.
 */
package blocking

import android.content.Context
import repository.FilterRepository

class BlockingItemUseCases(
    val context: Context,
    val filterRepository: FilterRepository
)
