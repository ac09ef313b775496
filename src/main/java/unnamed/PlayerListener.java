/*
 * Callback that receives the AudioPlayer whose state changed, a string naming the change, and an
 * optional argument.
 */
package unnamed;

public interface PlayerListener {
	void onStateChanged(AudioPlayer player, String type, Object arg);
}
