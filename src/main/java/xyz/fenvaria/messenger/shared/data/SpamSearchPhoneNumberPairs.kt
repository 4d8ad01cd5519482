/*
 * Expands conversations into id matcher and phone number pairs, one per comma-separated number,
 * and stores the list and settings it was called with in the shared holders.
 */
package xyz.fenvaria.messenger.shared.data

import kotlin.jvm.internal.Ref

import stml.shield.stmlsmscommon.data.model.IdMatcherPhoneNumberPair
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

import xyz.fenvaria.messenger.shared.data.model.Conversation

class SpamSearchPhoneNumberPairs(
    private val listHolder: Ref.ObjectRef<List<Conversation>>,
    private val settingsHolder: Ref.ObjectRef<FilteringSettings>
) {
    operator fun invoke(
        list: List<Conversation>,
        settings: FilteringSettings
    ): List<IdMatcherPhoneNumberPair> =
        list.flatMap { conversation ->
            conversation.phoneNumbers?.split(",")?.map {
                // "a,b" gives two pairs, while null phoneNumbers still gives one pair with a null
                // number.
                IdMatcherPhoneNumberPair(
                    conversation.idMatcher,
                    it
                )
            }
                ?: listOf(
                    IdMatcherPhoneNumberPair(
                        conversation.idMatcher,
                        conversation.phoneNumbers
                    )
                )
        }.also {
            // The holders are set only after the pairs are built, and each call overwrites the
            // previous values.
            listHolder.element = list
            settingsHolder.element = settings
        }
}
