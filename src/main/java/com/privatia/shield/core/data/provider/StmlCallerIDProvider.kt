/*
 * Serves caller-ID data to the system contacts framework as a ContentProvider directory. onCreate
 * resolves its dependencies from the Hilt singleton graph and registers five URI patterns under an
 * authority read from resources. query answers the directory listing (code 1) and phone-number
 * lookups (code 2). openAssetFile streams the severity images that lookup rows point to. A lookup
 * runs on providerScope's IO dispatcher while the calling thread waits on a future for the result,
 * and every write operation throws.
 */
package com.privatia.shield.core.data.provider

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import app.domain.CallerIdSettings
import app.preferences.PreferenceStore
import com.privatia.shield.R
import com.privatia.shield.core.domain.model.LookupEntry
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import repository.LookupApi
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import androidx.work.impl.utils.futures.SettableFuture
import timber.log.Timber

class StmlCallerIDProvider : ContentProvider() {

    /**
     * Parent of providerScope; being a SupervisorJob, one failed lookup coroutine does not cancel
     * the scope for later queries.
     */
    private val job = SupervisorJob()
    /**
     * Matches nothing until onCreate adds patterns, so any unmatched URI returns NO_MATCH, which
     * query maps to null and openAssetFile to the not-known image.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    /**
     * Base content URI used to build the photo URIs placed in lookup rows; it is assigned only in
     * onCreate when a context exists.
     */
    private lateinit var authorityUri: Uri

    private lateinit var lookupRepository: LookupApi
    private lateinit var preferences: PreferenceStore

    private lateinit var providerScope: CoroutineScope

    /**
     * Hilt offers no member injection for a ContentProvider, so dependencies are fetched through
     * this entry point from the application's singleton component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ProviderEntryPoint {
        val dispatchersProvider: DispatchersProvider
        val accountPreferences: PreferenceStore
        val lookupRepository: LookupApi
        val callerIdSettings: CallerIdSettings
    }

    override fun onCreate(): Boolean {
        Timber.d("OnCreate StmlCallerIdProvider")

        context?.let { ctx ->
            val entryPoint = EntryPointAccessors.fromApplication(ctx, ProviderEntryPoint::class.java)
            val dispatchers = entryPoint.dispatchersProvider

            // Lookups run on the IO dispatcher under job, so they never execute on the thread that
            // is blocked waiting for their result.
            providerScope = CoroutineScope(dispatchers.io() + job)
            lookupRepository = entryPoint.lookupRepository
            preferences = entryPoint.accountPreferences
            entryPoint.callerIdSettings
            val auth = ctx.getString(R.string.callerid_authority)
            authorityUri = Uri.parse("content://$auth")
            // Codes are 1 for the directory list, 2 for a number lookup, and 3 to 5 for the three
            // severity photos, and query and openAssetFile branch on these integers.
            uriMatcher.addURI(auth, "directories", 1)
            uriMatcher.addURI(auth, "phone_lookup/*", 2)
            uriMatcher.addURI(auth, "photo/dangerous_photo", 3)
            uriMatcher.addURI(auth, "photo/average_photo", 4)
            uriMatcher.addURI(auth, "photo/not_known_photo", 5)
        }

        // Returns true even when no context was available, which would leave the lateinit fields
        // unset.
        return true
    }

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        Timber.d("Open image uri for callerID: $uri")
        // Only codes 3 and 4 pick a specific image; code 5 and any other URI fall through to the
        // not-known image.
        val resId = when (uriMatcher.match(uri)) {
            3 -> R.raw.severity_dangerous
            4 -> R.raw.severity_average
            else -> R.raw.severity_not_known
        }
        val resources = this.context?.resources ?: return null
        return resources.openRawResourceFd(resId)
    }

    /**
     * Suppresses the lint error raised by using SettableFuture from WorkManager's restricted
     * utilities.
     */
    @SuppressLint("RestrictedApi")
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Cursor? {
        Timber.d("Query: $uri")
        val matchedUri = uriMatcher.match(uri)
        return when (matchedUri) {
            1 -> {
                val ctx = this.context ?: return null
                val accountName = ctx.getString(R.string.app_name)
                // A null projection gives a cursor with no columns, and no row is added.
                val cursor = MatrixCursor(projection)
                projection?.let { proj ->
                    val row = proj.map {
                        when (it) {
                            ContactsContract.Directory.DISPLAY_NAME,
                            ContactsContract.Directory.ACCOUNT_NAME,
                            ContactsContract.Directory.ACCOUNT_TYPE -> accountName
                            ContactsContract.Directory.TYPE_RESOURCE_ID -> R.string.app_name
                            ContactsContract.Directory.EXPORT_SUPPORT -> ContactsContract.Directory.EXPORT_SUPPORT_SAME_ACCOUNT_ONLY
                            ContactsContract.Directory.SHORTCUT_SUPPORT -> ContactsContract.Directory.SHORTCUT_SUPPORT_NONE
                            else -> null
                        }
                    }
                    cursor.addRow(row)
                }
                cursor
            }

            2 -> {
                val pathSegments = uri.pathSegments
                // Segment 0 is "phone_lookup", and segment 1 is the number captured by the "*"
                // pattern.
                val phoneNumber = pathSegments[1]
                Timber.d("Query phone number: $phoneNumber")
                val cursor = MatrixCursor(projection)
                // Looks up only when the account flag is explicitly true; a false flag or missing
                // user info returns an empty cursor.
                if (preferences.getAccountUserInfo()?.autoPrimaryLookupEnabled == true) {
                    val entryHolder = SettableFuture.create<LookupEntry?>()

                    providerScope.launch {
                        // A thrown lookup becomes null, so the future is always completed and the
                        // wait below cannot hang on an exception.
                        val result = try {
                            lookupRepository.lookupEntry(phoneNumber, true)
                        } catch (e: Exception) {
                            Timber.e(e, "Caller ID lookup failed")
                            null
                        }
                        entryHolder.set(result)
                    }

                    // Blocks until the lookup coroutine has completed the future
                    val entry = entryHolder.get()
                    // A null entry leaves the cursor empty, which reports no caller-ID match.
                    if (entry != null) {
                        projection?.let { proj ->
                            val values = proj.map { column ->
                                when (column) {
                                    ContactsContract.PhoneLookup.LABEL -> entry.label
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME -> entry.displayName
                                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI -> Uri.withAppendedPath(
                                        authorityUri,
                                        when (entry.severity) {
                                            Severity.DANGEROUS -> "photo/dangerous_photo"
                                            Severity.AVERAGE -> "photo/average_photo"
                                            else -> "photo/not_known_photo"
                                        },
                                    )

                                    ContactsContract.CommonDataKinds.Phone._ID -> -1
                                    else -> null
                                }
                            }
                            cursor.addRow(values)
                        }
                    }
                }
                cursor
            }

            else -> null
        }
    }

    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? = null

    /**
     * The provider is read-only, so insert, delete and update all throw
     * UnsupportedOperationException.
     */
    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, s: String?, strings: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?,
    ): Int {
        throw UnsupportedOperationException()
    }
}
