package app.blocked.usecases

import app.data.dao.BlockingDao as BlockedItemsRepository
import app.integration.RemoteFeatureController
import app.data.dao.BlockingDao as SmsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import xyz.fenvaria.messenger.shared.data.model.Conversation
import stml.shield.stmlsmscommon.domain.service.FeatureController

class SmsFeatureUseCase(
    smsRepository: SmsRepository,
    featureController: RemoteFeatureController
) {
    /**
     * Both dependencies are kept as their interface types.
     */
    private val smsRepository: BlockedItemsRepository = smsRepository
    private val featureController: FeatureController = featureController

    /** The messenger's conversations whose name or numbers hold the query, at most [limit]. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(scope: CoroutineScope, query: String, limit: Int): Flow<List<Conversation>> =
        smsRepository.observeNumberMatches(scope, query, limit) as Flow<List<Conversation>>
}
