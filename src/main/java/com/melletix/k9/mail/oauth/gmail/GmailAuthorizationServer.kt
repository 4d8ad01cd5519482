package com.melletix.k9.mail.oauth.gmail

/**
 * Google's OAuth authorization server for Gmail mailboxes, as app.auth.GmailAuthController holds it.
 * No caller asks it for anything yet; the Gmail sign-in runs through AppAuth (email/setup/GmailAccountSetup).
 */
class GmailAuthorizationServer
