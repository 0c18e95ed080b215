/*
 * Lists the device's contacts and the app's bundled ringtones, and sets a bundled ringtone as a
 * contact's custom ringtone. getAllContact and getAllSong build the Contact and SongInfo lists.
 * assignRingtoneToContact takes one of each, copies the song's raw resource to a file, registers
 * that file in the media store again and writes the new media URI into the contact row.
 * getContactContentUri picks the contacts URI by platform level and serves both the contact query
 * and the contact update, so IDs read by getAllContact address the same table that is later
 * updated.
 */
package business.ringtonespro.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import business.ringtonespro.RingtonesSharedPreferences;
import business.ringtonespro.model.Contact;
import business.ringtonespro.model.SongInfo;

import com.ixtavan.tons.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class Util {
	/**
	 * Reads every row of the contacts provider into a Contact with the row ID parsed as int and
	 * the display name; an empty cursor gives an empty list.
	 */
	public ArrayList<Contact> getAllContact(Context context) {
		Uri uri = getContactContentUri();
		Cursor c = context.getContentResolver().query(uri, null, null, null,
				null);
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		if (c.moveToFirst()) {
			do {
				Contact contact = new Contact();
				String id = c.getString(c.getColumnIndex(BaseColumns._ID));
				String name = c.getString(c
						.getColumnIndex(Contacts.People.DISPLAY_NAME));
				contact.setId(Integer.parseInt(id));
				contact.setName(name);
				contacts.add(contact);
			} while (c.moveToNext());
		}
		c.close();
		return contacts;
	}

	public ArrayList<SongInfo> getAllSong(Context context) {
		ArrayList<SongInfo> listSong = new ArrayList<SongInfo>();
		RingtonesSharedPreferences pref = new RingtonesSharedPreferences(context);
		// Each field of R.raw is taken as a bundled audio resource, and the same field name is
		// looked up in R.drawable to pair it with an image.
		Field[] fields = R.raw.class.getFields();
		// The loop stops before the last field, so that field never becomes a song.
		for (int i = 0; i < fields.length - 1; i++) {
			SongInfo song = new SongInfo();
			try {
				String fileName = fields[i].getName();
				// A field named "ringtones" still adds a list entry, but one with no file name or
				// resources; the same happens when a lookup throws and the catch only logs.
				if (!fileName.equals("ringtones")) {
					song.setFileName(fileName + ".mp3");
					// Favorite state is keyed by the file name with ".mp3" added, e.g. field
					// "bell" is stored under "bell.mp3".
					song.setFavorite(pref.getBoolean(song.getFileName()));
					Field audio = R.raw.class.getField(fileName);
					int audioRS = audio.getInt(null);
					Field image = R.drawable.class.getField(fileName);
					int imageRS = image.getInt(null);
					song.setAudioResource(audioRS);
					song.setImageResource(imageRS);
				}
			} catch (Exception e) {
				Log.e("LOG", "Error: " + e.getMessage());
			}
			listSong.add(song);
		}

		// Song titles are read line by line, in the same order as the raw resources
		InputStream inputStream = context.getResources().openRawResource(R.raw.zzringtones);
		BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
		int i = 0;
		try {
			String line;
			while ((line = r.readLine()) != null) {
				// Line n names the nth list entry; a line past the list's end throws, and the
				// empty catch stops reading with the names set so far.
				listSong.get(i).setName(line);
				i++;
			}
		} catch (Exception e) {
			
		} finally {
	        try {
				r.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}

		return listSong;
	}

	public boolean assignRingtoneToContact(Context context,SongInfo songInfo,Contact contact) {
		File dir;
		// Files go to a "Ringtones" folder on mounted external storage, otherwise to the app cache
		// directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory(),
					"Ringtones");
		} else {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, songInfo.getFileName());
		// An existing file is reused without copying, so only the first call for a file name
		// copies the resource.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			InputStream myInput = null;
			OutputStream myOutput = null;
			try {
				myInput = context.getResources().openRawResource(
						songInfo.getAudioResource());
				myOutput = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks until read returns -1 (or 0).
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
			} catch (Exception e) {
				// A failed copy is closed and removed, so it is neither assigned nor reused.
				try {
					if (myOutput != null) myOutput.close();
					if (myInput != null) myInput.close();
				} catch (IOException e1) {
				}
				file.delete();
				Log.e("LOG", "Error: " + e.getMessage());
				return false;
			}
		}

		Uri uriContact = getContactContentUri();
		Uri contactUri = Uri.withAppendedPath(uriContact,
				String.valueOf(contact.getId()));

		Log.i("LOG", "contactUri: " + contactUri.toString());
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		String[] projection = { MediaStore.MediaColumns.DATA,
				MediaStore.Audio.Media.IS_RINGTONE,
				MediaStore.Audio.Media.IS_ALARM,
				MediaStore.Audio.Media.IS_MUSIC,
				MediaStore.Audio.Media.IS_NOTIFICATION };
		// Reads the media-store flags of any existing row for this path so the inserted row keeps
		// them; with no row, all four stay false.
		Cursor c = context.getContentResolver().query(uri, projection,
				MediaStore.MediaColumns.DATA + " = ?",
				new String[] { file.getAbsolutePath() }, null);
		boolean isRingtone = false, isAlarm = false, isNotification = false, isMusic = false;
		String isRingtoneStr = null, isAlarmStr = null, isNotificationStr = null, isMusicStr = null;
		while (c.moveToNext()) {
			isRingtoneStr = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
			isAlarmStr = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
			isNotificationStr = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION));
			isMusicStr = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
		}
		c.close();

		// Flags arrive as strings, and only "1" counts as set, so null or "0" leaves the flag
		// false.
		if (isRingtoneStr != null && isRingtoneStr.equals("1")) {
			isRingtone = true;
		}
		if (isAlarmStr != null && isAlarmStr.equals("1")) {
			isAlarm = true;
		}
		if (isNotificationStr != null && isNotificationStr.equals("1")) {
			isNotification = true;
		}
		if (isMusicStr != null && isMusicStr.equals("1")) {
			isMusic = true;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, songInfo.getName());
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
		values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
		values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);

		// The old row is deleted before the insert so the path is registered once, with the
		// current title and size.
		context.getContentResolver().delete(uri,
				MediaStore.MediaColumns.DATA + " = ?",
				new String[] { file.getAbsolutePath() });

		Log.i("LOG", "Uri: " + uri.toString());
		try {
			// If insert returns null, toString throws and the catch logs it; the method returns
			// true either way, so true only means the file exists, not that the contact was
			// updated.
			Uri newUri = context.getContentResolver().insert(uri, values);
			ContentValues newValue = new ContentValues();
			newValue.put(Contacts.Phones.CUSTOM_RINGTONE, newUri.toString());
			int updated = context.getContentResolver().update(contactUri,
					newValue, null, null);
			Log.i("LOG", "Update: " + updated);
		} catch (Exception e) {
			Log.e("LOG", "Error: " + e.getMessage());
		}
		return true;
	}

	/**
	 * ECLAIR is the platform level that introduced ContactsContract; older devices use the People
	 * table.
	 */
	public Uri getContactContentUri() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			return ContactsContract.Contacts.CONTENT_URI;
		} else {
			return Contacts.People.CONTENT_URI;
		}

	}
}
