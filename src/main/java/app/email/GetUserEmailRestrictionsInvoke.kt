package app.email

import kotlinx.coroutines.flow.FlowCollector

// Emits the default freemium restriction.
internal suspend fun FlowCollector<GetUserEmailRestrictions.Restrictions>.emitFreemium() =
    emit(
        GetUserEmailRestrictions.Restrictions(
            GetUserEmailRestrictions.AccountType.FREEMIUM,
            false,
            0
        )
    )
