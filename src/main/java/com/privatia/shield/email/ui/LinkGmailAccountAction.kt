/*
 * Invoked with an account UUID, it navigates from the fragment's nav controller through
 * UiUtils.navigateSafely to the email-options destination, passing that UUID and the serialized
 * Gmail OAuth2 provider.
 */
package com.privatia.shield.email.ui

import androidx.navigation.fragment.findNavController
import app.mail.helpers.UiUtils
import com.melletix.k9.mail.oauth.OAuth2Provider
import email.setup.LinkEmailToEmailOptions as LinkEmailToEmailOptionsAction

class LinkGmailAccountAction(private val fragment: LinkEmailFragment) :
    (String) -> Unit {

    override fun invoke(accountUuid: String) {
        UiUtils.navigateSafely(
            fragment.findNavController(),
            LinkEmailToEmailOptionsAction(
                accountUuid,
                OAuth2Provider.GMAIL.serialize()
            )
        )
    }
}
