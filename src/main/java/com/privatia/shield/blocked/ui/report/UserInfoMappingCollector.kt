/*
 * Turns each upstream value into a UserInfo and forwards it to the downstream collector, one
 * UserInfo per value and in arrival order.
 */
package com.privatia.shield.blocked.ui.report

import com.privatia.shield.core.domain.model.AccountInfo
import kotlinx.coroutines.flow.FlowCollector
import report.UserInfo

/*
 * FlowCollector that transforms each emitted AccountInfo into UserInfo
 */
class UserInfoMappingCollector<T>(
    private val downstream: FlowCollector<UserInfo>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be AccountInfo; any other type makes this cast throw ClassCastException
        // whatever T is declared as.
        val token = value as AccountInfo
        // A null phone becomes "". The first and last names are joined with a space: first "Jo"
        // with a null last name gives "Jo", and two null names give null.
        val mapped = UserInfo(
            token.associatedPhone.orEmpty(),
            listOfNotNull(token.firstName, token.lastName)
                .joinToString(" ").ifEmpty { null },
            token.associatedEmailAddress
        )
        downstream.emit(mapped)
    }
}
