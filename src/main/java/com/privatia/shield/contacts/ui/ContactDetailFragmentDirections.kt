/*
 * Builds the contact detail screen's navigation actions. Each function passes its arguments
 * unchanged to the constructor of its direction class.
 */
package com.privatia.shield.contacts.ui

import app.blocked.nav.ActionToPremiumLookup
import app.contacts.edit.ContactDetailToReport
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.blocked.ui.report.model.MarketerInfo
import com.privatia.shield.core.domain.model.EmailPayload

/** The contact detail's actions (written from the fragment's calls), built on their direction classes. */
object ContactDetailFragmentDirections {
  /**
   * A null emailPayload is passed on as null.
   */
  fun contactDetailToReport(marketerInfo: MarketerInfo, reportType: ReportType, emailPayload: EmailPayload?) =
      ContactDetailToReport(marketerInfo, reportType, emailPayload)

  /**
   * The pending contact id and the optional search query reach ActionToPremiumLookup in this
   * order.
   */
  fun actionToPremiumLookup(lookupPendingContactId: Long, lookupSearchQuery: String?) =
      ActionToPremiumLookup(lookupPendingContactId, lookupSearchQuery)
}
