/*
 * Turns each collection of blocked entries from the upstream flow into a copy of the view model's
 * current AccountType that carries those entries. For Advanced, the entries are country codes. A
 * code-to-BlockItem map built from TelephonyUtils country codes is split into blocked items and
 * selectable ones, and only the selectable ones are filtered by the search query. Every other type
 * simply copies the entries as its block list.
 */
package app.settings

import app.mail.helpers.TelephonyUtils
import com.privatia.shield.more.block_settings.ui.AdvancedBlockItemViewModel
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.AccountType

class CountryTypeFlow(
    private val upstream: Flow<Collection<String>>,
    private val viewModel: AdvancedBlockItemViewModel,
    private val query: String?
) : Flow<AccountType<*>> {

    override suspend fun collect(collector: FlowCollector<AccountType<*>>) = upstream.collect { items ->

        collector.emit(when (val type = viewModel.blockType) {
            is AccountType.Advanced -> {
                // The map is built on first use and kept in viewModel.cachedItems. Names are
                // localized with the language manager's locale, or with the default locale when
                // that is null.
                val cache = viewModel.cachedItems ?: run {
                    TelephonyUtils.countryCodes.value.entries.associateTo(HashMap()) { (code, iso) ->
                        code to AccountType.BlockItem(name = Locale("", iso)
                            .getDisplayCountry(viewModel.languageManager.locale
                                ?: Locale.getDefault()), code = code)
                    }.also { viewModel.cachedItems = it }
                }

                // Countries not yet blocked are only offered when they match the search query by code or name
                val (added, remaining) =  cache.entries.partition { (code) ->
                    items.contains(code)
                }.run { first.map { it.value } to second.filter { (_, item) -> query?.trim()?.lowercase(Locale.ROOT)?.let { trimmed ->
                    (trimmed.isBlank() || item.code.lowercase(Locale.ROOT).contains(trimmed) || item.name.lowercase(Locale.ROOT).contains(trimmed))
                } != false }.map { it.value } }

                // A null or blank query keeps every unblocked country. For example, query " FR "
                // becomes "fr" and keeps items whose code or name contains it.
                type.copy(
                    blocklist = added.sortedWith(ValueComparator<AccountType.BlockItem>()),
                    listToSelect = remaining.sortedWith(EntryComparator<AccountType.BlockItem>()))
            }
            is AccountType.Email -> type.copy(blocklist = items.toList())
            is AccountType.SettingsHolder -> type.copy(blocklist = items.toList())
            is AccountType.Sms -> type.copy(blocklist = items.toList())
            is AccountType.Phone -> type.copy(blocklist = items.toList())
            is AccountType.Custom -> type.copy(blocklist = items.toList())
            is AccountType.Other -> type.copy(blocklist = items.toList())
        })
    }
}
