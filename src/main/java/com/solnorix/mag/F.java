/*
 * Collects drawing helpers, substring extraction, frame-count timers and log output for a Vmag
 * instance. The draw methods reuse the shared src and dst Rect fields on every call, so they are
 * not meant to run concurrently on one instance. The timer pairs work as reset-then-poll: an Init
 * call zeroes a counter and later delayTimes calls count frames until a threshold is passed.
 */
package com.solnorix.mag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class F{
	// 部分常用静态变量的别名
	public final int HCENTER = 1;
	public final int VCENTER = 2;
	public final int LEFT = 4;
	public final int RIGHT = 8;
	public final int TOP = 16;
	public final int BOTTOM = 32;
	public final int KEYUP = 19;
	public final int KEYDOWN = 20;
	public final int KEYLEFT = 21;
	public final int KEYRIGHT = 22;
	public final int KEYFIRE = 23;
	public final int KEYBACK = 4;
	public final int KEYSOFT1 = 100;
	public final int KEYSOFT2 = 101;

	// 常用成员变量
	public int FontSIZE = 24;
	/**
	 * Computed once at construction, so changing FontSIZE later does not update FontH or LineH.
	 */
	public int FontH = this.FontSIZE;
	public int LineH = (this.FontH + 5);
	public int stopTimes = 0;

	/**
	 * Ten independent counters, so the flag used by the per-flag timer methods must be 0 to 9.
	 */
	public int[] DelayTimes = new int[10];

	public RectF mScratchRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
	public Rect src = new Rect();
	public Rect dst = new Rect();

	Vmag vmag = null;

	public F(Vmag vmag) {
		this.vmag = vmag;
	}

	public static void out(String s)
	{
	}

	public static void printlog(String printString){
	}

	/**
	 * Replaces the first remaining occurrence of s2 on each pass and rescans until none is left.
	 * For example, replace("a-b-c", "-", "+") gives "a+b-c" and then "a+b+c".
	 */
	public String replace(String s1, String s2, String repl){
		while (true)
		{
			if (s1.indexOf(s2) == -1){
				break;
			}
			s1 = s1.substring(0, s1.indexOf(s2)) + repl + s1.substring(s1.indexOf(s2) + s2.length());
		}
		return s1;
	}

	public void DrawRotatedImage(Canvas c, Bitmap mBitmapDraw, float src_x,
			float src_y, int dst_x, int dst_y, int w, int h, int angle) {
		if (mBitmapDraw == null) {
			out("DrawImage ERROR ");
			return;
		}
		// The scale factors make the bitmap w by h before rotation, so the rotated bitmap can be
		// larger than w by h.
		float sx = w / (float)mBitmapDraw.getWidth();
		float sy = h / (float)mBitmapDraw.getHeight();
		Matrix m = new Matrix();
		m.postScale(sx, sy);
		m.postRotate(angle);

		Bitmap bm = Bitmap.createBitmap(mBitmapDraw, 0, 0, mBitmapDraw.getWidth(), mBitmapDraw.getHeight(), m, true);
		this.src.left = dst_x;
		this.src.top = dst_y;

		this.src.right = (this.src.left + w);
		this.src.bottom = (this.src.top + h);

		// The dst field is filled from src_x/src_y and passed as the source rectangle within the
		// rotated bitmap, while the src field, built from dst_x/dst_y, is the canvas destination.
		this.dst.left = (int) src_x;
		this.dst.top = (int) src_y;
		this.dst.right = (this.dst.left + w);
		this.dst.bottom = (this.dst.top + h);

		c.drawBitmap(bm, this.dst, this.src, null);
	}

	public void DrawImage(Canvas c, Bitmap mBitmapDraw) {
		this.src.left = 0;
		this.src.top = 0;
		this.src.right = (0 + mBitmapDraw.getWidth());
		this.src.bottom = (0 + mBitmapDraw.getHeight());

		this.dst.left = 0;
		this.dst.top = 0;
		this.dst.right = mBitmapDraw.getWidth();
		this.dst.bottom = mBitmapDraw.getHeight();

		c.drawBitmap(mBitmapDraw, this.dst, this.src, null);
	}

	/**
	 * As in the other draw helpers, the field named dst holds the source region (src_x, src_y, w,
	 * h) and src holds the canvas target (dst_x, dst_y, w, h).
	 */
	public void drawImage(Canvas c, Bitmap mDrawImage, int dst_x, int dst_y,
			int src_x, int src_y, int w, int h) {
		this.src.left = dst_x;
		this.src.top = dst_y;

		this.src.right = (this.src.left + w);
		this.src.bottom = (this.src.top + h);

		this.dst.left = src_x;
		this.dst.top = src_y;
		this.dst.right = (src_x + w);
		this.dst.bottom = (src_y + h);

		c.drawBitmap(mDrawImage, this.dst, this.src, null);
	}

	public void drawImage(Canvas c, Bitmap mDrawImage, int dst_left, int dst_top, int dst_right,
			int dst_botm, int src_left, int src_top, int src_right, int src_bot) {
		this.src.left = dst_left;
		this.src.top = dst_top;

		this.src.right = dst_right;
		this.src.bottom = dst_botm;

		this.dst.left = src_left;
		this.dst.top = src_top;
		this.dst.right = src_right;
		this.dst.bottom = src_bot;

		c.drawBitmap(mDrawImage, this.dst, this.src, null);
	}

	public static void log2(String message) {
		String s = "log2========";
		Log.e(s, message);
	}

	public void InitDelayTimes() {
		this.stopTimes = 0;
	}

	/**
	 * Returns true on the call that pushes the count past times, then restarts. With times = 3,
	 * calls 1 to 3 return false, the 4th returns true, and the cycle repeats every 4 calls.
	 */
	public boolean delayTimes(int times) {
		this.stopTimes += 1;
		if (this.stopTimes > times) {
			this.stopTimes = 0;
			return true;
		}
		return false;
	}

	public void InitDelayTimes(int flag) {
		this.DelayTimes[flag] = 0;
	}

	public boolean delayTimes(int flag, int times) {
		this.DelayTimes[flag] += 1;
		if (this.DelayTimes[flag] > times) {
			this.DelayTimes[flag] = 0;
			return true;
		}
		return false;
	}

	/**
	 * right_x and right_y are added to the left corner, so they act as width and height.
	 */
	public void drawSquare(Canvas c, float left_x, float left_y,
			float right_x, float right_y, int color) {
		Paint p = new Paint();
		// Splits a packed 0xRRGGBB value by integer division. For 0x123456 (1193046), redGreen is
		// 4660, giving red 18 (0x12), green 52 (0x34) and blue 86 (0x56). Alpha is always opaque.
		int redGreen = color / 256;
		p.setARGB(255, redGreen / 256, redGreen % 256, color % 256);
		c.save();
		this.mScratchRect.set(left_x, left_y, right_x + left_x, right_y + left_y);
		c.drawRect(this.mScratchRect, p);
		c.restore();
	}

	/**
	 * Searches upper-cased copies but cuts the text from the original response, keeping its case.
	 */
	public String getString(String response, String start, String end,
			boolean IgnoreCase) {
		if (!IgnoreCase) {
			return getString(response, start, end);
		}
		try {
			String upper = response.toUpperCase();
			String upperStart = start.toUpperCase();
			int begin = upper.indexOf(upperStart);
			int last = upper.indexOf(end.toUpperCase(), begin + upperStart.length());
			// Empty string means a marker was not found; null means an exception, such as a null
			// argument, was caught.
			if ((begin == -1) || (last == -1)) {
				return "";
			}
			return response.substring(begin + upperStart.length(), last);
		} catch (Exception e) {
			out("getString ERROR ");
		}
		return null;
	}

	/**
	 * Returns the text between the first start marker and the first end marker after it. For
	 * example, ("x<b>hi</b>", "<b>", "</b>") gives "hi".
	 */
	public String getString(String response, String start, String end) {
		try {
			int begin = response.indexOf(start);
			int last = response.indexOf(end, begin + start.length());
			if ((begin == -1) || (last == -1)) {
				return "";
			}
			return response.substring(begin + start.length(), last);
		} catch (Exception e) {
			out("getString ERROR ");
		}
		return null;
	}

	/**
	 * Begins at a fixed index instead of a marker and returns null, not "", when end is absent.
	 */
	public String getString(String response, int start, String end) {
		int last = response.indexOf(end, start);
		if (last != -1) {
			return response.substring(start, last);
		}
		return null;
	}

	public static void println(String s) {
		Log.e("kang===:", s);
	}

	public static void printTime(String s) {
		Log.e("Time===:", s);
	}

	public static void log1(String msg) {
	}

	/**
	 * Appends str to a log text file in a vivalog folder on external storage, only when the
	 * storage state is "mounted". The first write to a new file has no leading newline; later
	 * writes start with "\n", so entries end up one per line.
	 */
	public static void SavedToText(String str) {
		String state = Environment.getExternalStorageState();
		if ("mounted".equals(state)) {
			String path = Environment.getExternalStorageDirectory()
					+ "/vivalog";
			File filePath = new File(path);
			if (!filePath.exists()) {
				filePath.mkdir();
			}
			File file = new File(path + "/vivalog.txt");
			OutputStreamWriter osw = null;
			try {
				if (!file.exists()) {
					file.createNewFile();
					osw = new OutputStreamWriter(
							new FileOutputStream(file), "utf-8");
					osw.write(str);
					osw.close();
				} else {
					osw = new OutputStreamWriter(
							new FileOutputStream(file, true), "utf-8");
					osw.write("\n" + str);
					osw.flush();
					osw.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Covers the exception path; on success the writer is closed a second time here as
				// well.
				if (osw != null) {
					try {
						osw.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			log1("没有SD卡！");
		}
	}

	/**
	 * Returns the file's lines joined with no separator. If the file does not exist, an empty one
	 * is created and a marker string is returned. An exception is shown in a Toast and its text is
	 * returned in place of the content.
	 */
	private String readFromFile(Context context) {
		String ret = "";
		String state = Environment.getExternalStorageState();
		if ("mounted".equals(state)) {
			String path = Environment.getExternalStorageDirectory()
					+ "/eryaApp";
			File filePath = new File(path);
			if (!filePath.exists()) {
				filePath.mkdir();
			}
			File file = new File(path + "/eryaShoppingList.txt");
			InputStream inputStream = null;
			BufferedReader bread = null;
			try {
				if (file.exists()) {
					inputStream = new BufferedInputStream(
							new FileInputStream(file));
					bread = new BufferedReader(
							new InputStreamReader(inputStream, "UTF-8"));
					String line = "";
					while ((line = bread.readLine()) != null) {
						ret = ret + line;
					}
					bread.close();
					inputStream.close();
				} else {
					file.createNewFile();
					ret = "No File error ";
				}
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), 1).show();
				ret = e.toString();
			} finally {
				try {
					if (bread != null) {
						bread.close();
					} else if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(context, "未发现SD卡！", 1).show();
			ret = "SD Card error";
		}

		return ret;
	}
}
