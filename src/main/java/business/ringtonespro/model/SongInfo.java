/*
 * Plain mutable holder with no logic of its own. Main filters the list on the favorite flag,
 * SelectContactActivity shows the name, and the tests find the saved copy of a song under its file
 * name in the cache directory. Fields are set one by one, so an id never set stays 0.
 */
package business.ringtonespro.model;

/**
 * One song of the list: its title, raw file name, favorite and playing flags, and resource ids.
 */
public class SongInfo {
	private String name;
	private String fileName;
	private boolean favorite;
	private boolean playing;
	/**
	 * 0 names no resource; RingtoneActionsTest sets it to 0 to make copying the song fail.
	 */
	private int audioResource;
	private int imageResource;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public int getAudioResource() {
		return audioResource;
	}

	public void setAudioResource(int audioResource) {
		this.audioResource = audioResource;
	}

	public int getImageResource() {
		return imageResource;
	}

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}
}
