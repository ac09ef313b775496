package unnamed;

/**
 * A sound that plays once or pauses, telling its listeners when it stops.
 */
public interface AudioPlayer {

	/** The control named by uri, or null. */
	AudioSource findResource(String uri);

	void addListener(PlayerListener listener);

	void release();

	int getPosition();

	void onPause();

	void onReset();

	void onResume();

	void play();

	void pause();
}
