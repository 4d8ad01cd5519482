/*
 * Turns pending commands into JSON strings and back, choosing a Moshi adapter by command name. A
 * single shared instance creates one adapter per supported command type and keeps them in a
 * read-only map keyed by name. serialize finds the adapter from the command's own name.
 * unserialize uses the name stored beside the JSON, parses the data, then sets the database id
 * passed in.
 */
package com.melletix.k9.controller;

import java.io.IOError;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.melletix.k9.controller.MessagingControllerCommands.PendingAppend;
import com.melletix.k9.controller.MessagingControllerCommands.PendingCommand;
import com.melletix.k9.controller.MessagingControllerCommands.PendingDelete;
import com.melletix.k9.controller.MessagingControllerCommands.PendingEmptyTrash;
import com.melletix.k9.controller.MessagingControllerCommands.PendingExpunge;
import com.melletix.k9.controller.MessagingControllerCommands.PendingMarkAllAsRead;
import com.melletix.k9.controller.MessagingControllerCommands.PendingMoveAndMarkAsRead;
import com.melletix.k9.controller.MessagingControllerCommands.PendingMoveOrCopy;
import com.melletix.k9.controller.MessagingControllerCommands.PendingReplace;
import com.melletix.k9.controller.MessagingControllerCommands.PendingSetFlag;

import qg.JsonAdapter;
import qg.Moshi;

/**
 * Used to serialize/unserialize {@link PendingCommand} subtypes.
 *
 * <p>
 * It uses Moshi for JSON (de)serialization. To add support for a new
 * subtype, only the body of {@link #PendingCommandSerializer()} needs to be modified.
 * </p>
 */
public class PendingCommandSerializer {
    /**
     * Created eagerly at class load, so getInstance never returns null and the adapters are built
     * once.
     */
    private static final PendingCommandSerializer INSTANCE = new PendingCommandSerializer();

    /**
     * Keys are the command names stored with the serialized data. A stored name must match a key
     * exactly, or it cannot be read back.
     */
    private final Map<String, JsonAdapter<? extends PendingCommand>> adapters;


    public static PendingCommandSerializer getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private PendingCommandSerializer() {
        Moshi moshi = new Moshi(new Moshi.Builder());

        Map<String, JsonAdapter<? extends PendingCommand>> adapters = new HashMap<>();
        adapters.put("move_or_copy", moshi.adapter(PendingMoveOrCopy.class));
        adapters.put("move_and_mark_as_read", moshi.adapter(PendingMoveAndMarkAsRead.class));
        adapters.put("append", moshi.adapter(PendingAppend.class));
        adapters.put("replace", moshi.adapter(PendingReplace.class));
        adapters.put("empty_trash", moshi.adapter(PendingEmptyTrash.class));
        adapters.put("expunge", moshi.adapter(PendingExpunge.class));
        adapters.put("mark_all_as_read", moshi.adapter(PendingMarkAllAsRead.class));
        adapters.put("set_flag", moshi.adapter(PendingSetFlag.class));
        adapters.put("delete", moshi.adapter(PendingDelete.class));

        // The map is unmodifiable, so no command type can be added or removed after construction.
        this.adapters = Collections.unmodifiableMap(adapters);
    }

    @SuppressWarnings("unchecked")
    public <T extends PendingCommand> String serialize(T command) {
        JsonAdapter<? extends PendingCommand> adapter = adapters.get(command.getCommandName());
        // A name with no registered adapter, including null, ends here with
        // IllegalArgumentException instead of a NullPointerException further down.
        if (adapter == null) {
            throw new IllegalArgumentException("Unsupported pending command type!");
        }

        // The unchecked cast holds only when the adapter registered under the command's name is
        // for that command's class.
        return ((JsonAdapter<T>) adapter).toJson(command);
    }

    public PendingCommand unserialize(long databaseId, String commandName, String serializedData) {
        JsonAdapter<? extends PendingCommand> adapter = adapters.get(commandName);
        if (adapter == null) {
            throw new IllegalArgumentException("Unsupported pending command type!");
        }

        try {
            // A parse failure arrives as IOException and is rethrown as IOError, which is
            // unchecked, so callers need no checked exception handling.
            PendingCommand pendingCommand = adapter.fromJson(serializedData);
            // Set after parsing, so any value parsed for databaseId is replaced by the id passed
            // in.
            pendingCommand.databaseId = databaseId;

            return pendingCommand;
        } catch (IOException e) {
            throw new IOError(e);
        }
    }
}
