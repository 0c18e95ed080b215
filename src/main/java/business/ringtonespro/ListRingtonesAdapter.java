/*
 * Binds song rows with play, favorite and action-menu controls, and carries out the menu's
 * actions. getView wires each row: the play button drives the shared static Main.mp player through
 * playAudio, the favorite button saves a flag per file name, and tapping the row records
 * curPosition and opens a QuickAction menu whose handler reads curPosition. setRingtone copies the
 * song's raw resource to a file, registers it again in the media store and makes it a system
 * default, while deleteRingtone removes both the file and its store row. Main.mp must exist before
 * the adapter is built, since the constructor already queries it.
 */
package business.ringtonespro;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import business.ringtonespro.model.SongInfo;
import business.ringtonespro.quickaction.ActionItem;
import business.ringtonespro.quickaction.QuickAction;

import com.ixtavan.tons.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ListRingtonesAdapter extends ArrayAdapter<SongInfo> {
	static final String TAG = "LOG";
	/**
	 * Action ids given to each ActionItem and matched against actionId in the menu's click
	 * handler, so they must stay distinct.
	 */
	private final static int DEFAULT_RINGTONE = 1;
	private final static int ASSIGN_TO_CONTACT = 2;
	private final static int DEFAULT_NOTIFICATION = 3;
	private final static int DEFAULT_ALARM = 4;
	private final static int DELETE_RINGTONE = 5;
	
	private Context context;
	private ArrayList<SongInfo> items;
	/**
	 * Holds favorite flags keyed by each song's file name.
	 */
	private RingtonesSharedPreferences pref;
	/**
	 * Each bind in getView appends its holder here so the play handlers and the completion
	 * listener can reset every bound play button; a recycled holder can appear several times,
	 * which only repeats its icon reset.
	 */
	private ArrayList<ViewHolder> listHolder = new ArrayList<ViewHolder>();
	/**
	 * When false, unfavoriting a song also sends a REMOVE_SONG broadcast.
	 */
	private boolean inRingtones;
	/**
	 * Index of the song the last play or row tap acted on; every menu action, including the
	 * position sent to SelectContactActivity, reads it.
	 */
	private int curPosition = 0;

	public ListRingtonesAdapter(Context context, int textViewResourceId,
			ArrayList<SongInfo> objects, boolean inRingtones) {
		super(context, textViewResourceId, objects);
		this.context = context;
		items = objects;
		pref = new RingtonesSharedPreferences(context);
		this.inRingtones = inRingtones;
		// Stops earlier playback so a newly shown list starts silent.
		if (Main.mp.isPlaying()) {
			Main.mp.stop();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = convertView;
		
		// The menu items and their drawables are built on every getView call, so each row binding
		// gets its own QuickAction.
		final ActionItem defRingtone = new ActionItem(DEFAULT_RINGTONE, "Default ringtone", context.getResources().getDrawable(R.drawable.img_ringtone));
		final ActionItem assign = new ActionItem(ASSIGN_TO_CONTACT, "Assign to contact", context.getResources().getDrawable(R.drawable.img_contact));
		final ActionItem defNotifi = new ActionItem(DEFAULT_NOTIFICATION, "Default notification", context.getResources().getDrawable(R.drawable.img_noti));
		final ActionItem defAlarm = new ActionItem(DEFAULT_ALARM, "Default alarm", context.getResources().getDrawable(R.drawable.img_alarm));
		final ActionItem delRingtone = new ActionItem(DELETE_RINGTONE, "Delete ringtone", context.getResources().getDrawable(R.drawable.img_delete));
		
		final QuickAction mQuickAction  = new QuickAction(context);

		mQuickAction.addActionItem(defRingtone);
		mQuickAction.addActionItem(assign);
		mQuickAction.addActionItem(defNotifi);
		mQuickAction.addActionItem(defAlarm);
		mQuickAction.addActionItem(delRingtone);
		
		//setup the action item click listener
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction quickAction, int pos, int actionId) {
				// Each case acts on items.get(curPosition), set by the row tap that opened this
				// menu. The default cases pass exactly one flag true to setRingtone (ringtone,
				// alarm or notification), and the toast appears only when it returns true.
				switch(actionId) {
					case DEFAULT_RINGTONE:
						if (setRingtone(items.get(curPosition),true, false, false, false))
							Toast.makeText(context, "Set default ringtone successfully", Toast.LENGTH_LONG).show();
						break;
						
					case ASSIGN_TO_CONTACT:
						Intent home = new Intent(context, SelectContactActivity.class);
						home.putExtra("position", curPosition);
						context.startActivity(home);
						break;
						
					case DEFAULT_NOTIFICATION:
						if (setRingtone(items.get(curPosition), false, false, false, true))
							Toast.makeText(context, "Set default notification successfully", Toast.LENGTH_LONG).show();
						break;
						
					case DEFAULT_ALARM:
						if (setRingtone(items.get(curPosition), false, true, false, false))
							Toast.makeText(context, "Set default alarm successfully", Toast.LENGTH_LONG).show();
						break;
						
					case DELETE_RINGTONE:
						// deleteRingtone reports no result, so the success toast below is always
						// shown.
						deleteRingtone(items.get(curPosition));
							
						Toast.makeText(context, "The ringtone deleted successfully", Toast.LENGTH_LONG).show();
						break;
				}
			}
		});
		
		//setup on dismiss listener
		mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {			
			@Override
			public void onDismiss() {
			}
		});
		
		// Only a newly inflated row gets a ViewHolder; a recycled convertView keeps the holder
		// stored in its tag when it was first inflated.
		if (mView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = vi.inflate(R.layout.row_item, null);

			ViewHolder holder = new ViewHolder();
			holder.txtName = mView.findViewById(R.id.txtSongName);
			holder.imgIcon = mView.findViewById(R.id.imgSong);
			holder.btnFavorite = mView
					.findViewById(R.id.btnFavorite);
			holder.btnPlayPause = mView.findViewById(R.id.btnPlayPause);
			mView.setTag(holder);
		}

		final SongInfo item = items.get(position);
		if (item != null) {
			final ViewHolder holder = (ViewHolder) mView.getTag();

			holder.txtName.setText(item.getName());

			// A resource of zero means no image, and the background is left unchanged.
			if (item.getImageResource() != 0) {
				holder.imgIcon.setBackgroundResource(item.getImageResource());
			}

			if (item.isFavorite()) {
				holder.btnFavorite.setBackgroundResource(R.drawable.img_favorite);
			} else {
				holder.btnFavorite.setBackgroundResource(R.drawable.img_favorite_off);
			}

			// Icons come from the item's flags so a recycled row shows the state of the song now
			// bound to it.
			if (item.isPlaying() == false) {
				holder.btnPlayPause.setBackgroundResource(R.drawable.img_play);
			} else {
				holder.btnPlayPause.setBackgroundResource(R.drawable.img_pause);
			}

			holder.btnPlayPause.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// The shared player is stopped first, whichever song it was playing.
					if (Main.mp.isPlaying()) {
						Main.mp.stop();
					}

					// Only the clicked item keeps its playing flag, so the check below can tell
					// whether this song was the one playing.
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i) != item)
							items.get(i).setPlaying(false);
					}
					
					for (int i = 0; i < listHolder.size(); i++) {
						listHolder.get(i).btnPlayPause.setBackgroundResource(R.drawable.img_play);
					}
					
					// A second click on the playing song stops it; otherwise this song becomes
					// curPosition and starts from the beginning through playAudio.
					if (item.isPlaying()) {
						holder.btnPlayPause.setBackgroundResource(R.drawable.img_play);
						item.setPlaying(false);
						items.get(position).setPlaying(false);
						if (Main.mp.isPlaying()) {
							Main.mp.stop();
						}
					} else {
						curPosition = position;
						playAudio(context, item.getAudioResource());
						holder.btnPlayPause.setBackgroundResource(R.drawable.img_pause);
						item.setPlaying(true);
						items.get(position).setPlaying(true);
					}
	
					// Every other holder is set back to the play icon, leaving only this row's
					// icon as just set.
					for (ViewHolder  object : listHolder) {
						if (object != holder) {
							object.btnPlayPause.setBackgroundResource(R.drawable.img_play);
						}
					}
				}
			});

			holder.btnFavorite.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// The new flag is saved under the song's file name so it persists across
					// lists.
					if (item.isFavorite()) {
						holder.btnFavorite.setBackgroundResource(R.drawable.img_favorite_off);
						item.setFavorite(false);
						pref.setBoolean(item.getFileName(), false);
						if (inRingtones == false) {
							Intent intent = new Intent();
							intent.setAction("REMOVE_SONG");
							context.sendBroadcast(intent);
						}
					} else {
						holder.btnFavorite.setBackgroundResource(R.drawable.img_favorite);
						item.setFavorite(true);
						pref.setBoolean(item.getFileName(), true);
					}
				}
			});
			
			listHolder.add(holder);

			// The menu's handler runs later, on an item click, so it sees the curPosition assigned
			// here.
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mQuickAction.show(v);
					curPosition = position;
				}
			});
		}

		return mView;
	}

	/**
	 * Stop, release, create and start must run in this order: the old player is freed before
	 * Main.mp is replaced, and the completion listener resets all flags and icons when the new
	 * song ends.
	 */
	private void playAudio(Context context, int audioResource) {
		if (Main.mp.isPlaying()) {
			Main.mp.stop();
		}
		Main.mp.release();
		Main.mp = MediaPlayer.create(context, audioResource);
		Main.mp.setOnCompletionListener(playCompletionListener);
		Main.mp.start();
	}

	private MediaPlayer.OnCompletionListener playCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Natural end of playback clears every item's playing flag and sets every recorded
			// button back to the play icon.
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setPlaying(false);
			}
			
			for (int i = 0; i < listHolder.size(); i++) {
				listHolder.get(i).btnPlayPause.setBackgroundResource(R.drawable.img_play);
			}
		}
	};

	/**
	 * Copies the song to a ringtone file if needed, rewrites its media store row with the
	 * requested flags merged with those it already had, and sets it as a system default. Returns
	 * false only when the copy fails.
	 */
	private boolean setRingtone(SongInfo item, boolean defRingtone,
			boolean defAlarm, boolean defMusic, boolean defNotification) {
		File file;
		// If there is an SDCard, save to the SDCard
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(),
					"Ringtones");
		} else { // Otherwise, save to the cache directory which is private to this
					// application
			file = context.getCacheDir();
		}

		// Create the directory if it is missing
		if (!file.exists()) {
			file.mkdirs();
		}
		File ringtoneFile = new File(file, item.getFileName());
		// An existing file is reused as it is, without copying again.
		if (!ringtoneFile.exists()) {
			try {
				ringtoneFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			InputStream inputStream = null;
			OutputStream out = null;
			try {
				inputStream = context.getResources().openRawResource(
						item.getAudioResource());
				out = new FileOutputStream(ringtoneFile);
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = inputStream.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.flush();
				out.close();
				inputStream.close();

			} catch (Exception je) {
				// A failed copy is closed and removed, so it is neither registered nor reused.
				try {
					if (out != null) out.close();
					if (inputStream != null) inputStream.close();
				} catch (IOException e) {
				}
				ringtoneFile.delete();
				Toast.makeText(context, "The ringtone could not be saved", Toast.LENGTH_LONG).show();
				return false;
			}
		}

		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
		// Audio content provider matching the file's location
		Uri ringtonesUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
		
		// Reads the flags the file's current store row already has, so they can be merged below.
		String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.IS_NOTIFICATION};
		Cursor cur = context.getContentResolver().query(ringtonesUri, projection, MediaStore.MediaColumns.DATA + " = ?", new String[] { ringtoneFile.getAbsolutePath() }, null);

		String ringtone = null;
		String alarm = null;
		String notification = null;
		String music = null;
		
		// If several rows match, the last row's values remain; with no row, all four stay null and
		// no flag is kept.
		while (cur.moveToNext()) {
			ringtone = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
			alarm = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
			notification = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION));
			music = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
		}
		cur.close();
		
		// Keep the flags the file already had in the media store
		if (defRingtone) {
			// For example, setting the default ringtone for a file whose row had IS_NOTIFICATION
			// "1" keeps defNotification true in the new row.
			if (alarm != null && alarm.equals("1")) defAlarm = true;
			if (notification != null && notification.equals("1")) defNotification = true;
			if (music != null && music.equals("1")) defMusic = true;
		} else if (defNotification) {
			if (alarm != null && alarm.equals("1")) defAlarm = true;
			if (ringtone != null && ringtone.equals("1")) defRingtone = true;
			if (music != null && music.equals("1")) defMusic = true;	
		} else if (defAlarm) {
			if (notification != null && notification.equals("1")) defNotification = true;
			if (ringtone != null && ringtone.equals("1")) defRingtone = true;
			if (music != null && music.equals("1")) defMusic = true;	
		} else if (defMusic) {
			if (notification != null && notification.equals("1")) defNotification = true;
			if (ringtone != null && ringtone.equals("1")) defRingtone = true;
			if (alarm != null && alarm.equals("1")) defAlarm = true;	
		}
		
		// Boolean flags are stored as booleans, and the MIME type is always "audio/mp3" whatever
		// the resource holds.
		ContentValues cv = new ContentValues();
		cv.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
		cv.put(MediaStore.MediaColumns.TITLE, item.getName());
		cv.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
		cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		cv.put(MediaStore.Audio.Media.IS_RINGTONE, defRingtone);
		cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, defNotification);
		cv.put(MediaStore.Audio.Media.IS_ALARM, defAlarm);
		cv.put(MediaStore.Audio.Media.IS_MUSIC, defMusic);

		// Deleting any row for this path before inserting keeps one row per file; newUri names the
		// fresh row that becomes the default.
		context.getContentResolver().delete(ringtonesUri, MediaStore.MediaColumns.DATA + " = ?", new String[] { ringtoneFile.getAbsolutePath() });
		Uri newUri = context.getContentResolver().insert(ringtonesUri, cv);
		
		// Later checks override earlier ones, so notification beats alarm and alarm beats
		// ringtone: with ringtone and notification both true, type is TYPE_NOTIFICATION. TYPE_ALL
		// remains only when none of the three is set, for example music alone.
		int type = RingtoneManager.TYPE_ALL;
		if (defRingtone) type = RingtoneManager.TYPE_RINGTONE;
		if (defAlarm) type = RingtoneManager.TYPE_ALARM;
		if (defNotification) type = RingtoneManager.TYPE_NOTIFICATION;
		
		RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
		return true;
	}

	/**
	 * Resolves the same directory and file name as setRingtone so it finds that method's file,
	 * then removes its media store row before the file itself.
	 */
	private void deleteRingtone(SongInfo item) {
		File file;
		// If there is an SDCard, use the SDCard
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(), "Ringtones");
		} else { 
			// Otherwise, use the cache directory which is private to this
			// application
			file = context.getCacheDir();
		}

		// Create the directory if it is missing
		if (!file.exists()) {
			file.mkdirs();
		}
		File ringtoneFile = new File(file, item.getFileName());

		Uri ringtonesUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
		context.getContentResolver().delete(ringtonesUri, MediaStore.MediaColumns.DATA + " = ?", new String[] { ringtoneFile.getAbsolutePath() });

		if (ringtoneFile.exists()) {
			ringtoneFile.delete();
		}
	}

	/**
	 * Cached child views of one inflated row_item, stored in the row's tag so rebinding skips
	 * findViewById.
	 */
	static class ViewHolder {
		private TextView txtName;
		private ImageView imgIcon;
		private ImageView btnFavorite;
		private ImageView btnPlayPause;
	}
}
