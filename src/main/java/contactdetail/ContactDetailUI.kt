/*
 * Immutable data class holding one contact's values; equality, hashing and copy are generated from
 * every property. Phone numbers and emails each map a string to its list of composite keys.
 */
package contactdetail

import calllog.CallSeverity
import contact.model.CompositeKey
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

/**
 * Only postalAddress and isBasePremiumContact have defaults, so every other value must be passed.
 */
data class ContactDetailUI(
  val contactId: Long,
  val phoneNumbers: Map<String, List<CompositeKey>>,
  val emails: Map<String, List<CompositeKey>>,
  val displayName: String?,
  val firstName: String?,
  val lastName: String?,
  val avatar: String?,
  val blockingState: BlockingState?,
  val severity: CallSeverity,
  val type: Type?,
  val origin: Origin?,
  val additionalInfo: String?,
  val normalizedNumbers: List<String>,
  val userDefined: Boolean,
  val isPremium: Boolean,
  val topSpammer: Boolean,
  val postalAddress: String? = null,
  val isBasePremiumContact: Boolean = false,
)
