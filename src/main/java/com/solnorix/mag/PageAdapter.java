/*
 * Builds and drives the page views of a paged magazine reader, one prebuilt RelativeLayout per
 * page, and loads each page's content in stages: a page record (tag 104), then its image (tag
 * 105), then optionally its text (tag 106). A selection listener on the host `Vmag1` calls
 * requestPage1, which takes data from the local cache directory, the temp file or a
 * `dataO.pageData` request. Results come back through setPageData, which writes each stage to the
 * cache and chains to the next stage. getZineV parses the page record and fills in the page view's
 * image and text descriptors used by later stages. Fields such as currentPage, showPage, pageNum
 * and isL_R are shared between the listener, requestPage1 and n_p_Page, so their update order
 * matters.
 */
package com.solnorix.mag;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.huawei.ireader.utils.FileEngine;
import com.solnorix.mag.ui.ZineButton;
import com.solnorix.mag.ui.ZineInfo;
import com.solnorix.mag.ui.ZinePageImage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class PageAdapter extends BaseAdapter {
	Vmag1 vmag = null;
	private ZineInfo zineInfo = null;
	public int iPrevPage = -1;
	public int iNoncePage = -1;
	public int iNextPage = -1;
	/**
	 * One root layout per page, indexed by page number. Child 0 is a black container whose child 0
	 * is the page's PageScrollView, which is the path getSV walks.
	 */
	private ArrayList<RelativeLayout> ps = null;
	private final int RELOAD_BUFFER = 2;
	public int pageNum = 0;// 非0时，下一次选中事件改为跳转到该页
	public int currentPage = 0;// 当前页
	int contentViewTop = 0;
	public static int showPage;// 显示当前页
	int scrollOffset = 0;
	public boolean isFileRight = true;
	/**
	 * Prefetch direction: true makes n_p_Page load showPage + 1, false makes it load showPage - 1.
	 */
	boolean isL_R = true;
	/**
	 * Set by getZineV from the last image record parsed and read in case 105 to pick the decoder,
	 * so a page's record must be parsed before its image bytes arrive.
	 */
	boolean isWebP = false;
	Vector<Integer> veWaiting = null;

	private AsyncTask taskLoader;
	/**
	 * Cache directory returned by getSDPath; it is emptied when the adapter is constructed.
	 */
	String filePath = null;
	public AdapterView.OnItemSelectedListener itemSL = null;
	int scrollY = 0;
	public float maxScrollY = -20;
	boolean isok = true;
	RelativeLayout rl;

	/**
	 * Builds every page view and registers the selection listener before getSDPath wipes the
	 * cache, so each new adapter starts with no cached page files.
	 */
	public PageAdapter(Vmag1 vmag, int currentPage) {
		this.vmag = vmag;
		this.currentPage = currentPage;
		this.showPage = currentPage;
		ps = new ArrayList<RelativeLayout>();
		F.println("pageCount==" + vmag.pageCount);
		// Arms a one-time jump to the starting page, for example currentPage 5 of 10 gives pageNum
		// 5. A start of 0 or one past the end leaves pageNum 0, which means no jump.
		if (currentPage < vmag.pageCount)
			pageNum = currentPage;
		else
			pageNum = 0;
		veWaiting = new Vector<Integer>();
		setAdapter1();
		filePath = getSDPath();
	}

	public ProgressBar getProBar(int i) {
		return (ProgressBar) ps.get(i).getChildAt(1);
	}

	/**
	 * Creates the per-page view tree for all vmag.pageCount pages up front and installs the
	 * listener that starts loading on each selection.
	 */
	public void setAdapter1() {
		PageScrollView ZView1;
		for (int i = 0; i < vmag.pageCount; i++) {
			rl = new RelativeLayout(vmag.getContext());
			LayoutParams pager = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			LayoutParams proBar = new LayoutParams(50, 50);
			RelativeLayout svV1 = new RelativeLayout(vmag.getContext());
			svV1.setBackgroundColor(Color.rgb(0, 0, 0));
			// The scroll view sits two levels below the page root, and getSV depends on exactly
			// this nesting.
			ZView1 = new PageScrollView(vmag, i);
			svV1.addView(ZView1);
			rl.addView(svV1, pager);
			ps.add(rl);

		}
		vmag.setLongClickable(false);
		itemSL = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (vmag.isCatalog)
					return;
				vmag.dataO.isloading(false);
				vmag.isLoading = false;
				int p = position;

				// A position past the last page wraps to page 0.
				if (p >= vmag.pageCount) {
					p = 0;
				}
				// Direction follows the move, for example currentPage 3 selecting 2 gives false.
				// The first page always prefetches forward and the last page always backward.
				if (currentPage > p)
					isL_R = false;
				else
					isL_R = true;
				if (p == 0)
					isL_R = true;
				if (p == vmag.pageCount - 1)
					isL_R = false;
				currentPage = p;

				vmag.pageNumTemp = p;
				// A pending jump overrides the selected position: that page is requested, pageNum
				// is cleared so the next selection behaves normally, and neighbour cleanup is
				// skipped.
				if (pageNum != 0) {
					vmag.pageNumTemp = pageNum;
					requestPage1(pageNum);
					int tempj = pageNum;
					pageNum = 0;

					if (tempj == vmag.pageNumTemp)
						vmag.setSelection(tempj);
					return;
				}
				if (p == vmag.pageNumTemp)

					vmag.setSelection(p);
				// Keeps only p - 1 to p + 1 loaded. For p = 4, every page except 3, 4 and 5 is
				// cleared, and pages other than p are scrolled back to the top.
				for (int i = 0; i < vmag.pageCount; i++) {
					PageScrollView sv = getSV(i);
					if (sv == null)
						return;
					if (i < p - 1 || i > p + 1) {
						sv.clearPage();
					}
					if (i != p) {
						sv.scrollTo(sv.getScrollX(), 0);
					}
				}

				if (vmag.pageCount == 0) {
					return;
				}
				// showPage must be set before requestPage1, because n_p_Page computes the
				// neighbour from it.
				showPage = p;
				requestPage1(p);
				F.println("-------------position==" + p);
				System.gc();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		vmag.setOnItemSelectedListener(itemSL);
	}

	/**
	 * An index past the end is clamped to the last page, for example size 10 with i = 12 returns
	 * page 9. It returns null if the list is gone or the view tree does not have the expected
	 * shape.
	 */
	PageScrollView getSV(int i) {
		if (ps == null) {
			F.println("getSV(int i)= ps ==null");
			return null;
		}
		int index = i >= ps.size() ? ps.size() - 1 : i;
		try {
			return (PageScrollView) ((RelativeLayout) ps.get(index)
					.getChildAt(0)).getChildAt(0);
		} catch (Exception e) {
			e.printStackTrace();
			F.println("getSV(int i)= Exception ==null");
			return null;
		}
	}

	/**
	 * Stores the style on vmag but restyles only pages that are currently showing text. scrollY
	 * ends up holding the scroll offset of the last such page.
	 */
	public void setTextView(int Size, int Color, int background_Color,
			float text_multiple) {
		vmag.Text_Size = Size;
		vmag.Text_Color = Color;
		vmag.Background_Color = background_Color;
		vmag.Text_multiple = text_multiple;
		for (int j = 0; j < vmag.pageCount; j++) {
			PageScrollView sv = getSV(j);
			if (sv.isShowPage && sv.textView != null) {
				scrollY = sv.getScrollY();
				sv.textView.setTextColor(vmag.Text_Color);
				sv.textView.setTextSize(vmag.Text_Size);
				sv.textView.setLineSpacing(0, vmag.Text_multiple);
				sv.ll3.setBackgroundColor(vmag.Background_Color);
			}
		}

	}

	/**
	 * Stores the margins on vmag and applies them as padding only to pages currently showing text.
	 */
	public void setTextViewMargin(int left, int top, int right, int bottom) {
		vmag.textViewLeftMargin = left;
		vmag.textViewTopMargin = top;
		vmag.textViewRightMargin = right;
		vmag.textViewBottomMargin = bottom;
		for (int j = 0; j < vmag.pageCount; j++) {
			PageScrollView sv = getSV(j);
			if (sv.isShowPage && sv.textView != null) {
				sv.textView.setPadding(left, top, right, bottom);
			}
		}
	}

	/**
	 * Places each page below the top bar and sizes it between the bars. For example, height 800,
	 * t_Height 60 and b_Height 40 give topMargin 60 and height 700.
	 */
	public void setViewLayout() {
		for (int i = 0; i < vmag.pageCount; i++) {
			PageScrollView sv = getSV(i);
			LayoutParams svV2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			svV2.topMargin = (int) (vmag.t_Height);
			svV2.height = (int) (vmag.height - vmag.t_Height - vmag.b_Height);
			sv.setLayoutParams(svV2);
		}
	}

	public PageScrollView getItem() {
		return getSV(showPage);
	}

	@Override
	public int getCount() {
		return ps.size();
	}

	@Override
	public Object getItem(int position) {
		return getSV(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the prebuilt layout for the position and ignores convertView. An out-of-range
	 * position returns null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			return ps.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Clears every page's content and then drops the layouts, so getCount returns 0 afterwards.
	 */
	public void clearPageAdapter() {
		for (int i = 0; i < vmag.pageCount; i++) {
			PageScrollView sv = (PageScrollView) getItem(i);
			sv.clearPage();
		}

		ps.clear();
	}

	/**
	 * Reads len bytes starting at pos and passes them into the stage pipeline under tag m.
	 */
	private void readDataFromTempFile(String tempFilePath, int m, int pageNum,
			int pos, int len) {// 从本地临时文件读取数据

		if (vmag.isCatalog)
			return;
		byte[] pageData = null;
		pageData = FileEngine.readDataFromFile(tempFilePath, pos, len);

		setPageData(m, pageNum, pageData);

	}

	/**
	 * Starts loading page p only if it is neither loaded nor shown. The cached page file wins;
	 * otherwise the bytes are read from the temp file or requested through dataO.
	 */
	public void requestPage1(int p) {
		PageScrollView pageSV = getSV(p);
		if (pageSV == null || vmag.isCatalog)
			return;
		if (!pageSV.isLoaded && !pageSV.isShowPage)

			if (!vmag.zInfo.iContinuous || !vmag.isOnline
					|| p == vmag.firstPageNumber) {

				// Maps page to record id through pageHt, then to an index entry whose element 2 is
				// used as the offset and element 3 as the length.
				int ht = Integer.parseInt(vmag.pageHt.get(new Integer(p))
						.toString());
				byte[] data = readFile(filePath + "page-"
						+ 104 + "-" + p);
				int[] pageInfo = (int[]) vmag.htIndex.get(new Integer(ht));
				vmag.dataO.vmagParseMessage(-1);
				F.log2("page_FLX==" + data);
				if (data != null) {
					setPageData(104, p, data);
				} else if (pageInfo[0] != 0) {
					// The request tag depends on the index entry's first element: 104 if it is
					// nonzero, 0 if it is zero.
					vmag.dataO.pageData(104, p + ",0",
							pageInfo[2], pageInfo[3]);
				} else {
					vmag.dataO.pageData(0, p + ",0", pageInfo[2],
							pageInfo[3]);
				}
			} else {
				int ht = Integer.parseInt(vmag.pageHt.get(new Integer(p))

				.toString());
				int[] pageInfo = (int[]) vmag.htIndex.get(new Integer(ht));
				// In continuous online mode the request length runs up to the next page's offset,
				// or up to vmagSize for the last page. For example, offset 1000 with the next page
				// at 4000 requests 3000 bytes.
				int next2Offset = vmag.vmagSize;
				if (p < vmag.pageCount - 1) {
					int next2 = Integer.parseInt(vmag.pageHt.get(
							new Integer(p + 1)).toString());
					int[] next2Info = (int[]) vmag.htIndex.get(new Integer(
							next2));
					next2Offset = next2Info[2];
				}

				byte[] data = readFile(filePath + "page-"
						+ 104 + "-" + p);
				F
						.log2("page_LX==" + vmag.loadedPages.get("page" + p));
				if (data != null) {
					setPageData(104, p, data);
				} else if (vmag.loadedPages.get("page" + p) != null) {
					readDataFromTempFile(vmag.tempVamgFilePath,
							104, p, pageInfo[2],
							pageInfo[3]);
				} else {
					vmag.dataO.pageData(104, p + ",0",
							pageInfo[2], next2Offset - pageInfo[2]);
				}

			}

		// Only the page being navigated to continues. If it is already shown and current, its
		// neighbour is prefetched.
		if (p != vmag.pageNumTemp)
			return;
		if (p < currentPage)
			isL_R = false;
		if (pageSV.isShowPage && p == currentPage) {
			vmag.dataO.isJump(true);
			n_p_Page();
		}
	}

	/**
	 * Dispatches one loading stage by tag. Each stage caches its raw bytes as prefix-tag-page
	 * under filePath and checks the cache for the next stage before requesting it.
	 */
	public void setPageData(int m, int pageNum, byte pageData[]) {
		if (vmag.isCatalog) {
			vmag.setAdapter(vmag.pa1);
			vmag.setSelection(0);
			return;
		}
		// Records that this page's data has arrived in online mode.
		if (vmag.isOnline) {
			if (vmag.readAheadArrayForPage != null
					&& !vmag.readAheadArrayForPage[pageNum]) {
				vmag.readAheadArrayForPage[pageNum] = true;
			}
		}
		switch (m) {
		case 104: {

			try {
				try {
					// The record is cached before parsing. A write failure is reported with
					// message 3 but parsing still continues.
					writeFile(filePath + "page-" + m + "-" + pageNum, pageData);
				} catch (Exception e) {
					vmag.dataO.vmagParseMessage(3);
				}
				// Parsing fills sv.imgId, sv.textInfo and sv.isText, which the image and text
				// requests below read.
				getZineV(pageNum, pageData);
				byte[] imgByte = readFile(filePath + "img-"
						+ 105 + "-" + pageNum);
				F.log2("image==" + imgByte);
				if (imgByte != null) {
					setPageData(105, pageNum, imgByte);
				} else {
					PageScrollView sv = getSV(pageNum);
					if (sv == null) {
						return;
					}
					int[] bitMapId = sv.imgId;
					if (vmag.zInfo.iContinuous && vmag.isOnline) {
						readDataFromTempFile(vmag.tempVamgFilePath,// 主体数据
								105, pageNum, sv.imgId[2],
								sv.imgId[3]);
						break;
					} else {
						vmag.dataO.pageData(105, pageNum
								+ ",0", sv.imgId[2], sv.imgId[3]);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				vmag.dataO.vmagParseMessage(1);
			}
			break;
		}

		case 105: {
			try {

				PageScrollView sv = getSV(pageNum);
				if (sv == null) {
					return;
				}
				if (sv.ziI == null) {
					sv.ziI = new ZinePageImage();
				}
				if (isWebP) {
					sv.ziI.setwebpToBitmap(pageData);
				} else {
					try {
						sv.ziI.setImg(pageData);
					} catch (java.lang.OutOfMemoryError e) {
						vmag.dataO.vmagParseMessage(3);
						return;
					}

				}

				try {
					writeFile(filePath + "img-" + m + "-" + pageNum, pageData);
				} catch (Exception e) {
					vmag.dataO.vmagParseMessage(3);
				}

				// Image-only pages finish here, while text pages go on to fetch the text stage.
				// The target page reinstalls vmag.pa and its listener and selects itself. Other
				// pages keep both flags false, so a later requestPage1 passes its guard again.
				if (!sv.isText) {
					vmag.vmag.isFullScreen();
					sv.setPage(pageNum);
					if (pageNum == vmag.pageNumTemp) {
						sv.isShowPage = true;
						sv.isLoaded = false;
						vmag.setAdapter(vmag.pa);
						vmag.setOnItemSelectedListener(vmag.pa.itemSL);
						vmag.setSelection(pageNum);
						vmag.isLoading = false;
						vmag.dataO.isloading(false);

					} else {
						sv.isShowPage = false;
						sv.isLoaded = false;
					}
				} else {
					byte[] sv_textbyte = readFile(filePath + "text-"
							+ 106 + "-" + pageNum);
					F.log2("Text==" + sv_textbyte);
					if (sv_textbyte != null) {
						setPageData(106, pageNum, sv_textbyte);

					} else {
						if (vmag.zInfo.iContinuous && vmag.isOnline) {
							readDataFromTempFile(vmag.tempVamgFilePath,// 主体数据
									106, pageNum,
									sv.textInfo[2], sv.textInfo[3]);
							break;
						} else {
							vmag.dataO.pageData(106, pageNum
									+ ",0", sv.textInfo[2], sv.textInfo[3]);
							break;
						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				vmag.dataO.vmagParseMessage(1);
			}
			break;
		}
		case 106: {

			try {
				vmag.vmag.isFullScreen();
				PageScrollView sv = getSV(pageNum);
				if (sv == null) {
					return;
				}
				String textString; // 将数组转换为字符串
				// The conversion uses the platform default charset.
				textString = new String(pageData);
				sv.str = textString;
				sv.setPage(pageNum);
				if (pageNum == vmag.pageNumTemp) {
					sv.isLoaded = false;
					sv.isShowPage = true;
					vmag.setAdapter(vmag.pa);
					vmag.setOnItemSelectedListener(vmag.pa.itemSL);
					vmag.setSelection(pageNum);
					vmag.isLoading = false;
					vmag.dataO.isloading(false);

				} else {
					sv.isShowPage = false;
					sv.isLoaded = false;
				}
				// The text is cached only after the page has been displayed.
				try {
					writeFile(filePath + "text-" + m + "-" + pageNum, pageData);

				} catch (Exception e) {
					vmag.dataO.vmagParseMessage(3);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				vmag.dataO.vmagParseMessage(1);
			}

		}
		default:
			break;
		}
	}

	/**
	 * Prefetches the neighbour of showPage in the isL_R direction. Online with isContentOrdered 0,
	 * it stops if that neighbour is not in loadedPages yet.
	 */
	public void n_p_Page() {

		int pagen = isL_R ? showPage + 1 : showPage - 1;
		if (vmag.isOnline
				&& Vmag.isContentOrdered == 0
				&& vmag.loadedPages.get("page" + pagen) == null)
			return;
		if (isL_R) {
			if (showPage < vmag.getCount() - 1) {
				// Online without ordered content (isContentOrdered not 1), an unloaded neighbour
				// goes to dataO.isContentOrdered with its index plus one. For example, showPage 3
				// forward passes 5 instead of loading page 4.
				if (vmag.isOnline
						&& Vmag.isContentOrdered != 1
						&& vmag.loadedPages.get("page" + (showPage + 1)) == null) {
					vmag.dataO.isContentOrdered(showPage + 1 + 1);
				} else {
					requestPage1(showPage + 1);
				}

			}
		} else {
			if (showPage > 0) {
				if (vmag.isOnline
						&& Vmag.isContentOrdered != 1
						&& vmag.loadedPages.get("page" + (showPage - 1)) == null) {
					vmag.dataO.isContentOrdered(showPage - 1 + 1);
				} else {
					requestPage1(showPage - 1);
				}
			}
		}
	}

	/**
	 * Reads records until the stream ends, where readByte throws and ends the loop. Each record is
	 * a type byte and a 2-byte id; type 2 adds a 2-byte size and a body. An id missing from
	 * htIndex stops parsing.
	 */
	public void getZineV(int pageNum, byte[] pageData) {
		try {
			int id;
			byte type;
			byte[] len = new byte[2];
			ByteArrayInputStream bai = new ByteArrayInputStream(pageData);
			DataInputStream allInputStream = new DataInputStream(bai);
			while (true) {
				try {
					type = allInputStream.readByte();
				} catch (Exception e) {
					break;
				}

				allInputStream.read(len);
				id = vmag.zine.getInt2(len);

				int[] argIndexs = (int[]) vmag.htIndex
						.get(new Integer(id));
				ByteArrayInputStream indexBuf = null;
				if (type == 2) {
					allInputStream.read(len);
					int sz = vmag.zine.getInt2(len);
					byte[] tbuf = new byte[sz];
					allInputStream.read(tbuf);
					indexBuf = new ByteArrayInputStream(tbuf);
				}
				if (argIndexs == null) {
					break;
				}
				switch (argIndexs[0]) {
				// Reads six 2-byte fields: x1, y1, x2, y2, action command and action resource id.
				// The resource's index entry becomes textInfo, and a first element from 1000 to
				// 1999 marks the page as text. isText is never reset here.
				case 6011:
					if (argIndexs[3] <= 0) {
						int nID = argIndexs[1];
						ZineButton p = new ZineButton();
						p.setId(nID);
						p.setType(argIndexs[0]);
						indexBuf.read(len);
						p.setX1(vmag.zine.getInt2(len));

						indexBuf.read(len);
						p.setY1(vmag.zine.getInt2(len));

						indexBuf.read(len);
						p.setX2(vmag.zine.getInt2(len));

						indexBuf.read(len);
						p.setY2(vmag.zine.getInt2(len));

						indexBuf.read(len);
						p.setActionCmd(vmag.zine.getInt2(len));

						indexBuf.read(len);
						p.setActionResId(vmag.zine.getInt2(len));

						int id1 = p.getActionResId();

						PageScrollView sv = getSV(pageNum);
						if (sv == null) {
							return;
						}
						sv.textInfo = (int[]) vmag.htIndex
								.get(new Integer(id1));
						if (sv.textInfo[0] >= 1000
								&& sv.textInfo[0] <= 1999) {
							sv.isText = true;
						}
					}
					break;
				// Stores the image descriptor for the next stage and sets isWebP false. The 9012
				// case below does the same but sets isWebP true.
				case 9001:
					isWebP = false;
					indexBuf.read(len);
					PageScrollView sv = getSV(pageNum);
					if (sv == null) {
						return;
					}
					sv.imgId = (int[]) vmag.htIndex
							.get(new Integer(vmag.zine.getInt2(len)));

					F.println(len[1]
							+ "--------------Zine.TYPE_PageImage-----------id=========="

							+ len[0]);
					break;
				case 9012:
					isWebP = true;
					indexBuf.read(len);
					PageScrollView sv1 = getSV(pageNum);
					if (sv1 == null) {
						return;
					}
					sv1.imgId = (int[]) vmag.htIndex
							.get(new Integer(vmag.zine.getInt2(len)));
					F.log2(sv1.imgId[0] + "==" + sv1.imgId[1] + "=="
							+ sv1.imgId[2] + "==" + sv1.imgId[3]);

					F.println(len[1]
							+ "--------------Zine.TYPE_PageImage-----------id=========="

							+ len[0]);
					break;
				// Reads 2 bytes from the record body and uses nothing from them.
				case 7000:
					indexBuf.read(len);
					break;
				default:
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			vmag.dataO.vmagParseMessage(1);
			return;
		}
	}

	/**
	 * Deletes everything in the cache directory.
	 */
	public void cleanData() {
		String filePath = Vmag.VMAG_PATH + "vivaMag/";
		File f = new File(filePath);
		FileEngine.delAllFile(filePath);

	}

	/**
	 * Creates the cache directory if it is missing, otherwise empties it, so pages cached by an
	 * earlier adapter never survive.
	 */
	public String getSDPath() {
		String filePath = Vmag.VMAG_PATH + "vivaMag/";
		File f = new File(filePath);
		if (!f.exists())
			f.mkdirs();
		else {
			FileEngine.delAllFile(filePath);
		}
		return filePath;
	}

	/**
	 * Creates the file if needed and replaces its whole content. Errors are logged rather than
	 * thrown, and nothing is written if the file cannot be written.
	 */
	public static void writeFile(String name, byte[] data) {
		File file = new File(name);
		try {
			if (!file.exists())
				file.createNewFile();
		} catch (Exception e1) {
			Log.e("PageAdapter_writeFile", "Exception");
			e1.printStackTrace();
		}
		if (file.canWrite()) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(data);
			} catch (IOException e) {
				Log.e("PageAdapter_writeFile", "IOException");
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("PageAdapter_writeFile", "Exception");
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns the whole file's bytes. It returns null for a missing, empty or unreadable file or
	 * on a read error, and a read error is also reported with message 1.
	 */
	public byte[] readFile(String path) {
		F.println("readFilepath====" + path);
		File mFile = new File(path);
		byte[] data = null;
		if (!mFile.exists())
			return null;
		int len = (int) mFile.length();
		if (len == 0) {
			return null;
		}
		data = new byte[len];
		if (mFile.canRead()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(mFile);
				in.read(data);
			} catch (IOException e) {
				Log.e("PageAdapter_readFile", "IOException");
				vmag.dataO.vmagParseMessage(1);
				e.printStackTrace();
				data = null;
			} catch (Exception e) {
				Log.e("PageAdapter_readFile", "Exception");
				vmag.dataO.vmagParseMessage(1);
				e.printStackTrace();
				data = null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			data = null;
		}
		return data;
	}

}
