/*
 * Holds one mailbox's settings in memory. Every accessor of a mutable field is synchronized on the
 * account. The name, address, description, server settings and folder ids start null until set.
 * Identity is the uuid alone: equals and hashCode ignore every other field, so two objects with
 * the same uuid but different settings are equal and fall on the same map key.
 */
package com.melletix.k9;

import com.melletix.k9.mail.NetworkType;
import com.melletix.k9.mail.ServerSettings;

import java.util.EnumMap;
import java.util.Map;

/**
 * One linked mailbox: its identity, its incoming and outgoing servers and the local ids of its
 * special folders. Kept by {@link Preferences}.
 */
public class Account {
    public enum FolderMode {
        ALL
    }

    /** When a message deleted here is deleted at the server too. */
    public enum DeletePolicy {
        NEVER, ON_DELETE
    }

    private final String uuid;
    private String email;
    private String name;
    private String description;
    private ServerSettings incomingServerSettings;
    private ServerSettings outgoingServerSettings;
    /**
     * A network type with no entry counts as compressed.
     */
    private final Map<NetworkType, Boolean> compression = new EnumMap<>(NetworkType.class);
    private boolean subscribedFoldersOnly;
    private boolean setupFinished;
    /**
     * A new account marks messages read when they are viewed, until this is turned off.
     */
    private boolean markMessageAsReadOnView = true;
    private int automaticCheckIntervalMinutes = -1;
    private Long inboxFolderId;
    private Long spamFolderId;
    private int idleRefreshMinutes = 24;
    private int maxPushFolders = 10;
    /**
     * A new account starts with NEVER, so deletions stay local until the policy is changed.
     */
    private DeletePolicy deletePolicy = DeletePolicy.NEVER;

    public Account(String uuid) {
        this.uuid = uuid;
    }

    /** How a message list is ordered (only by date here). */
    public enum SortType { SORT_DATE }

    private SortType sortType = SortType.SORT_DATE;
    private final Map<SortType, Boolean> sortAscending = new EnumMap<>(SortType.class);

    public synchronized SortType getSortType() { return sortType; }

    /** Newest first unless set otherwise. */
    public synchronized boolean isSortAscending(SortType sortType) { return Boolean.TRUE.equals(sortAscending.get(sortType)); }

    /**
     * The uuid is final, so it is read without the lock.
     */
    public String getUuid() { return uuid; }

    public synchronized String getEmail() { return email; }
    public synchronized void setEmail(String email) { this.email = email; }

    public synchronized String getName() { return name; }
    public synchronized void setName(String name) { this.name = name; }

    public synchronized String getDescription() { return description; }
    public synchronized void setDescription(String description) { this.description = description; }

    /** The name when there is one, else the address. */
    public synchronized String getDisplayName() {
        // An empty name falls back to the address. If both the name and the address are null, this
        // returns null.
        return name != null && !name.isEmpty() ? name : email;
    }

    public synchronized ServerSettings getIncomingServerSettings() { return incomingServerSettings; }
    public synchronized void setIncomingServerSettings(ServerSettings settings) { this.incomingServerSettings = settings; }

    public synchronized ServerSettings getOutgoingServerSettings() { return outgoingServerSettings; }
    public synchronized void setOutgoingServerSettings(ServerSettings settings) { this.outgoingServerSettings = settings; }

    public synchronized boolean useCompression(NetworkType type) {
        Boolean value = compression.get(type);
        // Only an explicit false turns compression off; a null entry gives true.
        return value == null || value;
    }
    public synchronized void setCompression(NetworkType type, boolean value) { compression.put(type, value); }

    public synchronized boolean isSubscribedFoldersOnly() { return subscribedFoldersOnly; }
    public synchronized void setSubscribedFoldersOnly(boolean value) { this.subscribedFoldersOnly = value; }

    public synchronized boolean isFinishedSetup() { return setupFinished; }
    /**
     * The flag only goes from false to true; no method here clears it.
     */
    public synchronized void markSetupFinished() { this.setupFinished = true; }

    public synchronized boolean isMarkMessageAsReadOnView() { return markMessageAsReadOnView; }
    public synchronized void setMarkMessageAsReadOnView(boolean value) { this.markMessageAsReadOnView = value; }

    public synchronized int getAutomaticCheckIntervalMinutes() { return automaticCheckIntervalMinutes; }
    public synchronized void setAutomaticCheckIntervalMinutes(int minutes) { this.automaticCheckIntervalMinutes = minutes; }

    public synchronized Long getInboxFolderId() { return inboxFolderId; }
    public synchronized void setInboxFolderId(Long id) { this.inboxFolderId = id; }

    public synchronized Long getSpamFolderId() { return spamFolderId; }
    public synchronized void setSpamFolderId(Long id) { this.spamFolderId = id; }

    public synchronized int getIdleRefreshMinutes() { return idleRefreshMinutes; }
    public synchronized int getMaxPushFolders() { return maxPushFolders; }

    public synchronized DeletePolicy getDeletePolicy() { return deletePolicy; }
    public synchronized void setDeletePolicy(DeletePolicy policy) { this.deletePolicy = policy; }

    @Override
    public boolean equals(Object o) {
        // An instance of a subclass with the same uuid is also equal.
        return o instanceof Account && ((Account) o).uuid.equals(uuid);
    }

    /**
     * The hash is taken from the uuid alone, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() { return uuid.hashCode(); }

    /**
     * Because this returns the display name, it can be null when neither the name nor the address
     * is set.
     */
    @Override
    public String toString() { return getDisplayName(); }
}
