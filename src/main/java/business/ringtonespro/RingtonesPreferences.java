/*
 * Lets the user pick the system default ringtone, notification and alarm sounds. onCreate copies
 * the current system defaults into the default preferences file, so the three RingtonePreference
 * entries under "notification", "ringtone" and "alarm" open on the current sounds. onResume
 * attaches this activity as their change listener, and onPreferenceChange writes each pick back as
 * the system default of the matching type.
 */
package business.ringtonespro;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.RingtonePreference;

import com.ixtavan.tons.R;

public class RingtonesPreferences extends PreferenceActivity
	implements Preference.OnPreferenceChangeListener{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		// The package name plus "_preferences" is the file Android preference screens use by
		// default. String.valueOf stores a missing default as the text "null".
		String name = getPackageName() + "_preferences";
		SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String notification = String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION));
		String ringtone = String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE));
		String alarm = String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM));
		
		editor.putString("notification", notification);
		editor.putString("ringtone", ringtone);
		editor.putString("alarm", alarm);
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RingtonePreference notificationPref = (RingtonePreference)findPreference("notification");
		notificationPref.setOnPreferenceChangeListener(this);
		
		RingtonePreference ringtonePref = (RingtonePreference)findPreference("ringtone");
		ringtonePref.setOnPreferenceChangeListener(this);
		
		RingtonePreference alarmPref = (RingtonePreference)findPreference("alarm");
		alarmPref.setOnPreferenceChangeListener(this);
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The preference key selects the type; a key matching none leaves TYPE_ALL. Returning true
		// lets the preference also save the new value.
		Uri ringUri = Uri.parse(String.valueOf(newValue));
		String key = preference.getKey();
		int type = RingtoneManager.TYPE_ALL;
		if (key.equalsIgnoreCase("notification")) type = RingtoneManager.TYPE_NOTIFICATION;
		if (key.equalsIgnoreCase("ringtone")) type = RingtoneManager.TYPE_RINGTONE;
		if (key.equalsIgnoreCase("alarm")) type = RingtoneManager.TYPE_ALARM;
		RingtoneManager.setActualDefaultRingtoneUri(this, type, ringUri);
		return true;
	}
	
}
