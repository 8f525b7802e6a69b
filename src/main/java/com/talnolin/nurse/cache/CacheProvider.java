/*
 * Exposes cache.db as a content provider. Each query, insert, update and delete takes its table
 * name from the URI's last path segment and runs on the database helper from
 * CacheDatabase.getInstance. No table names are listed here, so any table in cache.db is reachable
 * through a URI that ends in its name.
 */
package com.talnolin.nurse.cache;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves every cache table's CONTENT_URI from cache.db. The table is the URI's last path segment,
 * so one provider is registered for all the table authorities.
 */
public class CacheProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Nothing is opened here. The database is first reached when an operation calls db().
		return true;
	}

	/**
	 * Fetched on every call instead of kept in a field, so the provider uses whatever instance
	 * CacheDatabase currently holds.
	 */
	private CacheDatabase db() {
		return CacheDatabase.getInstance(getContext());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db().getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and that id is appended
		// to the table URI; for example, a row given id 5 yields the table URI followed by /5.
		return ContentUris.withAppendedId(uri, db().getWritableDatabase().insert(uri.getLastPathSegment(), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db().getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db().getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}
