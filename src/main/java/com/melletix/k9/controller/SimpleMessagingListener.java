package com.melletix.k9.controller;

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

    @Override
    public void listLocalMessagesFinished() {
    }

    @Override
    public void loadMessageRemoteFinished(Account account, long folderId, String uid) {
    }

    @Override
    public void loadMessageRemoteFailed(Account account, long folderId, String uid, Throwable t) {
    }

    @Override
    public void checkMailStarted(Context context, Account account) {
    }

    @Override
    public void checkMailFinished(Context context, Account account) {
    }

    @Override
    public void folderStatusChanged(Account account, long folderId) {
    }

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
}
