/*
 * Checks the predicate that ApplyFilterLambda builds from a SortAndFilteringOptions. Each case
 * wraps a conversation's ContactFoundInfo in a MessageWithConversation, invokes the lambda on the
 * test thread and compares the boolean it returns.
 */
package app.blocked.usecases

import calllog.SortAndFilteringOptions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import stml.shield.stmlsmscommon.data.model.ContactFoundInfo
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.SortBy
import stml.shield.stmlsmscommon.data.model.Type
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation

/** The recents' filter of spam messages by severity, type and origin. */
class SpamMessageFilterTest {
    /**
     * Only the conversation's info varies in these checks; the Message keeps its defaults, and a
     * null info stands for a sender with no lookup result.
     */
    private fun message(info: ContactFoundInfo?) =
        MessageWithConversation(Message(), Conversation().apply { conversationStmlInfo = info })

    /**
     * Every field except type, origin and severity is fixed, so the cases differ only in the three
     * values the options can name.
     */
    private fun info(type: Type?, origin: Origin?, severity: Severity?) =
        ContactFoundInfo(null, "+38640111111", type, origin, null, null, null, severity, null, false, false, false)

    /**
     * The cast gives the lambda the type of a suspend function of one message, and runBlocking
     * drives that call to its result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun passes(filter: SortAndFilteringOptions, message: MessageWithConversation): Boolean = runBlocking {
        (ApplyFilterLambda(filter, null) as suspend (MessageWithConversation) -> Boolean)(message)
    }

    @Test
    fun aMessagePassesWhenAnySetCriterionMatches() {
        val scam = message(info(Type.SCAM, Origin.COMPANY, Severity.DANGEROUS))
        // DEFAULT lets even a message with no info through.
        assertEquals(true, passes(SortAndFilteringOptions.DEFAULT, message(null)))
        assertEquals(true, passes(SortAndFilteringOptions(null, Type.SCAM, SortBy.A_Z, null), scam))
        // Origin matches while severity does not, and the message still passes, so one matching
        // criterion is enough.
        assertEquals(true, passes(SortAndFilteringOptions(Origin.COMPANY, null, SortBy.A_Z, Severity.AVERAGE), scam))
        // None of origin, type or severity matches, so the message is rejected.
        assertEquals(false, passes(SortAndFilteringOptions(Origin.PERSON, Type.SALES, SortBy.A_Z, Severity.AVERAGE), scam))
        // Once a criterion is set, a message with no info cannot match it.
        assertEquals(false, passes(SortAndFilteringOptions(null, Type.SCAM, SortBy.A_Z, null), message(null)))
    }
}
