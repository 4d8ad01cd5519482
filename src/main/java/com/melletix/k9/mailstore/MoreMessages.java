package com.melletix.k9.mailstore;

/**
 * The state of "more messages", stored in the database by its name.
 */
public enum MoreMessages {
    /**
     * There may be more messages. It is unknown whether there are more messages.
     */
    UNKNOWN("unknown"),

    /**
     * There are no more messages.
     */
    FALSE("false"),

    /**
     * There are more messages.
     */
    TRUE("true");

    private final String databaseName;

    /**
     * Matching is exact and case-sensitive. A null or unlisted name finds no match, so it ends in
     * IllegalArgumentException and never returns null.
     */
    public static MoreMessages fromDatabaseName(String databaseName) {
        for (MoreMessages moreMessages : MoreMessages.values()) {
            if (moreMessages.getDatabaseName().equals(databaseName)) {
                return moreMessages;
            }
        }

        throw new IllegalArgumentException("Unknown value: " + databaseName);
    }

    MoreMessages(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }
}
