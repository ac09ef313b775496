/*
 * Adapts a ComicPlayer to the PlayerHost interface, so most public methods forward straight to the
 * player. The constructor captures the main looper's handler and thread, then publishes the
 * activity, this wrapper and a new Properties through BaseActivity static fields before building
 * the ComicActivity and the player. The navigation methods send numeric commands through
 * setCommand. invokeAndWait runs work on the main thread, and getLock exposes the monitor it waits
 * on.
 */
package com.dalnobex.comicliveplayerwrapper;

import android.R;
import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.dalnobex.comicliveplayer.ComicLivePlayerListener;

import java.util.Properties;

import unnamed.AudioPlayer;
import unnamed.BaseActivity;
import unnamed.ComicActivity;
import unnamed.ComicPlayer;
import unnamed.PlayerHost;
import unnamed.SyncRunnable;

public class ComicLivePlayerWrapper implements PlayerHost {
	private BaseActivity midlet;
	private Thread thread;
	private Menu menu;
	private Activity activity;
	private Object lock = new Object();
	private Handler handler;
	private int screenHeight;
	private int screenWidth;
	private ComicPlayer player;
	private boolean header = false;

	public ComicLivePlayerWrapper(int width, int height, Activity act,
			ComicLivePlayerListener listener, boolean head) {
		// The handler and the thread both come from the main looper, so the thread check in
		// invokeAndWait matches the thread that runs posted tasks.
		handler = new Handler(Looper.getMainLooper());
		thread = Looper.getMainLooper().getThread();
		this.activity = act;
		this.header = head;
		// Must run before the ComicPlayer is built, because the player receives this midlet.
		this.midlet = createMidlet(act);
		this.screenHeight = height;
		this.screenWidth = width;
		player = new ComicPlayer(width, height, midlet, listener, head);

	}

	private BaseActivity createMidlet(Activity activity) {
		Properties properties = new Properties();

		// These static fields are overwritten by every new wrapper, so the last wrapper
		// constructed is the one they point to.
		BaseActivity.sharedActivity = activity;
		BaseActivity.sharedHolder = this;
		BaseActivity.sharedProperties = properties;

		BaseActivity mid = new ComicActivity();
		if (this.menu != null) {
			mid.setMenu(this.menu);
			this.menu = null;
		}
		return mid;
	}

	public void draw(Canvas canvas) {
		player.onDraw(canvas);
	}

	/**
	 * Synchronized on this wrapper, not on lock, so it only serialises concurrent fetchData calls.
	 */
	public synchronized byte[] fetchData(int group) {
		return player.getPage(group);
	}

	public int getBufferCount() {
		return player.cachedCount();
	}

	public int getBufferSize() {
		return player.getPreload();
	}

	public int getCurGroup() {
		return player.getCurrentPage();
	}

	public int getGroupCount() {
		return player.getPageCount();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Takes its result from the player's hasData, not from the header field.
	 */
	public boolean getHeader() {
		return player.hasData();
	}

	public BaseActivity getMIDlet() {
		return midlet;
	}

	// Resolves a dotted name such as "layout.main" through the nested classes of android.R.
	public int getResourceId(String name) {
		// For example, "layout.main" splits into layout and main: the loop picks the nested class
		// ending in "$layout", then reads the static int field main. A name with no dot is looked
		// up directly on R.
		String[] iDfy = name.split("\\.");
		Class clz = R.class;
		Class[] clss;
		int index = 0;
		while (index < iDfy.length) {
			Class clss2;
			String idfy = iDfy[index];
			if (index < iDfy.length - 1) {
				clss = clz.getDeclaredClasses();
				clss2 = null;
				for (int i = 0; i < clss.length; i++) {
					Class c = clss[i];
					// Matches on the "$" suffix, and the first match in getDeclaredClasses order
					// wins.
					if (c.getName().endsWith("$" + idfy)) {
						clss2 = c;
						break;
					}
				}
				if (clss2 == null)
					throw new RuntimeException("no class " + name + "(" + idfy
							+ ")" + " in " + clz.getName());
				++index;
				clz = clss2;
				continue;
			} else
				try {
					// getInt(null) reads a static field, and any lookup or access failure is
					// rethrown as a RuntimeException.
					return clz.getField(idfy).getInt(null);
				} catch (Exception ex) {
					throw new RuntimeException("no field " + idfy + " in "
							+ clz.getName());
				}
		}

		// Reached only when split returns an empty array, as for "." or "..", because trailing
		// empty strings are dropped.
		throw new RuntimeException("no resource " + name);

	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public boolean hasHotRect() {
		return player.hasSubtitle();
	}

	public View inflate(int id) {
		return activity.getLayoutInflater().inflate(id, null, false);
	}

	// Runs the task on the handler's thread and blocks until it signals the lock.
	public void invokeAndWait(Runnable run) {
		// On the main thread the task runs inline, since posting and then waiting would block the
		// looper that must run it.
		if (Thread.currentThread() == this.thread) {
			run.run();
		} else {
			SyncRunnable sync = new SyncRunnable(this, run);
			synchronized (this.lock) {
				// Posting while holding lock means a task that synchronizes on lock to notify
				// cannot do so until this thread is waiting.
				this.handler.post(sync);
				try {
					this.lock.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early, so the method can return before the task
					// has run.
					e.printStackTrace();
				}
			}
		}

	}

	public boolean isStarted() {
		return player.isRunning();
	}

	public boolean isThreadAlive() {
		return player.isWorkerRunning();
	}

	public int jumpGroup(int index) {
		return player.gotoPage(index);
	}

	/**
	 * The command codes are 1 for preStep, 2 for nextStep, 3 for preGroup and 4 for nextGroup;
	 * each method returns 1 whatever the player does.
	 */
	public int nextGroup() {
		player.setCommand(4);
		return 1;
	}

	public int nextStep() {
		player.setCommand(2);
		return 1;
	}

	public void pause() {
		player.resumeFromPause();
	}

	public void playerUpdate(AudioPlayer player2, String param, Object obj) {
		player.onStateChanged(player2, param, obj);
	}

	public int preGroup() {
		player.setCommand(3);
		return 1;
	}

	public int preStep() {
		player.setCommand(1);
		return 1;
	}

	public void restart() {
		player.resumeNow();
	}

	public void run() {
		player.run();

	}

	public void selectHotRect() {
		player.refreshEffect();
	}

	public void setBufferSize(int size) {
		player.setPreload(size);
	}

	public void setPlayerListener(ComicLivePlayerListener listener) {
		player.setListener(listener);
	}

	public void setSoundEnable(boolean flag) {
		player.setInteractive(flag);
	}

	public void setSoundVolume(int volume) {
		player.setVolumeLevel(volume);

	}

	public void setVibrateEnable(boolean flag) {
		player.setAutoplay(flag);
	}

	public void start() {
		player.start2();
	}

	public void stop() {
		player.close();

	}

	public void update() {
		player.onRelease();
	}

	/**
	 * Unlike restart(), which calls resumeNow, this overload opens the player at the given index.
	 */
	public void restart(int index) {
		player.open(index);
	}

	/**
	 * Gives holders of a wrapper, such as the SyncRunnable built in invokeAndWait, the monitor
	 * that invokeAndWait waits on.
	 */
	public static Object getLock(ComicLivePlayerWrapper player) {
		return player.lock;
	}
}
