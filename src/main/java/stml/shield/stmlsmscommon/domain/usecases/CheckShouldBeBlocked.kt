/*
 * Answers whether something should be blocked, with one overload for each kind of input: an
 * email's headers and content, a number with or without a message body, or a number's known
 * blocking state with its top-spammer and phone-book flags checked against filtering settings. A
 * separate check asks whether the user's subscription tier allows blocking.
 */
package stml.shield.stmlsmscommon.domain.usecases

import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.domain.model.EmailInfo
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

interface CheckShouldBeBlocked {
    suspend operator fun invoke(
        sender: String,
        senderAddress: String?,
        subject: String?,
        recipient: String?,
        body: String?,
        ipAddresses: List<String>,
        senderDomain: String?,
        emailInfo: EmailInfo? = null
    ): Boolean

    suspend fun userSubscriptionTierSupportsBlocking(): Boolean

    suspend operator fun invoke(number: String?, body: String?): Boolean

    suspend operator fun invoke(number: String?): Boolean

    suspend operator fun invoke(
        blockingState: BlockingState?,
        isTopSpammer: Boolean?,
        isInPhoneBook: Boolean?,
        number: String?,
        settings: FilteringSettings,
    ): Boolean
}
