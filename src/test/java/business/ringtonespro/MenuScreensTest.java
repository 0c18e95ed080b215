/*
 * Tests the options-menu paths: switching between favorites and all songs, the live update when a
 * favorite is un-marked, that a contact pick from the favorites view indexes the list on screen,
 * the settings screen's three system-sound pickers and the info screen's text color. Settings and
 * info are built from the very intent Main started, as the system would launch them.
 */
package business.ringtonespro;

import static business.ringtonespro.App.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import business.ringtonespro.model.SongInfo;

import com.ixtavan.tons.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	private static String title(ListView list, int position) {
		return ((SongInfo) list.getItemAtPosition(position)).getName();
	}

	@Test
	public void unmarkingAFavoriteDropsItFromTheFavorites() {
		Main main = App.start();
		row(main, 1).findViewById(R.id.btnFavorite).performClick();
		row(main, 3).findViewById(R.id.btnFavorite).performClick();
		// Rows 1 and 3 are marked, so the favorites view holds 2 songs.
		App.menu(main, "Favorites");
		assertEquals(2, App.list(main).getCount());

		// Un-marking in the favorites view reloads it at once: the count drops from 2 to 1 and the
		// song left is the one from row 3 of the full list, Butterfly.
		row(main, 0).findViewById(R.id.btnFavorite).performClick();
		ListView list = App.list(main);
		assertEquals(1, list.getCount());
		assertEquals("Butterfly", title(list, 0));

		// Back to the full list, all 50 songs whatever their flags.
		App.menu(main, "Ringtones");
		assertEquals(50, App.list(main).getCount());
	}

	@Test
	public void contactPickFromTheFavoritesTakesTheFavoriteTapped() {
		Main main = App.start();
		row(main, 3).findViewById(R.id.btnFavorite).performClick();
		App.menu(main, "Favorites");
		// Butterfly is row 3 of the full list but row 0 here; the intent carries 0, which must
		// name Butterfly in Main.songs, so the static list has to be the favorites at this point.
		App.action(row(main, 0), "Assign to contact");
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals("Butterfly", Main.songs.get(pick.getIntExtra("position", -1)).getName());
	}

	@Test
	public void eachPickerSetsItsSystemDefault() {
		Main main = App.start();
		App.menu(main, "Settings");
		RingtonesPreferences settings = Robolectric.buildActivity(RingtonesPreferences.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowActivity shadow = shadowOf(settings);
		ListView list = settings.getListView();
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
		for (int i = 0; i < types.length; i++) {
			ContentValues sound = new ContentValues();
			// A new sound on each pass gives each type a distinct uri, so a setting left from an
			// earlier pass cannot match.
			sound.put("mime_type", "audio/ogg");
			Uri picked = settings.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, sound);
			// Preference i opens the picker for types[i]: 0 ringtone, 1 notification, 2 alarm.
			list.performItemClick(list.getChildAt(i), i, 0);
			ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
			assertEquals(types[i], picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
			// Plays the picker's part by returning the chosen uri to the settings screen.
			shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
			assertEquals(picked, RingtoneManager.getActualDefaultRingtoneUri(settings, types[i]));
		}
	}

	@Test
	public void infoShowsItsTextInRed() {
		Main main = App.start();
		App.menu(main, "Info");
		info screen = Robolectric.buildActivity(info.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.txtex)).getCurrentTextColor());
	}
}
