/*
 * Callbacks that MessagingController sends, as a search, download or sync goes on, to its
 * registered listeners and to any listener passed to a single call.
 */
package com.melletix.k9.controller;

import android.content.Context;

import com.melletix.k9.Account;
import com.melletix.k9.mailstore.LocalMessage;

import java.util.List;

/**
 * Progress and results of the controller's work, reported as it goes.
 */
public interface MessagingListener {
    /**
     * The controller's local search makes one call per account that has matches, with
     * folderServerId null.
     */
    void listLocalMessagesAddMessages(Account account, String folderServerId, List<LocalMessage> messages);

    void listLocalMessagesFinished();

    void loadMessageRemoteFinished(Account account, long folderId, String uid);

    void loadMessageRemoteFailed(Account account, long folderId, String uid, Throwable t);

    void checkMailStarted(Context context, Account account);

    void checkMailFinished(Context context, Account account);

    void folderStatusChanged(Account account, long folderId);

    /**
     * folderId is -1 when the account has no inbox id yet.
     */
    void authenticationException(Account account, long folderId);

    void enableProgressIndicator(boolean enable);

    void updateProgress(int progress);

    void remoteSearchStarted(long folderId);

    void remoteSearchServerQueryComplete(long folderId, int numResults, int maxResults);

    void remoteSearchFailed(String folderServerId, String err);

    void remoteSearchFinished(long folderId, int numResults, int maxResults, List<String> extraResults);
}
