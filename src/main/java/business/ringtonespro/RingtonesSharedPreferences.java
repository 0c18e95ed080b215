/*
 * Wraps one private preferences file of boolean flags. setBoolean writes with commit, which is
 * synchronous, so the value is stored before the call returns and any new instance reads it at
 * once.
 */
package business.ringtonespro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Favorite flags keyed by song file name, kept in one preferences file.
 */
public class RingtonesSharedPreferences {
	private static final String PREFS_NAME = "ringtones";
	private SharedPreferences preferences;

	public RingtonesSharedPreferences(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/** False when the key was never set. */
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}
}
