/*
 * Holds the state of one magazine page: an ESSA file engine for the page's file, the list of
 * drawable zine elements in veZine, the selected button and whether an action is running. Taps go
 * through pointRelease. The first tap inside a button's rectangle selects it, and setButtonType
 * loads that button's background from the file. A second tap on the same button switches to action
 * mode. actionButton dispatches on the button's command: a picture replaces veZine with a single
 * image, and a video builds a ZineVideo for the file region. Audio loads bytes into MusicPlayer, a
 * jump reads a new page id, and text opens MagText. Several fields are static and so shared by
 * every Page.
 */
package com.solnorix.mag;

import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaPlayer;

import com.solnorix.Zengine.ESSAFileEngine;
import com.solnorix.Zengine.MusicPlayer;
import com.solnorix.mag.ui.Zine;
import com.solnorix.mag.ui.ZineButton;
import com.solnorix.mag.ui.ZineColor;
import com.solnorix.mag.ui.ZineFather;
import com.solnorix.mag.ui.ZineImage;
import com.solnorix.mag.ui.ZineInfo;
import com.solnorix.mag.ui.ZineListener;
import com.solnorix.mag.ui.ZineMusic;
import com.solnorix.mag.ui.ZineResource;
import com.solnorix.mag.ui.ZineVideo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class Page {

	public final static int Type_Header = 100;
	public final static int Type_Index = 101;
	public final static int Type_VmagPge = 102;

	public final static int Type_Catalog = 6101;
	public final static int TYPE_Catalog_ReadAhead = 6102;

	public final static int Type_VmagActionContent = 103;

	public final static int Type_VmagPage = 104;

	public final static int Type_VmagPage_Image = 105;

	public final static int Type_VmagPage_Text = 106;

	public int skipPageType = 0;

	public final static int Get_PartContent = 97;

	public final static int Vmag_type = 98;

	public final static int First_Request = 99;

	/**
	 * Static and so shared by all pages; both constructors set it to false.
	 */
	public static boolean isPageRL = true;

	int pageN = 0;

	boolean isAction = false;

	int buttonIndex = 0;

	ZineResource iBackground;
	ZineMusic iBackgroundMusic;
	ZineColor iBackgroundColor;

	String filePath;
	String fileName;

	/**
	 * While true, pointRelease and keyReleased return at once; both constructors set it to true.
	 */
	boolean isLo = true;

	Zine zine = null;
	public ESSAFileEngine essa = null;

	Vector veZine = null;
	ZineFather fther = null;

	int[][] movePageWH = { { 240, 320, 50, 70 },
			{ 240, 320, 93, 248 }, { 190, 320, 92, 320 },
			{ 100, 320, 78, 320 }, { 31, 320, 27, 320 } };

	int keyCode = 0;

	public Page(String filePath, Vmag1 vmag) {

		this.filePath = filePath;
		this.vmag = vmag;
		isPageRL = false;
		essa = new ESSAFileEngine(this.filePath);
		isLo = true;
	}

	/**
	 * These statics are shared by every Page, so setPrevPage and setNextPage on any instance
	 * overwrite the values seen by all of them.
	 */
	public static int pageNumTime;
	public static int iPrevPage = -1;
	public static int iNextPage = -1;
	public static int maxTime = 30;
	public static int showPage = 0;

	public Page(String filePath, Vmag1 vmag, int pageN) {
		this.pageN = pageN;
		this.filePath = filePath;
		this.vmag = vmag;
		isPageRL = false;
		essa = new ESSAFileEngine(this.filePath);
		isLo = true;
	}

	public boolean getAction() {
		return isAction;
	}
	
	/**
	 * Current page id: init sets it from the zine's first page id, and a jump action overwrites it
	 * with the id read from the file.
	 */
	int noncePage = 0;
	int firstPage = 0;

	boolean isInitOk = false;

	private ZineInfo zineInfo = null;

	/**
	 * With no zine, this returns true and does nothing. With a zine but no zineInfo, it drops the
	 * zine and reports failure. Otherwise it copies the first page id, file name and path out of
	 * zineInfo.
	 */
	public boolean init() {
		if (zine != null) {
			if (zine.zineInfo != null) {
				zineInfo = zine.zineInfo;
				noncePage = zineInfo.iFirstPageId;
				firstPage = noncePage;
				fileName = zineInfo.fileName;
				filePath = zineInfo.filePath;
			} else {
				isInitOk = false;
				zine = null;
				return false;
			}
		}
		return true;
	}

	private boolean isMusic = false;

	/**
	 * Paints in two passes so elements of type 9003 sit beneath all others. The shared fther field
	 * is left pointing at the last painted element, which getShowText and the key and touch
	 * handlers later read. Any exception stops painting silently.
	 */
	public void paint1(Canvas canvas) {
		System.out.println("-----");

		if (veZine != null) {

			try {
				// elements of type 9003 are painted first, everything else on top
				int sIndex = 0;
				for (; sIndex < veZine.size(); sIndex++) {
					fther = (ZineFather) veZine.elementAt(sIndex);
					if (fther.getType() == 9003) {
						fther.paint(canvas);
					}
				}
				for (int s = 0; s < veZine.size(); s++) {
					fther = (ZineFather) veZine.elementAt(s);
					if (fther.getType() != 9003) {
						fther.paint(canvas);
					}
				}
			} catch (Exception e) {
			}
		}
	}


	public boolean outRect(int fcx, int fcy) {
		if (isAction) {
			if (fther != null) {
				switch (fther.getType()) {
				}
			}
		}

		return false;
	}

	public void pointRelease(int fcx, int fcy) {
		if (isLo)
			return;

		F.out("isAction" + isAction);
		if (!isAction) {
			if (zine != null) {
				int count = zine.getButtonSize();
				if (count > 0) {
					for (int i = 0; i < zine.buttonRect.size(); i++) {

						int[] temp = (int[]) zine.buttonRect.elementAt(i);
						// Each rectangle is {left, top, right, bottom} and the bounds are strict:
						// with {10,20,110,60}, a release at (10,30) misses because fcx must exceed
						// 10.
						if (fcx > temp[0] && fcx < temp[2] && fcy > temp[1]
								&& fcy < temp[3]) {
							// Two-step selection: a release on a button other than the selected
							// one only selects and redraws it; a release on the already selected
							// one enters action mode.
							if (buttonIndex == i) {
								isAction = true;
								start();
								break;
							} else {
								buttonIndex = i;
								setButtonType(buttonIndex);
								break;
							}
						}
					}
				}
			}
		} else {

			if (fther != null) {
				switch (fther.getType()) {
				}
			}
		}

	}

	/**
	 * True only when the element fther last pointed at has the AC_TEXT type.
	 */
	public boolean getShowText() {
		if (fther != null) {
			if (fther.getType() == AC_TEXT) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only a picture element in action mode receives the key; URL and call types are consumed with
	 * no effect.
	 */
	public void keyReleased(int keyC) {
		if (isLo) {
			return;
		}
		keyCode = 0;
		if (isAction) {
			if (fther != null) {
				switch (fther.getType()) {
				case AC_URL:
				case AC_VIVACALL:
					break;
				case AC_PICTURE:
					((ZineImage) fther).keyReleased(keyC);
					break;
				}
			}
		}

	}

	public final int AC_PICTURE = 8002;

	public final int AC_VIDEO = 8003;

	public final int AC_AUDIO = 8004;

	public final int AC_CSRTOON = 8005;

	public final int AC_FLASH = 8006;

	public final int AC_URL = 8011;

	public final int AC_URL_SYSTEM = 8012;

	public final int AC_CALL = 8021;

	public final int AC_VIVACALL = 8022;

	public final int AC_HTTP_GET = 8031;

	public final int AC_JUMP = 8101;

	public final int AC_UP = 8102;

	public final int AC_DOWN = 8103;

	public static final int AC_TEXT = 8001;
	public Vmag1 vmag = null;

	/**
	 * A null button just ends action mode. A failed resource lookup returns early and leaves
	 * isAction unchanged. The picture and video paths replace veZine, so the page's earlier
	 * elements are no longer painted.
	 */
	public void actionButton(ZineButton baBtn) {
		if (baBtn == null) {
			isAction = false;
			return;
		}

		int tempActionCmd = baBtn.getActionCmd();
		switch (tempActionCmd) {
		case AC_PICTURE:
			ZineResource re = zine.getZineCommandR_A(baBtn.getActionResId(),
					zine.getHashtable(), filePath, true);
			if (re == null)
				return;
			if (veZine != null) {
				veZine.removeAllElements();
				veZine = null;
			}

			veZine = new Vector();

			System.out.println("Action ====Morry==" + Runtime.getRuntime().freeMemory()
					/ 1024);
			ZineImage image = new ZineImage();
			image.setType(AC_PICTURE);
			image.setImg(re.getByte());
			System.gc();
			veZine.addElement(image);
			break;
		case AC_VIDEO:

			re = null;
			// The hashtable entry for the button's resource id is an int array: [0] selects the
			// format in the switch below and [1] is the resource id passed on to getZineCommandR.
			int[] videoRe = (int[]) zine.getHashtable().get(
					new Integer(baBtn.getActionResId()));

			re = zine.getZineCommandR(videoRe[1], zine.getHashtable(),
					filePath, false);
			if (re == null) {
				return;
			}

			ZineVideo video = null;

			// Code 4000 plays as video/3gpp and code 4001 as video/mpeg, both over the file region
			// given by the resource offset and size; code 4002 leaves action mode without touching
			// veZine.
			switch (videoRe[0]) {
			case 4000:
				System.out.println("zineOFF===---===" + re.getOffset());
				System.out.println("zineR===---===" + re.getSize());
				video = new ZineVideo(this, filePath, re.getOffset(),
						re.getSize(), "video/3gpp");
				break;
			case 4001:
				video = new ZineVideo(this, filePath, re.getOffset(),
						re.getSize(), "video/mpeg");
				break;
			case 4002:

				isAction = false;
				return;
			}

			if (veZine != null) {
				veZine = null;
			}

			veZine = new Vector();
			veZine.addElement(video);

			start();
			break;
		case AC_AUDIO:

			// Entry [2] and [3] are the offset and length handed to getArrayByte. Only format 3000
			// with a length from 1 to 102399 bytes is loaded, because 100*1024 is 102400 and the
			// test is strict.
			int[] videoR = (int[]) zine.getHashtable().get(
					new Integer(baBtn.getActionResId()));
			re = zine.getZineCommandR(videoR[1], zine.getHashtable(),
					filePath, true);

			if (re == null)
				return;
			if (videoR[0] == 3000) {
				if (videoR[3] > 0) {
					if (videoR[3] < 100 * 1024) {
						MusicPlayer.isMusic = essa.getArrayByte(
								essa.readFilePath(), videoR[2], videoR[3]);
						new ZineMusic().run();
						isMusic = true;
					}

				}
			}

			isAction = false;
			break;
		case AC_JUMP:
			buttonIndex = 0;
			// The target page id is the first two bytes of the resource, decoded by getInt2;
			// buttonIndex returns to 0 so the first button is selected on the new page.
			byte[] header = new byte[2];
			try {
				re = zine.getZineCommandR(baBtn.getActionResId(),
						zine.getHashtable(), filePath, true);
				if (re == null) {
					return;
				}
				re.getIn().read(header);
				noncePage = zine.getInt2(header);
				isAction = false;
				start();
			} catch (IOException e) {
				e.printStackTrace();
			}

			break;
		case AC_TEXT:
			int[] textRe = (int[]) zine.getHashtable().get(
					new Integer(baBtn.getActionResId()));
			re = zine.getZineCommandR(textRe[1], zine.getHashtable(), filePath,
					true);
			if (re == null)
				return;
			
			// The whole resource is read in a single read call into a buffer of getSize bytes.
			byte[] textByte = new byte[re.getSize()];
			try {
				re.getIn().read(textByte);
			} catch (IOException e) {
				System.out.println("actionButtonErr===" + e.toString());
				return;
			}

			// Only formats 1000 and 1200 open the MagText screen, with the bytes decoded as UTF-8
			// in the "textC" extra; the other listed formats just leave action mode.
			switch (textRe[0]) {

			case 1000:
			case 1200:
				isAction = false;

				Intent intent = new Intent(this.vmag.cont, MagText.class);
				try {
					String message = new String(textByte, "UTF-8");
					intent.putExtra("textC", message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				this.vmag.cont.startActivity(intent);

				break;
			case 1100:
				isAction = false;
				break;
			case 1110:
				isAction = false;
				break;
			case 1400:
				isAction = false;
				break;
			case 1410:
				isAction = false;
				break;
			}
			break;
		default:

			isAction = false;
			break;
		}

	}


	/**
	 * pos counts only elements of type 6011. With veZine types [6011, 9003, 6011], pos 1 returns
	 * the third element and pos 2 returns null.
	 */
	public ZineButton getButton(int pos) {
		if (veZine != null) {
			int a = 0;
			for (int i = 0; i < veZine.size(); i++) {
				ZineFather f = (ZineFather) veZine.elementAt(i);
				if (f.getType() == 6011) {
					ZineButton button = (ZineButton) f;
					if (a == pos) {
						return button;
					} else {
						a++;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Walks the type-6011 elements in order. The one at pos gets its backgrounds loaded from the
	 * file and is marked for drawing; every other button has its color, image and music cleared
	 * and is hidden. Only one button shows a highlight at a time.
	 */
	public void setButtonType(int pos) {
		if (veZine != null) {

			int a = 0;
			for (int i = 0; i < veZine.size(); i++) {

				ZineFather f = (ZineFather) veZine.elementAt(i);
				if (f.getType() == 6011) {
					ZineButton button = (ZineButton) f;
					if (a == pos) {

						// Each background entry is {type, ?, offset, length}; the loop stops at
						// the first entry whose length is zero or less.
						for (int s = 0; s < button.veBackground.size(); s++) {
							int[] is = (int[]) button.veBackground.elementAt(s);
							if (is[3] <= 0) {
								break;
							}
							ByteArrayInputStream insStream = essa.getArrayByte(
									essa.readFile(), is[2], is[3]);
							switch (is[0]) {
							// Four bytes are read, but only the first three become the color
							// components.
							case 9000:
								byte[] b = new byte[4];

								if (insStream != null) {
									try {
										insStream.read(b);
									} catch (IOException e2) {
										e2.printStackTrace();
									}
									ZineColor color = new ZineColor(b[0], b[1],
											b[2]);
									button
											.setButtonType(9000);
									button.setBackgroundColor(color);
								}
								break;
							// The two bytes read are a resource id, and `is` is replaced by that
							// id's hashtable entry, so the offset and length used next belong to
							// the referenced resource.
							case 9001:
								byte[] numBuffer = new byte[2];

								try {
									insStream.read(numBuffer);
									is = (int[]) zine.ht.get(new Integer(zine.getInt2(numBuffer)));
								} catch (IOException e2) {
									e2.printStackTrace();
								}
								if (is[3] > 0) {

									ByteArrayInputStream musicStream = essa.getArrayByte(essa.readFile(),
											is[2], is[3]);

									// Type 2001 ends as button type 2001, and types 2002 and 2004
									// both end as 2004 after the image is attached; types 2003 and
									// 2005 to 2007 set -1.
									switch (is[0]) {
									case 2001:

										ZineResource res = null;
										if (musicStream != null) {
											res = new ZineResource();
											res.setIn(musicStream);
										}
										if (res != null) {
											button
													.setButtonType(2001);
											button.setBackgroundImg(res);
										}
										button
												.setButtonType(2001);
										break;
									case 2002:
									case 2004:

										res = null;
										if (musicStream != null) {
											res = new ZineResource();
											res.setIn(musicStream);
										}
										if (res != null) {
											button
													.setButtonType(2002);
											button.setBackgroundImg(res);
										}
										button
												.setButtonType(2004);
										break;
									case 2003:
									case 2005:
									case 2006:
									case 2007:
										button.setButtonType(-1);
										break;
									}
								}

								break;
							}

							// Each entry's stream is closed before moving to the next background
							// entry.
							try {
								if (insStream != null) {
									insStream.close();
								}
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						button.setDraw(true);

					} else {

						button.setBackgroundColor(null);
						button.setBackgroundImg(null);
						button.setBackgroundMusic(null);
						button.setDraw(false);
					}
					// The button is written back at its original index so veZine keeps its order.
					veZine.setElementAt(button, i);
					a++;
				}
			}
		}

	}

	public void setPrevPage(int prevPage) {

		iPrevPage = prevPage;
	}

	public void setNextPage(int nextPage) {
		iNextPage = nextPage;
	}

	public void setBackgroundColor(ZineColor color) {
		iBackgroundColor = color;
	}

	public void setResource(ZineResource ri) {
		iBackground = ri;
	}

	public void setMusic(ZineMusic msic) {
		iBackgroundMusic = msic;
	}


	private ZineListener zineLitener = null;

	/**
	 * Stores the listener and then calls start, so assigning a listener also starts the page.
	 */
	public void setZineLitener(ZineListener zp) {
		zineLitener = zp;
		start();
	}

	public Thread thread = null;

	public void start() {

	}

	private MediaPlayer player = null;
	boolean isThreadOver = false;

	public void playPageSound() {

	}

}
