package app.database.dao;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import app.contact.filter.BlockedCall;

import kotlin.coroutines.Continuation;

/**
 * Blocked-call timestamp storage. Both calls suspend and resume through their continuation when
 * the work is done.
 */
public interface BlockedCallDao {
    Object insertBlockedCallTimestamp(@NotNull BlockedCall blockedCall, @NotNull Continuation<? super Unit> continuation);
    Object deleteBlockedCallsAfter(long after, long before, @NotNull DeleteBlockedCallsContinuation continuation);
}
