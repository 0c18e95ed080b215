package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import business.ringtonespro.Main;
import business.ringtonespro.SplashActivity;
import business.ringtonespro.model.SongInfo;

import com.ixtavan.tons.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app on Robolectric, the host it runs in here (run by mvn -B test -Dtest=Launcher):
 * registers the stand-ins, lets the splash count down, follows it to Main and prints the titles
 * that the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/** The host's part: the system providers and the fake player's media. */
	public static void host() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		// Every media source is reported as 1000 ms long with no preparation delay, whatever its
		// real length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void start() {
		host();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		ListView list = main.findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println(((SongInfo) list.getItemAtPosition(i)).getName());
		}
	}
}
