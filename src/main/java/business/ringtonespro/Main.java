/*
 * Loads the bundled songs through Util into a ListView and lets the options menu switch between
 * the full list and a favorites-only filter of it. showSongs always reloads the whole list,
 * filters it when asked, publishes the result in the static songs field and installs a fresh
 * ListRingtonesAdapter, passing on whether the view is the full one. The REMOVE_SONG receiver
 * reruns the favorites view; it is registered in onCreate and unregistered in onDestroy.
 */
package business.ringtonespro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import business.ringtonespro.model.SongInfo;
import business.ringtonespro.utilities.Util;

import com.ixtavan.tons.R;

import java.util.ArrayList;

/**
 * The song list, all songs or the favorites only; its menu also opens the settings and the info
 * screen.
 */
public class Main extends Activity {
	/** The one player that every list shares. */
	static MediaPlayer mp;
	/** The songs the list shows now; a contact pick reads the song at the menu's position here. */
	static ArrayList<SongInfo> songs;

	private final static int MENU_RINGTONES = 1;
	private final static int MENU_FAVORITES = 2;
	private final static int MENU_SETTINGS = 3;
	private final static int MENU_INFO = 4;

	private ListView list;

	// Sent by a favorites list when a song is un-marked there.
	private BroadcastReceiver removeSong = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showSongs(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Created once per process, so a later Main, such as one rebuilt after the first, keeps
		// using the same player.
		if (mp == null) {
			mp = new MediaPlayer();
		}
		list = findViewById(R.id.list);
		// Must stay paired with the unregister in onDestroy, or the destroyed activity stays
		// registered and its receiver leaks.
		registerReceiver(removeSong, new IntentFilter("REMOVE_SONG"));
		showSongs(true);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(removeSong);
		super.onDestroy();
	}

	private void showSongs(boolean all) {
		// The full list is loaded again on every call, so the favorites view is a filter over
		// fresh data and its positions differ from the full view: with only the fourth song
		// (Butterfly) marked, Butterfly is position 3 in the full list but 0 in the favorites.
		ArrayList<SongInfo> shown = new Util().getAllSong(this);
		if (!all) {
			ArrayList<SongInfo> favorites = new ArrayList<SongInfo>();
			for (SongInfo song : shown) {
				if (song.isFavorite()) {
					favorites.add(song);
				}
			}
			shown = favorites;
		}
		// Replaces the static list, so a position taken from the favorites view indexes the
		// favorites and not the full list.
		songs = shown;
		list.setAdapter(new ListRingtonesAdapter(this, R.layout.row_item, songs, all));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_RINGTONES, 0, "Ringtones");
		menu.add(0, MENU_FAVORITES, 0, "Favorites");
		menu.add(0, MENU_SETTINGS, 0, "Settings");
		menu.add(0, MENU_INFO, 0, "Info");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_RINGTONES:
				showSongs(true);
				return true;
			case MENU_FAVORITES:
				showSongs(false);
				return true;
			case MENU_SETTINGS:
				startActivity(new Intent(this, RingtonesPreferences.class));
				return true;
			case MENU_INFO:
				startActivity(new Intent(this, info.class));
				return true;
		}
		// Ids not handled above go to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
