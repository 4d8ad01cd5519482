package mapper

import com.privatia.shield.core.data.api.model.ApiPremiumStatus
import com.privatia.shield.core.domain.model.SubscriptionInfo

/** The server's premium status as the app's subscription info (dates as epoch millis). */
class ApiSubscriptionMapper {
    fun map(status: ApiPremiumStatus): SubscriptionInfo = SubscriptionInfo(
        status.subscriptionType,
        status.active,
        status.startedAt?.let { DateParser.parse(it) },
        status.expiredAt?.let { DateParser.parse(it) },
        status.webSubscriber,
        status.wasPremiumSubscriber,
    )
}
