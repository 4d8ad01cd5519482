package app.contact.filter

import blocking.BlockingCategory
import blocking.BlockingSource
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/**
 * value and blockingState are required, while every classification field is nullable. As a data
 * class, equality includes updatedAt, so otherwise identical records with different timestamps
 * compare unequal.
 */
data class FilterRecord(

    val id: String,

    val holderFirstName: String?,
    val holderLastName: String?,

    val ownerFirstName: String?,
    val ownerLastName: String?,
    val type: Type?,
    val origin: Origin?,
    val severity: Severity?,
    val category: BlockingCategory?,
    val source: BlockingSource?,

    val value: String,

    val normalizedValue: String?,

    val nationalNumber: String?,

    val updatedAt: Long,

    val active: Boolean,

    val nameNormalized: String?,

    val topSpammer: Boolean?,

    val userDefined: Boolean?,

    val blockingState: BlockingState,
)
