package app.blocked.usecases

import app.data.dao.BlockedItemsRepository
import app.integration.RemoteFeatureController
import app.sms.sync.SmsRepository
import stml.shield.stmlsmscommon.domain.service.FeatureController

class SmsFeatureUseCase(
    smsRepository: SmsRepository,
    featureController: RemoteFeatureController
) {
    /**
     * Both dependencies are kept as their interface types, and this class declares no members.
     */
    private val smsRepository: BlockedItemsRepository = smsRepository
    private val featureController: FeatureController = featureController
}
