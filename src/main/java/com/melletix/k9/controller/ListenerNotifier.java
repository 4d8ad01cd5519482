/*
 * Holds a single static notifyListener method taking a listener, an account and a long value.
 */
package com.melletix.k9.controller;

import com.melletix.k9.Account;

public final class ListenerNotifier
{
    public static void notifyListener(MessagingListener listener, Account account, long value) {
    }
}
