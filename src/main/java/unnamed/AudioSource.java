package unnamed;

/**
 * A control that a player hands out, such as its volume level.
 */
public interface AudioSource {
}
