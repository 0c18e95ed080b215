/*
 * Robolectric tests of the app as a user sees it: the splash timing and touch shortcut, the list
 * contents and icons, playback through the shared player, the stored favorite flag and a row's
 * quick-action menu. Most start through App.start so the host providers and player media info
 * exist; the splash tests build SplashActivity directly because they only check which activity
 * starts. Icons are compared by the resource id a background was created from, through
 * App.background.
 */
package business.ringtonespro;

import static business.ringtonespro.App.background;
import static business.ringtonespro.App.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import business.ringtonespro.model.SongInfo;

import com.ixtavan.tons.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void splashOpensMainAfterCountdown() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Two seconds in, the splash has started nothing; one more second and Main starts, so the
		// countdown ends between 2 and 3 seconds.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashOpensMainOnTouch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A touch starts Main at once, before any looper time passes.
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// Idling well past the countdown afterward must start nothing more, so Main opens only
		// once.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull("the countdown opens Main no second time", shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void listShowsEveryTitleWithItsIcon() {
		ListView list = App.list(App.start());
		// Fifty bundled songs, so 49 is the last position.
		assertEquals(50, list.getCount());
		SongInfo last = (SongInfo) list.getItemAtPosition(49);
		assertEquals("Youve Got The Power", last.getName());
		assertEquals(R.raw.youvegotthepower, last.getAudioResource());
		View first = list.getChildAt(0);
		assertEquals("All The Pretty Little", ((TextView) first.findViewById(R.id.txtSongName)).getText().toString());
		assertEquals(R.drawable.alltheprettylittle, background(first.findViewById(R.id.imgSong)));
		assertEquals(R.drawable.img_favorite_off, background(first.findViewById(R.id.btnFavorite)));
		assertEquals(R.drawable.img_play, background(first.findViewById(R.id.btnPlayPause)));
	}

	@Test
	public void playsOneSongAtATimeAndTurnsTheIconBackWhenItEnds() {
		Main main = App.start();
		View first = row(main, 0).findViewById(R.id.btnPlayPause);
		View second = row(main, 1).findViewById(R.id.btnPlayPause);

		// A first tap starts playback and shows the pause icon; a second tap on the same button
		// pauses and shows play again.
		first.performClick();
		assertTrue(Main.mp.isPlaying());
		assertEquals(R.drawable.img_pause, background(first));
		first.performClick();
		assertFalse(Main.mp.isPlaying());
		assertEquals(R.drawable.img_play, background(first));

		first.performClick();
		// Keeps a handle on the current player: tapping another row must leave it in END, the
		// state after release, while Main.mp then refers to a player that is playing.
		MediaPlayer before = Main.mp;
		second.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
		assertTrue(Main.mp.isPlaying());
		assertEquals(R.drawable.img_play, background(first));
		assertEquals(R.drawable.img_pause, background(second));

		// The host reports every source as 1000 ms long, so two seconds of idle run past the end
		// and the completion turns the icon back to play.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(Main.mp.isPlaying());
		assertEquals(R.drawable.img_play, background(second));
	}

	@Test
	public void favoriteIsKeptForTheNextList() {
		Main main = App.start();
		View star = row(main, 2).findViewById(R.id.btnFavorite);
		star.performClick();
		assertEquals(R.drawable.img_favorite, background(star));

		// A new Main loads the list again, so the star on row 2 must come from the stored flag.
		Main again = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(((SongInfo) App.list(again).getItemAtPosition(2)).isFavorite());
		assertEquals(R.drawable.img_favorite, background(row(again, 2).findViewById(R.id.btnFavorite)));
		// Row 1 stays unmarked, so the flag belongs to the one song marked.
		assertFalse(((SongInfo) App.list(again).getItemAtPosition(1)).isFavorite());
	}

	@Test
	public void rowOpensFiveActionsAndAClickReachesTheList() {
		Main main = App.start();
		row(main, 1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup tracks = (ViewGroup) popup.getContentView();
		String[] titles = {"Default ringtone", "Assign to contact", "Default notification", "Default alarm", "Delete ringtone"};
		assertEquals(titles.length, tracks.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tracks.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
		}

		// Index 1 is "Assign to contact"; clicking it must close the popup and start the contact
		// picker with the row's position.
		tracks.getChildAt(1).performClick();
		assertFalse(popup.isShowing());
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectContactActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("position", -1));
	}
}
