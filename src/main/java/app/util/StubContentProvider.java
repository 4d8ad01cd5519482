/*
 * Registers as a content provider that stores and serves nothing: creation reports success,
 * queries, type lookups and inserts return null, and deletes and updates report zero affected
 * rows.
 */
package app.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** Acts as silent "no-op" content provider. */
public final class StubContentProvider extends ContentProvider {
  public static final int NO_MATCH_CODE = 0;

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public Cursor query(
      Uri uri,
      String[] projection,
      String selection,
      String[] selectionArgs,
      String sortOrder) {
    // Callers get null rather than an empty Cursor, so they must null-check before reading.
    return null;
  }

  @Override
  public int update(
      Uri uri,
      ContentValues values,
      String selection,
      String[] selectionArgs) {
    return 0;
  }
}
