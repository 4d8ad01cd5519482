package app.email

import kotlinx.coroutines.flow.FlowCollector

// Emits the default freemium restriction.
private suspend fun FlowCollector<GetUserEmailRestrictions.Restriction>.emitFreemium() =
    emit(
        GetUserEmailRestrictions.Restriction(
            GetUserEmailRestrictions.Tier.FREEMIUM,
            false,
            0
        )
    )
