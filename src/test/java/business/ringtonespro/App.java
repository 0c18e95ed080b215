/*
 * Helpers shared by the Robolectric tests. start registers the host providers and player media
 * info before building Main, so they exist when Main first loads its songs. list idles the main
 * looper first so pending posted work and layout are done before rows are read. menu builds the
 * options menu on a RoboMenu and dispatches the matching item through onOptionsItemSelected, the
 * same path a real tap takes.
 */
package business.ringtonespro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavan.tons.R;

import host.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as a person would: starts Main on the host, finds rows, picks menus. */
final class App {
	static Main start() {
		Launcher.host();
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	static ListView list(Activity activity) {
		ShadowLooper.idleMainLooper();
		return (ListView) activity.findViewById(R.id.list);
	}

	/**
	 * Child views exist only for rows laid out on screen; this is fine for the low positions the
	 * tests use.
	 */
	static View row(Activity activity, int position) {
		return list(activity).getChildAt(position);
	}

	static void menu(Main main, String title) {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			// Every item with that title is dispatched; a title that matches none does nothing,
			// silently.
			if (title.equals(menu.getItem(i).getTitle())) main.onOptionsItemSelected(menu.getItem(i));
		}
	}

	/** Opens the row's quick-action menu and clicks the action with this title. */
	static void action(View row, String title) {
		row.performClick();
		// The latest popup the application showed is the QuickAction that the row click opened.
		ViewGroup tracks = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < tracks.getChildCount(); i++) {
			View item = tracks.getChildAt(i);
			if (title.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) item.performClick();
		}
	}

	/** The resource that a view's background was made from. */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
