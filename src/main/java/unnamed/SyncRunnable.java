/*
 * Runs the target while holding the wrapper's lock object, then calls notify on that lock so that
 * one waiting thread can continue after the target has finished.
 */
package unnamed;

import com.dalnobex.comicliveplayerwrapper.ComicLivePlayerWrapper;

/**同步执行指定runnable**/
public class SyncRunnable implements Runnable {
	final Runnable target;
	final ComicLivePlayerWrapper wrapper;

	public SyncRunnable(ComicLivePlayerWrapper wrapper, Runnable target) {
		this.wrapper = wrapper;
		this.target = target;
	}

	@Override
	public void run() {
		synchronized (ComicLivePlayerWrapper.getLock(this.wrapper)) {
			this.target.run();
			// notify must be called inside the synchronized block because Object.notify requires
			// owning the monitor.
			ComicLivePlayerWrapper.getLock(this.wrapper).notify();
		}
	}
}
