/*
 * Casts each upstream value to a ContactsFoundGroupedResult and narrows its byIdMatcher and
 * byNumber maps to the entries the blocking use case accepts. It also collects flagged numbers
 * from local conversations the result does not cover. It then emits the same result object, with
 * both maps replaced, alongside that list as a SpamFoundGrouppedResult. The conversations and
 * settings are read from shared Ref holders on every emission, so both must be filled before
 * values arrive, or the !! reads throw.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import stml.shield.stmlsmscommon.data.model.SpamFoundGrouppedResult
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import xyz.fenvaria.messenger.shared.data.model.Conversation

class StmlSpamMapCollector<T>(
    private val downstream: FlowCollector<SpamFoundGrouppedResult>,
    private val context: Context,
    private val conversationsLocal: Ref.ObjectRef<List<Conversation>>,
    private val settingsLocal: Ref.ObjectRef<FilteringSettings>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        (value as ContactsFoundGroupedResult).apply {
            val spamList = ArrayList<String>()
            // Fetched once per emission and reused for every check below.
            val useCase = DataSource.checkShouldBeBlockedUsecase(context)

            // Local conversations not matched by the search result are checked number by number
            conversationsLocal.element!!.forEach { conversation ->
                if (!byIdMatcher.containsKey(conversation.idMatcher)) {
                    // Numbers already keyed in byNumber are skipped here. The remaining ones are
                    // judged with BlockingState.NOT_SET and both flags false, so only the number
                    // and the settings decide.
                    conversation.phoneNumbers
                        ?.split(",")
                        ?.forEach { number ->
                            if (!byNumber.containsKey(number)) {
                                // Argument positions match the map filters below: blocking state,
                                // topSpammer, foundInContacts, number, settings.
                                if ((useCase)(
                                        BlockingState.NOT_SET,
                                        false,
                                        false,
                                        number,
                                        settingsLocal.element!!
                                    )
                                ) {
                                    // This adds the whole comma-separated string, not the single
                                    // number. If both numbers in "111,222" are flagged, "111,222"
                                    // is added twice.
                                    spamList.add(conversation.phoneNumbers!!)
                                }
                            }
                        }
                }
            }

            // Keep only the found contacts that should be blocked
            byIdMatcher = byIdMatcher.filter {
                (useCase)(
                    it.value.blockingState,
                    it.value.topSpammer,
                    it.value.foundInContacts,
                    it.value.phoneNumber,
                    settingsLocal.element!!
                )
            }

            // This applies the same predicate to byNumber, dropping entries the use case rejects
            // before emission.
            byNumber = byNumber.filter {
                (useCase)(
                    it.value.blockingState,
                    it.value.topSpammer,
                    it.value.foundInContacts,
                    it.value.phoneNumber,
                    settingsLocal.element!!
                )
            }

            // this is the result whose maps were just reassigned, so downstream receives only
            // accepted entries.
            downstream.emit(
                SpamFoundGrouppedResult(
                    this,
                    spamList,
                )
            )
        }
    }
}
