package com.melletix.k9.mailstore;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages the storages that hold databases and attachment directories.
 */
public class StorageManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static transient StorageManager INSTANCE = null;

    /**
     * Insertion order is kept, so the first provider registered stays first and
     * getDefaultProviderId can rely on it.
     */
    private final Map<String, StorageProvider> mProviders = new LinkedHashMap<String, StorageProvider>();

    protected final Context context;

    /**
     * Get an instance for this app.
     */
    public static synchronized StorageManager getInstance(Context context) {
        // Only the first call's context is used. Later calls return the existing instance and
        // ignore their argument.
        if (INSTANCE == null) {
            // Holding the application context means the singleton never keeps an Activity alive.
            context = context.getApplicationContext();
            INSTANCE = new StorageManager(context);
        }

        return INSTANCE;
    }

    /**
     * Initialize providers.
     */
    public StorageManager(Context context) throws NullPointerException {
        if (context == null) {
            throw new NullPointerException("No Context given");
        }

        this.context = context;

        // The order added here becomes the order of getAvailableProviders and picks the default.
        // Internal comes first.
        List<StorageProvider> providers = new ArrayList<StorageProvider>();
        providers.add(new InternalStorageProvider());
        providers.add(new ExternalStorageProvider());

        for (StorageProvider provider : providers) {
            // Only supported providers are initialised and registered. Internal storage always
            // reports support; external storage only when its files directory is available.
            if (provider.isSupported(context)) {
                provider.init(context);
                mProviders.put(provider.getId(), provider);
            }
        }
    }

    /**
     * Return the IDs of all available storages.
     */
    public Set<String> getAvailableProviders() {
        return mProviders.keySet();
    }

    /**
     * Get a provider by its ID.
     */
    public StorageProvider getProvider(String id) {
        return mProviders.get(id);
    }

    /**
     * Return the ID of the default (first registered) provider.
     */
    public String getDefaultProviderId() {
        // The map is never empty because InternalStorageProvider is always registered, so next()
        // always finds a key.
        return mProviders.keySet().iterator().next();
    }

    /**
     * Return the database file for a given provider and ID.
     */
    public File getDatabase(String uid, String providerId) {
        // providerId must be one of getAvailableProviders. Otherwise getProvider returns null and
        // the next call throws NullPointerException.
        StorageProvider provider = getProvider(providerId);
        return provider.getDatabase(context, uid);
    }

    /**
     * Return the directory used for storing attachments for a given provider.
     */
    public File getAttachmentDirectory(String uid, String providerId) {
        StorageProvider provider = getProvider(providerId);
        return provider.getAttachmentDirectory(context, uid);
    }

    public interface StorageProvider {
        /**
         * The ID used to reference this storage.
         */
        String getId();

        /**
         * Check if this storage is supported on the current system.
         */
        boolean isSupported(Context context);

        /**
         * Initialize this storage.
         */
        void init(Context context);

        /**
         * Return a database file object for this storage.
         */
        File getDatabase(Context context, String uid);

        /**
         * Return an attachment directory object for this storage.
         */
        File getAttachmentDirectory(Context context, String uid);
    }

    public static class InternalStorageProvider implements StorageProvider {
        public static final String ID = "InternalStorage";

        @Override
        public String getId() {
            return ID;
        }

        @Override
        public boolean isSupported(Context context) {
            return true;
        }

        @Override
        public void init(Context context) {
            // Do nothing
        }

        @Override
        public File getDatabase(Context context, String uid) {
            // The attachment directory sits beside the database. For uid "abc" the two paths are
            // "abc.db" and "abc.db_att".
            return context.getDatabasePath(uid + ".db");
        }

        @Override
        public File getAttachmentDirectory(Context context, String uid) {
            return context.getDatabasePath(uid + ".db_att");
        }
    }

    public static class ExternalStorageProvider implements StorageProvider {
        public static final String ID = "ExternalStorage";

        private File mApplicationDirectory;

        @Override
        public String getId() {
            return ID;
        }

        @Override
        public boolean isSupported(Context context) {
            return context.getExternalFilesDir(null) != null;
        }

        @Override
        public void init(Context context) {
            // Must run before getDatabase or getAttachmentDirectory. Until then the parent
            // directory is null.
            mApplicationDirectory = context.getExternalFilesDir(null);
        }

        @Override
        public File getDatabase(Context context, String uid) {
            return new File(mApplicationDirectory, uid + ".db");
        }

        @Override
        public File getAttachmentDirectory(Context context, String uid) {
            return new File(mApplicationDirectory, uid + ".db_att");
        }

    }
}
