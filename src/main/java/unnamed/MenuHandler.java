package unnamed;

/**
 * Fills in the menu of a player's display.
 */
public interface MenuHandler {
	void handle(HostManager manager);
}
