package unnamed;

import java.util.WeakHashMap;

/**
 * The display of one BaseActivity: it holds the handler that fills its menu.
 */
public class HostManager {
	private static final WeakHashMap<BaseActivity, HostManager> managers = new WeakHashMap<>();

	public static synchronized HostManager forActivity(BaseActivity activity) {
		HostManager manager = managers.get(activity);
		if (manager == null) {
			manager = new HostManager();
			managers.put(activity, manager);
		}
		return manager;
	}

	/** The menu's handler: no player here has a menu. */
	public MenuHandler getMenuHandler() {
		return null;
	}
}
