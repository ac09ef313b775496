package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.Log;

import com.dalnobex.comicliveplayer.ComicLivePlayerListener;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The comic-live engine. A comic is a run of groups (pages), each shown step by step. Its head
 * (fetchHeadData) is a PageDecoder header whose int at 12 is the group count; each group
 * (fetchData) is four length-prefixed blocks (int32 little-endian length, then the bytes): the
 * PageDecoder header (int at 12: step count), the table (8-byte entries: step i's picture, then
 * an optional sound clip), the image info (bytes 6-7 FF and the key, short at 0x0C: step count)
 * and the extra data the table points into. A worker fetches the current group and the preload
 * count after it; onDraw shows the current step's picture scaled to fit.
 */
public class ComicPlayer implements Runnable, PlayerListener {
	/** notifyError codes: the data could not be read; scrambled data needs a key not granted. */
	public static final int ERROR_DATA = 1, ERROR_NO_LICENCE = 2;
	private static final String TAG = "ComicPlayer";
	private static final int VOLUME = 0;

	private final int width;
	private final int height;
	private final Activity activity;
	private ComicLivePlayerListener listener;
	private final boolean head;
	private final Map<Integer, byte[]> cache = new HashMap<>();
	private int preload = 2;
	private int pageCount = -1;
	private int currentPage;
	private int step;
	private volatile boolean running;
	private boolean paused;
	private boolean downloadReported;
	private Thread worker;

	private boolean soundOn;
	private boolean vibrate;
	private int volume = 100;
	private SoundPlayer sound;
	/** The group whose clip waits for its data, or -1: the first group's plays at the start. */
	private int soundGroup;

	private PageDecoder decoder;
	private int decodedPage = -1;
	private int stepCount;
	private Bitmap picture;
	private int pictureStep = -1;

	public ComicPlayer(int width, int height, BaseActivity midlet, ComicLivePlayerListener listener, boolean head) {
		this.width = width;
		this.height = height;
		this.activity = midlet.getActivity();
		this.listener = listener;
		this.head = head;
	}

	public void setListener(ComicLivePlayerListener listener) {
		this.listener = listener;
	}

	/** Starts the worker. */
	public synchronized void start2() {
		if (running) {
			return;
		}
		running = true;
		worker = new Thread(this, "comic-live");
		worker.start();
	}

	/** The worker: fetches the head, then keeps the current group and those after it cached. */
	@Override
	public void run() {
		try {
			if (head && pageCount < 0) {
				listener.requestingData();
				byte[] headData = listener.fetchHeadData(0, VOLUME);
				listener.requestedData();
				if (headData == null || headData.length < 24) {
					fail();
					return;
				}
				synchronized (this) {
					pageCount = ByteReader2.readInt32At(headData, 12);
				}
			}
			while (running) {
				int want;
				synchronized (this) {
					if (worker != Thread.currentThread()) {
						return;
					}
					want = nextMissing();
					if (want < 0) {
						wait();
						continue;
					}
				}
				listener.requestingData();
				byte[] data = listener.fetchData(want, VOLUME);
				listener.requestedData();
				synchronized (this) {
					if (worker != Thread.currentThread()) {
						return;
					}
					if (data == null || data.length == 0) {
						if (head) {
							fail();
							return;
						}
						// without a head, the first group that is not there ends the comic
						pageCount = want;
						if (currentPage >= pageCount) {
							currentPage = Math.max(0, pageCount - 1);
							listener.playerEnd();
						}
					} else {
						cache.put(want, data);
						playSound();
					}
					if (pageCount >= 0 && !downloadReported && cache.size() >= pageCount) {
						downloadReported = true;
						listener.notifyDownloadComplete(true);
					}
				}
			}
		} catch (InterruptedException e) {
			running = false;
		}
	}

	private void fail() {
		running = false;
		listener.notifyDownloadComplete(false);
		listener.notifyError(ERROR_DATA);
	}

	/** The first group from the current one on, within the preload count, not yet cached. */
	private int nextMissing() {
		for (int page = currentPage; page <= currentPage + preload; page++) {
			if ((pageCount < 0 || page < pageCount) && !cache.containsKey(page)) {
				return page;
			}
		}
		return -1;
	}

	/** Draws the current step's picture, scaled to fit and centred on black. */
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		Bitmap bitmap;
		synchronized (this) {
			bitmap = currentPicture();
		}
		if (bitmap == null) {
			return;
		}
		int w = canvas.getWidth() > 0 ? canvas.getWidth() : width;
		int h = canvas.getHeight() > 0 ? canvas.getHeight() : height;
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		int dw = Math.round(bitmap.getWidth() * scale);
		int dh = Math.round(bitmap.getHeight() * scale);
		canvas.drawBitmap(bitmap, null, new Rect((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2), null);
	}

	private Bitmap currentPicture() {
		if (!decodeGroup(currentPage)) {
			return null;
		}
		if (step < 0 || step >= stepCount) {
			step = Math.max(0, stepCount - 1);
		}
		if (pictureStep != step) {
			int[] entry = decoder.getTableEntry(step);
			picture = entry[1] > 0 ? BitmapFactory.decodeByteArray(decoder.getExtraData(), entry[0], entry[1]) : null;
			pictureStep = step;
		}
		return picture;
	}

	/** Decodes a cached group with PageDecoder; false while it is not there or cannot be read. */
	private boolean decodeGroup(int page) {
		if (decodedPage == page) {
			return true;
		}
		byte[] data = cache.get(page);
		if (data == null) {
			return false;
		}
		byte[][] blocks = new byte[4][];
		int offset = 0;
		for (int i = 0; i < 4; i++) {
			int length = offset + 4 <= data.length ? ByteReader2.readInt32At(data, offset) : -1;
			if (length < 0 || length > data.length - offset - 4) {
				cache.remove(page);
				listener.notifyError(ERROR_DATA);
				return false;
			}
			blocks[i] = new byte[length];
			System.arraycopy(data, offset + 4, blocks[i], 0, length);
			offset += 4 + length;
		}
		PageDecoder pageDecoder = new PageDecoder();
		byte[] info = blocks[2];
		// FF at 6 marks scrambled data; a key PageDecoder does not hold needs the content key
		if (info.length > 7 && (info[6] & 0xFF) == 0xFF && !pageDecoder.checkKey(info)
				&& listener.getCEKey(info[7] & 0xFF) == null) {
			cache.remove(page);
			listener.notifyError(ERROR_NO_LICENCE);
			return false;
		}
		pageDecoder.load(blocks[0], blocks[1], info, blocks[3], width, height);
		decoder = pageDecoder;
		decodedPage = page;
		stepCount = pageDecoder.getFaceMaxNum();
		pictureStep = -1;
		return true;
	}

	public synchronized byte[] getPage(int group) {
		return cache.get(group);
	}

	public synchronized int cachedCount() {
		return cache.size();
	}

	public int getPreload() {
		return preload;
	}

	public synchronized void setPreload(int preload) {
		this.preload = preload;
		notifyAll();
	}

	public synchronized int getCurrentPage() {
		return currentPage;
	}

	/** The group count, or -1 while it is not known. */
	public synchronized int getPageCount() {
		return pageCount;
	}

	/** Whether the comic's head (its group count) is in. */
	public synchronized boolean hasData() {
		return pageCount >= 0;
	}

	/** Whether the current group has a hot rect: bit 0 of its header flags. */
	public synchronized boolean hasSubtitle() {
		return decodeGroup(currentPage) && (decoder.getFlags() & 1) != 0;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isWorkerRunning() {
		return worker != null && worker.isAlive();
	}

	/** Jumps to a group; -1 when there is no such group. */
	public synchronized int gotoPage(int page) {
		if (page < 0 || (pageCount >= 0 && page >= pageCount)) {
			return -1;
		}
		showGroup(page, 0);
		return page;
	}

	/** 1 previous step, 2 next step, 3 previous group, 4 next group. */
	public synchronized void setCommand(int command) {
		if (paused) {
			return;
		}
		boolean known = decodeGroup(currentPage);
		switch (command) {
		case 1:
			if (step > 0) {
				step--;
			} else if (currentPage > 0) {
				showGroup(currentPage - 1, Integer.MAX_VALUE);
			}
			break;
		case 2:
			if (known && step + 1 < stepCount) {
				step++;
			} else {
				nextGroup();
			}
			break;
		case 3:
			if (currentPage > 0) {
				showGroup(currentPage - 1, 0);
			}
			break;
		case 4:
			nextGroup();
			break;
		default:
			break;
		}
	}

	private void nextGroup() {
		if (pageCount >= 0 && currentPage + 1 >= pageCount) {
			listener.playerEnd();
		} else {
			showGroup(currentPage + 1, 0);
		}
	}

	/** Opens a group at a step (past the last: its last step), with its sound and a buzz. */
	private void showGroup(int page, int atStep) {
		currentPage = page;
		step = atStep;
		stopSound();
		if (vibrate && activity != null) {
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
		}
		soundGroup = page;
		playSound();
		notifyAll();
	}

	/** Plays the current group's clip, if it waits for one, once the group's data is in. */
	private void playSound() {
		if (soundOn && soundGroup == currentPage && cache.containsKey(currentPage)) {
			soundGroup = -1;
			int[] clip = decodeGroup(currentPage) ? decoder.getTableEntry(stepCount) : new int[2];
			if (clip[1] > 0) {
				sound = new SoundPlayer(activity, new ByteArrayInputStream(decoder.getExtraData(), clip[0], clip[1]), "group" + currentPage);
				sound.addListener(this);
				applyVolume();
				sound.play();
				Log.i(TAG, "sound of group " + (currentPage + 1) + " playing");
			}
		}
	}

	private void stopSound() {
		if (sound != null) {
			sound.release();
			sound = null;
		}
	}

	private void applyVolume() {
		if (sound != null && sound.player != null) {
			sound.player.setVolume(volume / 100f, volume / 100f);
		}
	}

	/** A clip that played out is let go. */
	@Override
	public synchronized void onStateChanged(AudioPlayer player, String type, Object arg) {
		Log.i(TAG, "sound " + type);
		if ("stopped".equals(type) && player == sound) {
			stopSound();
		}
	}

	/** Pauses: the sound stops and commands wait until resumeNow. */
	public synchronized void resumeFromPause() {
		paused = true;
		if (sound != null) {
			sound.pause();
		}
	}

	public synchronized void resumeNow() {
		paused = false;
		if (sound != null) {
			sound.play();
		}
	}

	/** Shows the current group's picture again; a hot rect is drawn with the picture itself. */
	public synchronized void refreshEffect() {
		pictureStep = -1;
	}

	/** Sound on or off; off stops the clip that plays. */
	public synchronized void setInteractive(boolean on) {
		soundOn = on;
		if (!on) {
			stopSound();
		}
	}

	/** Volume, 0 to 100. */
	public synchronized void setVolumeLevel(int level) {
		volume = Math.max(0, Math.min(100, level));
		applyVolume();
	}

	/** Vibration on or off: a short buzz when a group opens. */
	public synchronized void setAutoplay(boolean on) {
		vibrate = on;
	}

	/** Lets go of the groups before the current one. */
	public synchronized void onRelease() {
		for (Iterator<Integer> it = cache.keySet().iterator(); it.hasNext(); ) {
			if (it.next() < currentPage) {
				it.remove();
			}
		}
	}

	/** Starts again at a group. */
	public synchronized void open(int index) {
		cache.clear();
		decodedPage = -1;
		downloadReported = false;
		showGroup(Math.max(0, index), 0);
		start2();
	}

	/** Stops the worker and the sound. */
	public synchronized void close() {
		running = false;
		stopSound();
		notifyAll();
	}
}
