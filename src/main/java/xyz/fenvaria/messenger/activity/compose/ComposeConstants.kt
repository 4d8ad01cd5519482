/*
 * The intent action and extra keys that open ComposeActivity to edit a conversation's recipients.
 */
package xyz.fenvaria.messenger.activity.compose

object ComposeConstants {
    const val ACTION_EDIT_RECIPIENTS = "xyz.fenvaria.messenger.EDIT_RECIPIENTS"
    const val EXTRA_EDIT_RECIPIENTS_TITLE = "edit_recipients_title"
    const val EXTRA_EDIT_RECIPIENTS_NUMBERS = "edit_recipients_numbers"
}
