/*
 * Keeps accounts in one private shared-preferences file: a comma-joined list of uuids, plus one
 * JSON string per account under "account.<uuid>". The map is read lazily on first use and then
 * serves every lookup. saveAccount and deleteAccount update the map and the file together, then
 * bump a counter flow that getAccountFlow watches. The public methods that touch the map are
 * synchronized on the single instance, as is loaded().
 */
package com.melletix.k9;

import android.content.Context;
import android.content.SharedPreferences;

import com.melletix.k9.mail.NetworkType;
import com.melletix.k9.preferences.AccountManager;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The linked mailboxes, kept in shared preferences as one JSON entry an account.
 */
public class Preferences implements AccountManager {
    private static final String FILE = "k9_accounts";
    /**
     * Key of the comma-joined uuid list; its order is the order in which loaded() puts accounts
     * into the map.
     */
    private static final String KEY_UUIDS = "accountUuids";
    private static Preferences instance;

    private final Context context;
    private final SharedPreferences storage;
    private final ServerSettingsSerializer serializer = new ServerSettingsSerializer();
    /**
     * Null until loaded() first runs. A LinkedHashMap keeps getAccounts in stored uuid order, with
     * accounts added later at the end.
     */
    private Map<String, Account> accounts;
    /**
     * A counter rather than a flag: a state flow ignores a value equal to its current one, so each
     * save or delete sets a new number that collectors see as a change.
     */
    private final MutableStateFlow<Integer> changes = StateFlowKt.MutableStateFlow(0);

    public static synchronized Preferences getPreferences(Context context) {
        // One instance for the application; a new application (as each Robolectric test has) starts afresh.
        if (instance == null || instance.context != context.getApplicationContext()) {
            // Holding the application context lets the identity check above match on later calls
            // made with any context of the same application.
            instance = new Preferences(context.getApplicationContext());
        }
        return instance;
    }

    private Preferences(Context context) {
        this.context = context;
        storage = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private synchronized Map<String, Account> loaded() {
        if (accounts == null) {
            accounts = new LinkedHashMap<>();
            String uuids = storage.getString(KEY_UUIDS, "");
            // An empty stored list splits into one empty string, which yields no account. A listed
            // uuid with no JSON entry, such as a new account never saved, is skipped as well.
            for (String uuid : uuids.split(",")) {
                String json = uuid.isEmpty() ? null : storage.getString("account." + uuid, null);
                if (json != null) {
                    accounts.put(uuid, read(uuid, json));
                }
            }
        }
        return accounts;
    }

    public synchronized List<Account> getAccounts() {
        // A copy, so callers may iterate over it while accounts are added or deleted.
        return new ArrayList<>(loaded().values());
    }

    @Override
    public synchronized Account getAccount(String uuid) {
        return loaded().get(uuid);
    }

    @Override
    public Flow<Account> getAccountFlow(String uuid) {
        return AccountManager.accountFlow(this, uuid, changes);
    }

    /** A new account, known to getAccount at once but stored only by saveAccount. */
    public synchronized Account newAccount() {
        Account account = new Account(UUID.randomUUID().toString());
        // The account is only in the map here; its uuid is written to the stored list by the next
        // saveAccount of any account.
        loaded().put(account.getUuid(), account);
        return account;
    }

    public synchronized void saveAccount(Account account) {
        loaded().put(account.getUuid(), account);
        // The uuid list is rebuilt from the whole map, and commit writes synchronously, so the
        // file holds the change before the flow is bumped.
        storage.edit()
                .putString("account." + account.getUuid(), write(account))
                .putString(KEY_UUIDS, String.join(",", loaded().keySet()))
                .commit();
        changes.setValue(changes.getValue() + 1);
    }

    public synchronized void deleteAccount(Account account) {
        loaded().remove(account.getUuid());
        // Only the uuid list and this account's entry change; the other accounts' JSON is left as
        // stored.
        storage.edit()
                .remove("account." + account.getUuid())
                .putString(KEY_UUIDS, String.join(",", loaded().keySet()))
                .commit();
        changes.setValue(changes.getValue() + 1);
    }

    private String write(Account account) {
        try {
            // JSONObject.put drops a key when given null, as for an unset name or folder id;
            // read() relies on this with its has() checks and defaults.
            JSONObject o = new JSONObject();
            o.put("email", account.getEmail());
            o.put("name", account.getName());
            o.put("description", account.getDescription());
            if (account.getIncomingServerSettings() != null) {
                o.put("incoming", serializer.serialize(account.getIncomingServerSettings()));
            }
            if (account.getOutgoingServerSettings() != null) {
                o.put("outgoing", serializer.serialize(account.getOutgoingServerSettings()));
            }
            for (NetworkType type : NetworkType.values()) {
                o.put("compression." + type.name(), account.useCompression(type));
            }
            o.put("subscribedFoldersOnly", account.isSubscribedFoldersOnly());
            o.put("setupFinished", account.isFinishedSetup());
            o.put("markMessageAsReadOnView", account.isMarkMessageAsReadOnView());
            o.put("automaticCheckIntervalMinutes", account.getAutomaticCheckIntervalMinutes());
            o.put("inboxFolderId", account.getInboxFolderId());
            o.put("spamFolderId", account.getSpamFolderId());
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Account read(String uuid, String json) {
        try {
            JSONObject o = new JSONObject(json);
            Account account = new Account(uuid);
            account.setEmail(o.optString("email", null));
            account.setName(o.optString("name", null));
            account.setDescription(o.optString("description", null));
            if (o.has("incoming")) {
                account.setIncomingServerSettings(serializer.deserialize(o.getString("incoming")));
            }
            if (o.has("outgoing")) {
                account.setOutgoingServerSettings(serializer.deserialize(o.getString("outgoing")));
            }
            for (NetworkType type : NetworkType.values()) {
                // A network type with no stored key gets compression turned on.
                account.setCompression(type, o.optBoolean("compression." + type.name(), true));
            }
            account.setSubscribedFoldersOnly(o.optBoolean("subscribedFoldersOnly"));
            // markSetupFinished takes no value, so it is called only when the stored flag is true;
            // a missing flag leaves setup unfinished.
            if (o.optBoolean("setupFinished")) {
                account.markSetupFinished();
            }
            account.setMarkMessageAsReadOnView(o.optBoolean("markMessageAsReadOnView", true));
            // A missing interval reads as -1.
            account.setAutomaticCheckIntervalMinutes(o.optInt("automaticCheckIntervalMinutes", -1));
            // has() keeps an absent id null rather than 0.
            account.setInboxFolderId(o.has("inboxFolderId") ? o.getLong("inboxFolderId") : null);
            account.setSpamFolderId(o.has("spamFolderId") ? o.getLong("spamFolderId") : null);
            return account;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
