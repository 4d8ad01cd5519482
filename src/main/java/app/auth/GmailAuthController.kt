/*
 * Holds a Gmail authorization server instance as a read-only property.
 */
package app.auth

import com.melletix.k9.mail.oauth.gmail.GmailAuthorizationServer

class GmailAuthController(val gmailAuthorizationServer: GmailAuthorizationServer)
