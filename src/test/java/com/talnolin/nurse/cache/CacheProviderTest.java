/*
 * Exercises CacheProvider through the application's ContentResolver with ChapterTable's URI. One
 * row with code 09 is inserted, renamed and deleted, and readName reads its name back after each
 * step to show the change reached the database.
 */
package com.talnolin.nurse.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheProviderTest {

	/**
	 * Returns null when no row has code 09, which the final assertion relies on.
	 */
	private static String readName(ContentResolver cr) {
		Cursor cursor = cr.query(ChapterTable.CONTENT_URI, null, "code=?", new String[] { "09" }, null);
		try {
			return cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("name")) : null;
		} finally {
			cursor.close();
		}
	}

	@Test
	public void aRowGoesInAndOutThroughItsTablesUri() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("code", "09");
		values.put("name", "a");
		cr.insert(ChapterTable.CONTENT_URI, values);
		assertEquals("a", readName(cr));

		values.put("name", "b");
		// update and delete return the number of rows affected, so 1 means exactly the inserted
		// row matched the selection.
		assertEquals(1, cr.update(ChapterTable.CONTENT_URI, values, "code=?", new String[] { "09" }));
		assertEquals("b", readName(cr));

		assertEquals(1, cr.delete(ChapterTable.CONTENT_URI, "code=?", new String[] { "09" }));
		assertTrue(readName(cr) == null);
	}
}
