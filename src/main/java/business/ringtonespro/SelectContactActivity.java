/*
 * Loads the contacts through Util into a list. A tap takes the song from Main.songs at the
 * "position" extra (0 when the extra is absent) and the contact at the tapped index, hands both to
 * Util, reports success or failure in a toast and closes. It depends on Main having filled
 * Main.songs in this process.
 */
package business.ringtonespro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import business.ringtonespro.model.Contact;
import business.ringtonespro.model.SongInfo;
import business.ringtonespro.utilities.Util;

import com.ixtavan.tons.R;

import java.util.ArrayList;

/**
 * Lists the contacts; the one picked gets the song at the "position" extra of Main's list as its
 * ringtone.
 */
public class SelectContactActivity extends Activity {
	private Util util = new Util();
	private ArrayList<Contact> contacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_contact);
		contacts = util.getAllContact(this);
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ListContactsAdapter(this, android.R.layout.simple_list_item_1, contacts));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Read at tap time, so it indexes whatever Main.songs holds then; after a
				// favorites view, position 0 is the first favorite.
				SongInfo song = Main.songs.get(getIntent().getIntExtra("position", 0));
				Contact contact = contacts.get(pos);
				if (util.assignRingtoneToContact(SelectContactActivity.this, song, contact)) {
					Toast.makeText(SelectContactActivity.this, song.getName() + " assigned to " + contact.getName(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SelectContactActivity.this, "The ringtone could not be saved", Toast.LENGTH_LONG).show();
				}
				// Closes on failure too, returning to the song list instead of offering another
				// contact.
				finish();
			}
		});
	}
}
