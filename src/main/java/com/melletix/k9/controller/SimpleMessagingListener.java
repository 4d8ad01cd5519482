/*
 * Gives an empty body to every MessagingListener method, so a subclass overrides only the
 * callbacks it uses. It also carries further progress hooks that are not part of the interface.
 * Being abstract, it serves only as a base class.
 */
package com.melletix.k9.controller;

import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.Part;

import android.content.Context;

import com.melletix.k9.Account;
import com.melletix.k9.mailstore.LocalMessage;

import java.util.List;

/**
 * A listener that ignores everything; subclasses override what they need.
 */
public abstract class SimpleMessagingListener implements MessagingListener {
    @Override
    public void listLocalMessagesAddMessages(Account account, String folderServerId, List<LocalMessage> messages) {
    }

    /**
     * Sent once after all accounts have been searched, even when nothing matched.
     */
    @Override
    public void listLocalMessagesFinished() {
    }

    @Override
    public void loadMessageRemoteFinished(Account account, long folderId, String uid) {
    }

    /**
     * t is whatever loadMessageRemote caught, including the MessagingException it throws when the
     * server no longer has the uid.
     */
    @Override
    public void loadMessageRemoteFailed(Account account, long folderId, String uid, Throwable t) {
    }

    @Override
    public void checkMailStarted(Context context, Account account) {
    }

    /**
     * Sent from a finally block, so it follows checkMailStarted even after a failure or when the
     * inbox has no local folder.
     */
    @Override
    public void checkMailFinished(Context context, Account account) {
    }

    /**
     * Sent after each folder sync and, for a move, once for the source folder and once for the
     * destination.
     */
    @Override
    public void folderStatusChanged(Account account, long folderId) {
    }

    /**
     * Sent when a mail sync meets an AuthenticationFailedException; the sync then ends without
     * syncing the inbox.
     */
    @Override
    public void authenticationException(Account account, long folderId) {
    }

    @Override
    public void enableProgressIndicator(boolean enable) {
    }

    @Override
    public void updateProgress(int progress) {
    }

    @Override
    public void remoteSearchStarted(long folderId) {
    }

    @Override
    public void remoteSearchServerQueryComplete(long folderId, int numResults, int maxResults) {
    }

    @Override
    public void remoteSearchFailed(String folderServerId, String err) {
    }

    @Override
    public void remoteSearchFinished(long folderId, int numResults, int maxResults, List<String> extraResults) {
    }

    // Further progress callbacks a listener may take (the recent-email screen overrides them).
    public void loadAttachmentFailed(Account account, Message message, Part part, String reason) { }
    public void loadAttachmentFinished(Account account, Message message, Part part) { }
    public void messageUidChanged(Account account, long folderId, String oldUid, String newUid) { }
    public void accountSizeChanged(Account account, long oldSize, long newSize) { }
    public void synchronizeMailboxHeadersStarted(Account account, String folderServerId) { }
    public void synchronizeMailboxHeadersProgress(Account account, String folderServerId, int total, int completed) { }
    public void synchronizeMailboxHeadersFinished(Account account, String folderServerId, int total, int completed) { }
    public void synchronizeMailboxNewMessage(Account account, String folderServerId, Message message) { }
    public void synchronizeMailboxRemovedMessage(Account account, String folderServerId, String messageServerId) { }
    public void synchronizeMailboxStarted(Account account, long folderId) { }
    public void synchronizeMailboxProgress(Account account, long folderId, int completed, int total) { }
    public void synchronizeMailboxFinished(Account account, long folderId) { }
    public void synchronizeMailboxFailed(Account account, long folderId, String message) { }
}
