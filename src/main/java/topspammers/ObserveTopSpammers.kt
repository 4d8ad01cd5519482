package topspammers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.contact.filter.FilterRecord
import repository.FilterRepository

/** The filter records the server marks as top spammers (the spam calls' strip), as they change. */
class ObserveTopSpammers(private val filterRepository: FilterRepository) {
    operator fun invoke(): Flow<List<FilterRecord>> =
        filterRepository.observeFilterList("").map { records -> records.filter { it.topSpammer == true } }
}
