package unnamed;

import android.os.Handler;

/**
 * What hosts a player: the handler of the thread that owns it.
 */
public interface PlayerHost {
	Handler getHandler();
}
