/*
 * An AudioSource that also accepts an integer level through setLevel.
 */
package unnamed;

public interface LevelControl extends AudioSource {
	void setLevel(int level);
}
