/*
 * Pairs a grouped contact lookup result with the spam numbers, kept as strings.
 */
package stml.shield.stmlsmscommon.data.model

data class SpamFoundGrouppedResult(val contactsFoundGroupedResult: ContactsFoundGroupedResult, val spamNumbers: List<String>)
