package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in base for Android's own content providers, which are host parts and not this app's:
 * one table in an in-memory SQLite database. A uri whose last segment is a number names that row.
 */
public abstract class TableProvider extends ContentProvider {
	private final String table;
	private final String columns;
	private SQLiteDatabase db;

	protected TableProvider(String table, String columns) {
		this.table = table;
		this.columns = columns;
	}

	@Override
	public boolean onCreate() {
		// Data lives in memory and is lost when the provider is rebuilt, unlike the system
		// providers, which keep theirs on disk.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table, projection, selection(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table, selection(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table, values, selection(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return (isRow(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + table;
	}

	protected static boolean isRow(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && TextUtils.isDigitsOnly(last);
	}

	private static String selection(Uri uri, String selection) {
		if (!isRow(uri)) return selection;
		return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		if (!isRow(uri)) return selectionArgs;
		ArrayList<String> args = new ArrayList<String>();
		if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
		args.add(uri.getLastPathSegment());
		return args.toArray(new String[0]);
	}
}
