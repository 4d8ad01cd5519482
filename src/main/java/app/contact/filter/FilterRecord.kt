/*
 * Describes one filter entry as an immutable data class: its id and value, holder and owner names,
 * enum fields for type, origin, severity, category and source, and several flags. Only id, value,
 * updatedAt, active and blockingState are non-null, so every other field may be absent. Being a
 * data class, its generated equality, hashing and copy cover all nineteen fields.
 */
package app.contact.filter

import blocking.BlockingCategory
import blocking.BlockingSource
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

data class FilterRecord(

    @JvmField val id: String,

    @JvmField val holderFirstName: String?,
    @JvmField val holderLastName: String?,

    @JvmField val ownerFirstName: String?,
    @JvmField val ownerLastName: String?,
    @JvmField val type: Type?,
    @JvmField val origin: Origin?,
    @JvmField val severity: Severity?,
    @JvmField val category: BlockingCategory?,
    @JvmField val source: BlockingSource?,

    @JvmField val value: String,

    @JvmField val normalizedValue: String?,

    @JvmField val nationalNumber: String?,

    @JvmField val updatedAt: Long,

    @JvmField val active: Boolean,

    @JvmField val nameNormalized: String?,

    @JvmField val topSpammer: Boolean?,

    @JvmField val userDefined: Boolean?,

    @JvmField val blockingState: BlockingState,
)
