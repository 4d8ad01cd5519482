/*
 * Kinds of report target the report screen's toolbar title switches on.
 */
package com.privatia.shield.blocked.ui.report

enum class ReportType {

    EMAIL,
    PHONE,
    SMS_SENDER,
    EMAIL_SENDER,
    CALL,
    SMS;

}
