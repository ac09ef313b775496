/*
 * Base for activity wrappers. The constructor copies the static sharedActivity, sharedHolder and
 * sharedProperties into the new object and makes it the static instance, so those statics must be
 * set before any subclass is created. setMenu stores a menu, then runs the MenuHandler that
 * HostManager gives for this object, if there is one. openUrl starts a view intent, or a dial
 * intent for tel: links.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;

import java.util.Properties;

public abstract class BaseActivity {
	public static Activity sharedActivity;
	public static PlayerHost sharedHolder;
	public static Properties sharedProperties;
	public static BaseActivity instance;
	private Menu menu;
	private Activity activity;
	private PlayerHost holder;
	private Properties properties;

	protected BaseActivity() {
		activity = sharedActivity;
		holder = sharedHolder;

		properties = sharedProperties;
		instance = this;
	}

	public Menu getMenu() {
		return this.menu;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;

		HostManager manager = HostManager.forActivity(this);
		final MenuHandler handler =  manager.getMenuHandler();

		if(handler != null){
			handler.handle(manager);
		}
	}

	public boolean openUrl(String url) {
		Uri uri = Uri.parse(url);

		String action = Intent.ACTION_VIEW;
		if(url.startsWith("tel:")){
			action = Intent.ACTION_DIAL;
		}

		Intent intent = new Intent(action, uri);
		this.getActivity().startActivity(intent);
		// Returns false even after the intent has been started.
		return false;
	}

	public Handler getHandler() {
		return this.holder.getHandler();
	}
	public Activity getActivity() {
		return this.activity;
	}
}
