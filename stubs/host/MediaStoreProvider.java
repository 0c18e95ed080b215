package host;

import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for Android's media store (content://media/...), a host part: the audio columns that
 * the app reads and writes. A row's type is its mime_type, as the real store answers.
 */
public class MediaStoreProvider extends TableProvider {
	public MediaStoreProvider() {
		// Only these audio columns; the real store has many more and fills several itself.
		super("audio", "_data TEXT, title TEXT, _size INTEGER, mime_type TEXT, "
				+ "is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER");
	}

	@Override
	public String getType(Uri uri) {
		if (!isRow(uri)) return super.getType(uri);
		Cursor c = query(uri, new String[] {"mime_type"}, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
