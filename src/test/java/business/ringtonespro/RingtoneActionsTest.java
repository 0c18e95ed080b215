/*
 * Checks the quick-action effects on the host's media store, contacts and system settings: a song
 * is copied to the cache directory, recorded as one media row flagged for its use, and its row uri
 * written to the setting or the picked contact. saved and media find that copy and its rows by the
 * song's file name in Main.songs, so they must be called after App.start has filled that list. A
 * song whose audio cannot be read must leave no file, row, setting or contact change behind.
 */
package business.ringtonespro;

import static business.ringtonespro.App.action;
import static business.ringtonespro.App.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActionsTest {
	private static final Uri MEDIA = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

	/** The saved copy of the song at this position of Main's list. */
	private static File saved(Main main, int position) {
		return new File(main.getCacheDir(), Main.songs.get(position).getFileName());
	}

	/** The media store's rows for that copy. */
	private static Cursor media(Main main, int position) {
		// Matches by file path, so a song saved twice would show as two rows;
		// keepsTheFlagsTheSongAlreadyHas expects exactly one.
		return main.getContentResolver().query(MEDIA, null, "_data = ?", new String[] {saved(main, position).getAbsolutePath()}, null);
	}

	private static String flag(Cursor row, String column) {
		return row.getString(row.getColumnIndexOrThrow(column));
	}

	private static Uri contact(ContentResolver resolver, String name) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		return resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
	}

	private static String ringtoneOf(ContentResolver resolver, Uri contact) {
		Cursor c = resolver.query(contact, null, null, null, null);
		c.moveToFirst();
		// Null when no ringtone was ever assigned to the contact.
		return c.getString(c.getColumnIndexOrThrow("custom_ringtone"));
	}

	@Test
	public void setsTheSongAsEachDefault() {
		Main main = App.start();
		// Each case is the action title, the media flag column it sets and the system setting that
		// must hold the row's uri; case i runs on row i, so three different songs are used.
		String[][] cases = {
				{"Default ringtone", "is_ringtone", Settings.System.RINGTONE},
				{"Default notification", "is_notification", Settings.System.NOTIFICATION_SOUND},
				{"Default alarm", "is_alarm", Settings.System.ALARM_ALERT}};
		for (int i = 0; i < cases.length; i++) {
			action(row(main, i), cases[i][0]);
			// The copy must be exactly as long as the raw resource.
			assertEquals(main.getResources().openRawResourceFd(Main.songs.get(i).getAudioResource()).getLength(), saved(main, i).length());
			Cursor row = media(main, i);
			assertTrue(row.moveToFirst());
			assertEquals(cases[i][0], "1", flag(row, cases[i][1]));
			// The expected setting is the audio uri with the row's _id appended.
			Uri uri = ContentUris.withAppendedId(MEDIA, row.getLong(row.getColumnIndexOrThrow("_id")));
			assertEquals(uri.toString(), Settings.System.getString(main.getContentResolver(), cases[i][2]));
		}
	}

	@Test
	public void keepsTheFlagsTheSongAlreadyHas() {
		Main main = App.start();
		// Alarm and then ringtone on the same song must update one row, leaving both flags at 1
		// and notification at 0, not add a second row or clear the first flag.
		action(row(main, 0), "Default alarm");
		action(row(main, 0), "Default ringtone");
		Cursor row = media(main, 0);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("1", flag(row, "is_alarm"));
		assertEquals("1", flag(row, "is_ringtone"));
		// "0", not null: flags not chosen are still written, as 0.
		assertEquals("0", flag(row, "is_notification"));
	}

	@Test
	public void deletesTheMediaRowAndTheFile() {
		Main main = App.start();
		action(row(main, 0), "Default ringtone");
		// Delete after a set must remove both the media row and the copied file.
		action(row(main, 0), "Delete ringtone");
		assertEquals(0, media(main, 0).getCount());
		assertFalse(saved(main, 0).exists());
	}

	@Test
	public void assignsTheSongToThePickedContactOnly() {
		Main main = App.start();
		ContentResolver resolver = main.getContentResolver();
		Uri ann = contact(resolver, "Ann");
		Uri bob = contact(resolver, "Bob");
		action(row(main, 3), "Assign to contact");
		SelectContactActivity pick = Robolectric.buildActivity(SelectContactActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = App.list(pick);
		assertEquals(2, list.getCount());
		// Two contacts inserted give two rows; the test expects index 1 to be Bob, the second
		// inserted.
		list.performItemClick(list.getChildAt(1), 1, 0);

		Cursor row = media(main, 3);
		assertTrue(row.moveToFirst());
		assertEquals(ContentUris.withAppendedId(MEDIA, row.getLong(row.getColumnIndexOrThrow("_id"))).toString(), ringtoneOf(resolver, bob));
		// Only the picked contact changes; Ann keeps no ringtone.
		assertNull(ringtoneOf(resolver, ann));
		// The toast is the song's name plus " assigned to " plus the contact's name; row 3 is
		// Butterfly.
		assertEquals("Butterfly assigned to Bob", ShadowToast.getTextOfLatestToast());
		assertTrue(pick.isFinishing());
	}

	@Test
	public void aSongThatCannotBeCopiedIsNeitherSetNorAssigned() {
		Main main = App.start();
		ContentResolver resolver = main.getContentResolver();
		Uri ann = contact(resolver, "Ann");
		// Resource id 0 names no resource, so the copy fails.
		Main.songs.get(0).setAudioResource(0);
		action(row(main, 0), "Default ringtone");
		assertEquals("The ringtone could not be saved", ShadowToast.getTextOfLatestToast());
		assertNull(Settings.System.getString(resolver, Settings.System.RINGTONE));

		action(row(main, 0), "Assign to contact");
		SelectContactActivity pick = Robolectric.buildActivity(SelectContactActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// A null view is enough, since the click handler uses only the position.
		App.list(pick).performItemClick(null, 0, 0);
		assertEquals("The ringtone could not be saved", ShadowToast.getTextOfLatestToast());
		assertNull(ringtoneOf(resolver, ann));
		// Neither failed attempt may leave a file or a media row behind.
		assertFalse(saved(main, 0).exists());
		assertEquals(0, media(main, 0).getCount());
	}

	@Test
	public void listsNoContactWhenThereIsNone() {
		Main main = App.start();
		action(row(main, 0), "Assign to contact");
		SelectContactActivity pick = Robolectric.buildActivity(SelectContactActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(0, App.list(pick).getCount());
		// Opening the picker writes nothing to the media store; the copy happens only on a contact
		// tap.
		assertEquals(0, media(main, 0).getCount());
	}
}
