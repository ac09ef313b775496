/*
 * Displays a paged magazine inside a gallery view. Incoming bytes go through setPageData, which
 * walks a chain of typed steps (99 → 100 → 101 → 10001) to parse the length header, the file
 * header, the 12-byte index records, the info block and an optional catalog. Online, these steps
 * slice one combined first-request buffer; offline, each step asks the DataObserver for the next
 * chunk, which then comes back as the next type. Page data then goes to a PageAdapter and the
 * catalog to a PageAdapter1, and isCatalog and adapterIndex record which of the two is installed.
 * Touch and D-pad handling choose between scrolling inside a page and turning pages through
 * jumpPage1 or jumpPage2, which either select a page already shown or raise the loading state and
 * request it.
 */
package com.solnorix.mag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.huawei.ireader.utils.DataObserver;
import com.huawei.ireader.utils.FileEngine;
import com.huawei.ireader.utils.ImageEngine;
import com.solnorix.mag.ui.Zine;
import com.solnorix.mag.ui.ZineInfo;
import com.solnorix.mag.ui.ZineMusic;

import dalvik.system.VMRuntime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class Vmag1 extends VmagGallery {
    /**
     * Set once an index record of type 6102 is seen. It makes parseCatalog read nine fields per
     * entry, including a read-ahead flag, and stops a later 6101 record from replacing the chosen
     * catalog record; reStart clears it before a new file is parsed.
     */
    boolean has6102 = false;
    String titleText = "杂志"; // 默认杂志标题
    String titleText2 = "目录"; // 默认目录标题
    // 此页面是否已加载
    Hashtable<String, Boolean> loadedPages = new Hashtable<String, Boolean>();
    // 临时vmag文件的路径
    String tempVamgFilePath = null;
    // vmag文件大小
    int vmagSize = 0;
    // 目录的标题数组
    String[] chapterNameArray = null;
    // 目录标题数组对应的相对页码
    String[] pageNumberArray = null;
    // 页面评估请求状态数据
    boolean[] readAheadArrayForPage = null;
    // 目录评估请求状态数据
    boolean[] readAheadArrayForCatalog = null;
    // 是否有目录
    boolean hasCatalog = false;
    // 当前是否在目录页
    boolean isCatalog = false;
    // 当前Adapter索引 0-pageAdapter 1-catalogAdapter
    int adapterIndex = -1;
    // 目录Item是否有分隔线
    boolean hasDivider = false;
    /**
     * Built by setCatalogItemLine as a gradient of three stops of one colour, so it draws as a
     * solid line; mDividerHeight takes that call's width argument.
     */
    GradientDrawable mDividerDrwable = null;
    int mDividerHeight = 2;

    // 标题上下边距
    int titleMargin = TITLEMARGIN;
    /**
     * Instance defaults copy class statics, which Java initialises before any instance field, so a
     * later change to the statics affects only instances created afterwards.
     */
    int titleMargin2 = TITLEMARGIN2;
    // 标题左中右
    int titleLocation = 0;
    /**
     * Holds TITLE_LEFT, TITLE_CENTER or TITLE_RIGHT (0, 1, 2); the setters store the value and ask
     * pa1 to apply it if the catalog adapter exists.
     */
    int titleLocation2 = 0;
    // 目录Item边距
    int catalogItemMargin = DEFAULT_CATALOGITEMMARGIN;
    // 目录标题图片
    Drawable catalogTitleImg = null;
    /**
     * Filled from a resource id through ImageEngine; the constructor sets both title images from
     * Vmag's values unless a value is -999.
     */
    Drawable catalogTitleImg2 = null;
    // 目录第二级标题图片
    Drawable catalogSecondTitleImg = null;
    // Item背景图片 正常 选中
    Drawable catalogItemBgImgNormal = null;
    Drawable catalogItemBgImgSelect = null;
    // 目录背景图片
    Drawable catalogBgImg = null;
    // 目录背景色
    int catalogBgColor = 0xFFFFFFFF;
    // 目录Item系统选中背景
    int catalogItemBgResId = 0;

    // 各个页面的包装Adapter
    PageAdapter pa = null;
    // 目录Adapter 每个目录Item是一个页面的标题
    PageAdapter1 pa1 = null;

    // 目录中免费图片
    int mCatalotFreeImgId = 0;
    /**
     * Width and height passed to setCatalogFreeImage, stored next to the image id.
     */
    int mCatalotFreeImgW = 0;
    int mCatalotFreeImgH = 0;

    // 默认目录标题字体
    public Typeface catalogTitleTextType = Typeface.DEFAULT;
    // 默认目录标题字体样式
    public int catalogTitleTextTypeFace = Typeface.NORMAL;
    // 默认目录第二级标题字体
    public Typeface catalogTitleTextType2 = Typeface.DEFAULT;
    // 默认目录第二级标题字体样式
    public int catalogTitleTextTypeFace2 = Typeface.NORMAL;
    // 默认目录Item项字体
    public Typeface catalogItemTextType = Typeface.DEFAULT;
    // 默认目录Item项字体样式
    public int catalogItemTextTypeFace = Typeface.NORMAL;

    // 目录第一级标题字体大小
    public int catalogTitleTextSize = DEFAULT_FONTSIZE;
    // 目录第二级标题字体大小
    public int catalogTitleTextSize2 = DEFAULT_FONTSIZE;
    // 目录第二级标题字体颜色
    public int catalogTitleTextColor2 = Color.rgb(0, 0, 0);
    // 目录第一级标题字体颜色
    public int catalogTitleTextColor = Color.rgb(0, 0, 0);
    // 目录Item项字体大小
    public int catalogItemTextSize = DEFAULT_ITEM_FONTSIZE;
    // Item项文字单行行高
    public int catalogItemHeight = -1;
    // Item项字体颜色 如果catalogItemBgResId为0则需要设置这个值
    public int catalogItemTextColor = Color.rgb(0, 0, 0);
    // 文本的大小
    public int Text_Size = 18;
    // 文本的颜色
    public int Text_Color = Color.rgb(0, 0, 0);
    // 文本上边距
    public int textViewTopMargin = 10;
    // 文本下边距
    public int textViewBottomMargin = 10;
    // 文本左边距
    public int textViewLeftMargin = 10;
    // 文本右边距
    public int textViewRightMargin = 10;
    // 背景颜色
    public int Background_Color = Color.rgb(216, 224, 240);
    // 滚动条的颜色
    public int progress_Color = Color.rgb(255, 255, 255);

    /**
     * Colour for loading text; changed only through setLoadTextColor.
     */
    public int loadTextColor = Color.rgb(255, 255, 255);
    /**
     * 行间距
     */
    public float Text_multiple = 1.0f;
    /**
     * Decoded from the asset viva_read_btn.p in the constructor. release recycles it and sets it
     * to null, and setPageData returns at once while it is null, so no data is processed after
     * release or when the asset failed to decode.
     */
    public Bitmap bitM = null;
    /**
     * Decoded from the asset viva_read_hand.p; recycled and cleared in release.
     */
    public Bitmap hand = null;

    /**
     * t_Height代表标题控件所占的高度 b_Height代表底部控件所占的高度
     */
    public static float t_Height;
    /**
     * Set together with the static t_Height by setTitileHeight, which then asks pa to lay out its
     * views again.
     */
    public float b_Height = 0;
    /**
     * 是否是第一次初始化
     */
    public boolean isInit = true;
    // 最小堆内存
    private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
    /**
     * 堆利用率目标
     */
    private static final float TARGET_HEAP_UTILIZATION = 0.75f;

    /**
     * 0表示标题居左、1表示标题居中、2表示标题居右
     */
    public static int TITLE_LEFT = 0; // 居左
    public static int TITLE_CENTER = 1; //居中
    public static int TITLE_RIGHT = 2; // 居右
    public static int TITLEMARGIN = 10;
    /**
     * Copied from TITLEMARGIN once, when the class is initialised; later changes to TITLEMARGIN do
     * not carry over.
     */
    public static int TITLEMARGIN2 = TITLEMARGIN;
    private static int DEFAULT_FONTSIZE = 17;
    private static int DEFAULT_ITEM_FONTSIZE = 15;
    private static int DEFAULT_CATALOGITEMMARGIN = 10;
    private static int DEFAULT_TITLEMARGIN = 10;
    // 第一次请求数据的头部长度
    private static int FIRST_REQUEST_HEADER_SIZE = 128;
    /**
     * 目录标题高度
     */
    public static int catalogTitleHeight = 58;
    /**
     * Package-visible static, so a height set through setCatalogTitleHeight2 is shared by all
     * instances.
     */
    static int catalogTitleHeight2 = 60;
    // 数据的存储路径
    public static String dataFilePath;
    // 屏幕宽高
    public static int width;
    /**
     * Display height minus the top offset of the window's content view, computed in the
     * constructor; onKeyDown scrolls a page by this amount less 10 pixels.
     */
    public static int height;
    /**
     * Set to true by the constructor and by reStart.
     */
    public static boolean isVmag;
    /**
     * 索引数量
     */
    int indexCount = 0;
    /**
     * 当前页面的总页数,除去目录
     */
    int pageCount = 0;
    /**
     * 第一个页面的ID
     */
    int beginID = 0;
    /**
     * 解析工具对象
     */
    Zine zine = null;
    /**
     * 页码对应的zine的ID,除去目录
     */
    Hashtable<Integer, String> pageHt = null;
    /**
     * zineID 对应的 offset size
     */
    Hashtable htIndex = null;
    /**
     * VMAG文件对应的信息
     */
    ZineInfo zInfo = null;
    /**
     * 页码
     */
    int pageN = 0;
    /**
     * 目录
     */
    int[] catalog = null;
    /**
     * 网络状态
     */
    private boolean netStatus = false;
    /**
     * 第一次请求数据
     */
    byte[] firstRequestData = null;
    /**
     * 每块内容的长度
     */
    int[] lengthArray = null;
    /**
     * 根据值的不同指定跳转到某个页码
     */
    int firstPageNumber = 0;
    /**
     * The hosting Vmag; showCatalog asks it whether it is full screen and switches it there.
     */
    public Vmag vmag = null;
    /**
     * 手势
     */
    int isRight_Left = 0;

    /**
     * 解析是否成功
     */
    boolean isOk = false;
    /**
     * Activity used for assets, display size, the files directory and drawables.
     */
    Activity cont;
    /**
     * Receives every outgoing data request (pageData), the loading-state flags, the
     * end-of-magazine signals and the parse message codes.
     */
    DataObserver dataO;
    /**
     * 文本控件是否拖动
     */
    boolean scroll = false;
    /**
     * 手势
     */
    float x = 0, y = 0, sy = 0;
    /**
     * Start point minus current point of the drag, so a positive moveSizeX is a leftward swipe
     * (next page) and a positive moveSizeY an upward one.
     */
    float moveSizeX = 0;
    float moveSizeY = 0;
    /**
     * Direction lock. Both flags start true on ACTION_DOWN when the page's left edge is at 0, and
     * the first move past the thresholds in onTouchEvent clears one of them, leaving vertical
     * (isUP_DOWN) or horizontal (isL_R) handling.
     */
    boolean isUP_DOWN = true;
    boolean isL_R = true;
    /**
     * True when the gesture began on the last page or an end signal has already been sent; on
     * ACTION_UP it is passed to EndOfMag.
     */
    boolean isEnd = false;
    float offsetX = 0, offsetY = 0;
    /**
     * 其他页面是否有数据，false：有数据
     */
    boolean otherPageNoData = false;
    /**
     * Neighbours of the selected page, captured on ACTION_DOWN and cleared on ACTION_UP; a
     * horizontal move checks their isDataReady before it turns the page.
     */
    PageScrollView pVPre; // 前一页View
    PageScrollView pVNext; // 后一页View
    /**
     * 时间过滤
     */
    long time = 0;

    boolean test = false;

    /**
     * 0-based page the reader is waiting for. setPageData (type 97) compares incoming data with it
     * to tell whether the data is for the current page, and EndOfPage compares with it before it
     * ends the loading state.
     */
    public int pageNumTemp = 0;

    // 正在加载中
    boolean isLoading = true;

    /**
     * Set when a jump had to request its target page; EndOfPage selects the page and clears
     * loading only while this is set, then resets it.
     */
    private boolean isTouch = false;

    /**
     * 目录Item点击跳转到对应页
     */
    public AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is skipped. Other positions index pageNumberArray at position - 1, whose
            // entries are 1-based page strings, so position 3 with entry "15" gives page index 14.
            if (position != 0) {
                int pageNumber = Integer.parseInt(pageNumberArray[position - 1]) - 1;
                // 页码已加载,直接读取已保存的数据
                if (loadedPages.get("page" + pageNumber) != null) {
                    isCatalog = false;
                    adapterIndex = 0;
                    pageNumTemp = pageNumber;
                    // Rebuilds the name of the cached page file written by parsetGetPartContent
                    // and the 10001 step, e.g. page-104-14 under pa.filePath, and hands its bytes
                    // to pa as page data.
                    byte[] data = pa.readFile(new StringBuilder(String.valueOf(pa.filePath))
                            .append("page-").append(104).append("-").append(pageNumber).toString());
                    pa.setPageData(104, pageNumber, data);
                    return;
                }
                // 如果内容尚未加载完成
                if (Vmag.isContentOrdered == 0 && dataO.isContentOrdered(pageNumber + 1) == 0) {
                    // Only the loading state and the wanted page are recorded here; no request is
                    // sent.
                    dataO.isloading(true);
                    pageNumTemp = pageNumber;
                    return;
                }
                // Loading is cleared before jumpPage2, which raises it again if the page still has
                // to be requested.
                isLoading = false;
                dataO.isloading(false);
                jumpPage2(pageNumber);
            }
        }
    };

    /**
     * 点击图片跳转到对应页
     */
    public View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast requires the clicked view to be a PageScrollView.MyImageView. Its
            // pageNumber goes to jumpPage2 unchanged, so it is taken as 0-based.
            PageScrollView.MyImageView imageView = (PageScrollView.MyImageView) v;
            jumpPage2(imageView.pageNumber);
        }
    };

    public StateListDrawable stateListDrawable = null;

    @SuppressWarnings("deprecation")
    public Vmag1(Activity context, DataObserver dataO, int pageNumber, boolean isOnline, Vmag vmag) {
        super(context);

        // Heap tuning runs before any bitmap is decoded: target utilisation 0.75 and a minimum
        // heap of 6 * 1024 * 1024 bytes.
        VMRuntime.getRuntime().setTargetHeapUtilization(
                TARGET_HEAP_UTILIZATION);
        VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);

        this.vmag = vmag;
        // Converts the caller's 1-based page to 0-based, and any negative value becomes -1, which
        // means open at the catalog. For example 5 becomes 4, and 0 becomes -1.
        if (pageNumber >= 0) {
            pageNumber = pageNumber - 1;
        } else {
            pageNumber = -1;
        }
        this.isOnline = isOnline;
        this.cont = context;
        firstPageNumber = pageNumber;
        zine = new Zine();
        this.dataO = dataO;
        // The button bitmap must decode for any data to be processed, because setPageData ignores
        // everything while bitM is null.
        bitM = initMap("viva_read_btn.p");
        hand = initMap("viva_read_hand.p");
        setSpacing(0);
        width = this.cont.getWindowManager().getDefaultDisplay().getWidth();
        // Space above the content view is removed from the display height, e.g. a 1280 px display
        // with the content top at 75 leaves 1205.
        int topjust = this.cont.getWindow().findViewById(Window.ID_ANDROID_CONTENT)
                .getTop();
        height = this.cont.getWindowManager().getDefaultDisplay().getHeight();
        height -= topjust;
        pageN = pageNumber;
        pageNumTemp = pageNumber;
        // -1为目录,>=0为跳转到某一页
        if (pageNumber == -1) {
            isCatalog = true;
        } else {
            isCatalog = false;
        }
        //设置数据的存储路径
        dataFilePath = this.cont.getFilesDir() + "/";
        WriteLog("Vmag发送网络请求=");
        // Online, the whole first-request buffer is already in Vmag.getPartContentData and parsing
        // starts at step 99. Offline, the observer is asked for the 520-byte file header at offset
        // 0, which comes back as type 100.
        if (isOnline) {
            // 发送数据请求
            if (Vmag.getPartContentData != null) {
                // -999 marks an unset title image, so only real resource ids are loaded.
                if (Vmag.catalogTitleImg != -999) {
                    setCatalogTitleImg(Vmag.catalogTitleImg);
                }
                if (Vmag.catalogTitleImg2 != -999) {
                    setCatalogTitleImg2(Vmag.catalogTitleImg2);
                }
                setPageData(99, pageNumber, Vmag.getPartContentData);
            }
        } else {
            this.dataO.pageData(100, "0,1", 0, 520);
        }
        isVmag = true;
        setVerticalFadingEdgeEnabled(false); //设置竖直淡化边缘
        setHorizontalFadingEdgeEnabled(false); // 设置水平淡化边缘
    }

    /**
     * Returns the view to an empty, non-catalog state. It turns the loading flags off, drops the
     * catalog adapter and the selection listener, empties loadedPages, clears and releases the
     * page adapter, and deletes the temporary vmag file. A failed deletion is reported as message
     * 3 rather than thrown.
     */
    @Override
    public void cleanData() {
        dataO.isloading(false); // 设置当前画面为不加载状态
        isLoading = false;
        pa1 = null;
        hasCatalog = false;
        isCatalog = false;
        adapterIndex = -1;
        // 注销onItemSelected回调
        setOnItemSelectedListener(null);
        // 清空已加载map
        loadedPages.clear();

        F.log2("cleanData=pa=" + pa);
        if (pa != null) {
            pa.cleanData();
            pa.clearPageAdapter();
            pa.notifyDataSetChanged();
            pa = null;
            System.gc();
        }
        // 删除临时文件
        try {
            // Runs even when no temporary file was created in this session; any exception is
            // reported as message 3.
            FileEngine.deleteFile(tempVamgFilePath);
        } catch (Exception e) {
            dataO.vmagParseMessage(3);
        }
    }

    /**
     * 加载指定mag
     *
     * @param pageNumber 跳转到的页码，如果<0则显示目录
     */
    @Override
    public void reStart(int pageNumber, boolean isOnline) {
        // Resets parse state so the next file starts clean. has6102 and the read-ahead arrays are
        // reset here and pageCount further down, which matters because getZineID_offset_size adds
        // to pageCount rather than resetting it.
        has6102 = false;
        readAheadArrayForPage = null;
        readAheadArrayForCatalog = null;
        // 根据值的不同指定跳转到某个页码
        if (pageNumber >= 0) {
            pageNumber = pageNumber - 1;
        } else {
            pageNumber = -1;
        }

        // 删除临时文件
        try {
            FileEngine.deleteFile(tempVamgFilePath);
        } catch (Exception e) {
            dataO.vmagParseMessage(3);
        }

        tempVamgFilePath = null;
        cleanData();
        if (pa != null) {
            pa.clearPageAdapter();
            pa.notifyDataSetChanged();
            pa = null;
            System.gc();
        }
        this.isOnline = isOnline;
        firstRequestData = null;

        firstPageNumber = pageNumber;
        // ViVaMag加载默认到此页
        pageNumTemp = pageNumber;
        pageCount = 0;
        pageN = pageNumber;
        // 重置页码状态数据变量
        dataO.vmagParseMessage(-1);
        WriteLog("reStart发送网络请求=");
        // Same entry point as the constructor; online, the buffer must already be in
        // Vmag.getPartContentData.
        if (isOnline) {
            // 发送数据请求
            setPageData(99, pageNumber, Vmag.getPartContentData);
        } else {
            dataO.pageData(100, "0,1", 0, 520);
        }
        isVmag = true;
        // 设置当前画面为加载状态
        dataO.isloading(true);
    }

    /**
     * 设置加载文字颜色
     */
    public void setLoadTextColor(int color) {
        loadTextColor = color;
    }

    /**
     * Opens an asset by path and decodes it into a bitmap. On any failure it reports message 1 and
     * returns null.
     */
    public Bitmap initMap(String path) {
        InputStream is = null;
        Bitmap bitmap2 = null;
        try {
            is = this.cont.getAssets().open(path);
            bitmap2 = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            dataO.vmagParseMessage(1);
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap2;
    }

    /**
     * Records only the fling direction (1 for positive velocityX, 2 otherwise). It returns false
     * without calling the superclass, so the base fling handling does not run from here.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (velocityX > 0) {
            isRight_Left = 1;
        } else {
            isRight_Left = 2;
        }
        return false;
    }


    /**
     * Stores the network flag. When the flag turns false while the page in PageAdapter.showPage is
     * not yet shown, jumpPage1 is called for that page again.
     */
    public void getClientNetworkStatus(boolean isExists) {
        netStatus = isExists;
        if (!netStatus) {
            // 如果没网络，但是图片还在加载时，进行恢复
            if (pa != null && !pa.getSV(PageAdapter.showPage).isShowPage) {
                jumpPage1(PageAdapter.showPage);
            }
        }
    }

    /**
     * Outside the catalog, handles page gestures itself. ACTION_DOWN records the start point and
     * the neighbour pages, ACTION_MOVE chooses between a page turn and vertical scrolling, and
     * ACTION_UP checks for the end of the magazine. Apart from the early exits it returns true, so
     * the base class never receives these events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCatalog) {
            return super.onTouchEvent(event);
        }

        // PageAdapter还未创建的时候(正在加载中)或没创建成功就不能执行触摸事件
        if (pa == null) {
            return false;
        }

        // 就算pa创建出来了，但如果isFileRight为false，还是不能触摸
        if (!pa.isFileRight) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int selectIndex = getSelectedItemPosition();
            // A gesture that starts on the last page sets isEnd, so the ACTION_UP branches pass
            // true to EndOfMag.
            if (selectIndex == (getPageCount() - 1)) {
                isEnd = true;
            }
            x = event.getX();
            y = event.getY();
            // sy keeps the page's vertical scroll at touch-down, or 0 when there is no current
            // item.
            PageScrollView pageSV = (PageScrollView) pa.getItem();
            if (pageSV != null) {
                sy = pageSV.getScrollY();
            } else {
                sy = 0;
            }
            PageScrollView pageScrollView = (PageScrollView) pa.getItem(selectIndex);
            if (pageScrollView == null) {
                return false;
            }
            if (selectIndex < getPageCount()) {
                pVNext = (PageScrollView) pa.getItem(selectIndex + 1);
            } else {
                pVNext = null;
            }
            if (selectIndex > 0) {
                pVPre = (PageScrollView) pa.getItem(selectIndex - 1);
            } else {
                pVPre = null;
            }

            // onFling_Vmag(true) is sent only for a page that is already shown.
            if (pageScrollView.isShowPage) {
                if (dataO != null) {
                    dataO.onFling_Vmag(true);
                }
            }
            moveSizeX = 0;
            moveSizeY = 0;
            scroll = false;
            // When the page's left edge is not 0, both direction flags start false. Vertical
            // forwarding is then off, and only a clearly horizontal move can set isL_R again.
            if (pageScrollView.getLeft() == 0) {
                isUP_DOWN = true;
                isL_R = true;
            } else {
                isUP_DOWN = false;
                isL_R = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int selectIndex = getSelectedItemPosition();
            PageScrollView pageScrollView = (PageScrollView) pa.getItem(selectIndex);
            if (pageScrollView == null) {
                return false;
            }
            pageScrollView.textView.getLineHeight();
            // A release within 20 px horizontally and 15 px vertically of the start counts as a
            // tap and sends nothing.
            if ((Math.abs(x - event.getX()) < 20) && (Math.abs(y - event.getY()) < 15)) {
            } else if ((selectIndex + 1) == pageCount && pageScrollView.ll != null && (pageScrollView.getHeight() + pageScrollView.getScrollY()) == pageScrollView.ll.getBottom() && (y - event.getY()) > 0) {
                // Reached when the last page is scrolled to its bottom (view height plus scrollY
                // equals the content bottom) and the finger moved up.
                if (dataO != null) {
                    dataO.EndOfMag(isEnd);
                }
                isEnd = true;
            } else if (((selectIndex + 1) == pageCount) && (isL_R && (isUP_DOWN == false) && (x - event.getX()) > 0)) {
                // On the last page, a leftward horizontal swipe that was not already locked to
                // vertical also counts as reaching the end.
                if (dataO != null) {
                    dataO.EndOfMag(isEnd);
                }
                isEnd = true;
            } else {
                // Any other gesture sends false; isEnd stays true only while the last page is
                // selected.
                if (dataO != null) {
                    dataO.EndOfMag(false);
                }
                if (selectIndex == pageCount - 1) {
                    isEnd = true;
                } else {
                    isEnd = false;
                }
            }
            pVNext = null;
            pVPre = null;
            scroll = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // After a page turn has been triggered, the rest of the drag is swallowed, so one
            // gesture turns at most one page.
            if (scroll) {
                return true;
            }
            moveSizeY = y - event.getY();
            moveSizeX = x - event.getX();
            // When moveSizeX is 0 the ratio is infinite or NaN, which never passes the < 0.1 test,
            // so such moves are not treated as horizontal.
            float dis = Math.abs(moveSizeY / moveSizeX);
            Log.e("Vmag1", "L-R========" + dis);
            if (dis < 0.1) { // 接近水平方向移动,约±5.7度
                isL_R = true;
                isUP_DOWN = false;
                // 加载中,左右翻页的弹性界面显示无数据情况处理
                if (isLoading) {
                    return true;
                }
                if (moveSizeX > 20) { // 左翻
                    // If the next page exists but has no data yet, the jump is still made with the
                    // loading state raised, and the touch is consumed here.
                    if (pVNext != null && pVNext.isDataReady == false) {
                        pageNumTemp = getCurrentPageNumber() + 1;
                        scroll = true;
                        jumpPage1(getCurrentPageNumber() + 1);
                        if (dataO != null) {
                            dataO.isloading(true);
                        }
                        isLoading = true;
                        otherPageNoData = true;
                        return true;
                    } else {
                        // When the neighbour has data, the page is turned only if a next page
                        // exists.
                        if (getCurrentPageNumber() < (getPageCount() - 1)) {
                            jumpPage1(getCurrentPageNumber() + 1);
                        }
                        otherPageNoData = true;
                        scroll = true;
                    }
                } else if (moveSizeX < -20) { // 右翻
                    // Mirror of the leftward case, for the previous page.
                    if (pVPre != null && pVPre.isDataReady == false) {
                        pageNumTemp = getCurrentPageNumber() - 1;
                        scroll = true;
                        jumpPage1(getCurrentPageNumber() - 1);
                        if (dataO != null) {
                            dataO.isloading(true);
                        }
                        isLoading = true;
                        otherPageNoData = true;
                        return true;
                    } else {
                        if (getCurrentPageNumber() > 0) {
                            jumpPage1(getCurrentPageNumber() - 1);
                        }
                        otherPageNoData = true;
                        scroll = true;
                    }
                }
            }
        }
        // The direction locks once the drag grows. More than 16 px vertically clears isL_R while
        // both flags are still set, and only after that check can more than 8 px horizontally
        // clear isUP_DOWN, so vertical wins when both thresholds are passed in the same event.
        if (Math.abs(moveSizeY) > 16) {
            if (isUP_DOWN && isL_R)
                isL_R = false;
        }

        if (Math.abs(moveSizeX) > 8) {
            if (isUP_DOWN && isL_R) {
                isUP_DOWN = false;
            }
        }

        // During horizontal handling, with netStatus false and no page-turn flag set, pa's
        // selection listener is attached again, replacing the null listener that jumpPage2 and
        // cleanData set.
        if (isL_R) {
            if (netStatus == false && otherPageNoData == false) {
                if (pa != null) {
                    setOnItemSelectedListener(pa.itemSL);
                }
            }
        }

        // Vertical gestures, including the ACTION_DOWN and ACTION_UP events while isUP_DOWN is
        // set, are forwarded to the current page view through onTouchE.
        if (isUP_DOWN) {
            if (pa != null) {
                if (pa.getItem() != null) {
                    pa.getItem().onTouchE(event);
                }
            }
        }
        return true;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * D-pad handling for pages. Every branch returns false, so the key is not reported as handled,
     * and in the catalog the base class handles keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isCatalog) {
            return super.onKeyDown(keyCode, event);
        }

        if (pa == null) {
            return false;
        }
        time = System.currentTimeMillis();
        int selectIndex = getSelectedItemPosition();
        PageScrollView pageScrollView = (PageScrollView) pa.getItem(selectIndex);
        setSpacing(0);
        dataO.onFling_Vmag(true);
        // 向右键、向左键、向上键、向下键
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Left and right act only while netStatus is false. Right on the last page sends
            // EndOfMag(true), and selection never moves past pageCount - 1.
            if (!netStatus) {
                if (getCurrentPageNumber() + 1 == getPageCount()) {
                    dataO.EndOfMag(true);
                }
                if (PageAdapter.showPage < pageCount - 1) {
                    setSelection(PageAdapter.showPage + 1);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!netStatus) {
                if (PageAdapter.showPage > 0) {
                    setSelection(PageAdapter.showPage - 1);
                }
                dataO.EndOfMag(false);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && pageScrollView != null) {
            dataO.EndOfMag(false);
            // Scrolls up one screen less 10 px of overlap, e.g. 790 px when height is 800.
            pageScrollView.smoothScrollTo(pageScrollView.getScrollX(),
                    pageScrollView.getScrollY() - height + 10);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && pageScrollView != null) {
            // EndOfMag(true) is sent only when the last page was already at its bottom before this
            // scroll.
            if ((PageAdapter.showPage + 1) == getPageCount()
                    && (pageScrollView.getHeight() + pageScrollView.getScrollY()) == pageScrollView.ll
                    .getBottom()) {
                dataO.EndOfMag(true);
            }
            pageScrollView.smoothScrollTo(pageScrollView.getScrollX(),
                    pageScrollView.getScrollY() + height - 10);
        }
        return false;
    }

    /**
     * Frees the page adapter and both bitmaps. From then on setPageData ignores all data because
     * bitM is null.
     */
    @Override
    public void release() {
        if (pa != null) {
            pa.clearPageAdapter();
            pa = null;
        }
        if (bitM != null) {
            bitM.recycle();
            bitM = null;
        }

        if (hand != null) {
            hand.recycle();
            hand = null;
        }

        System.gc();
    }


    @Override
    public void setTitileHeight(int titileHeight, int bottomHeight) {
        // t_Height is static, so the value is shared by every instance; pa lays out its views
        // again only if it already exists.
        t_Height = titileHeight;
        b_Height = bottomHeight;
        if (pa != null) {
            pa.setViewLayout();
        }
    }

    /**
     * 通过ID来计算跳转 页面
     */
    public void jumpPage1(int index) {
        // 页码已加载直接跳转
        if (loadedPages.get("page" + index) != null) {
            // A page already in loadedPages is selected directly, with no order-state check and no
            // clamping to the page count.
            setSelection(index);
        } else {
            // 如果内容尚未加载完成
            if (Vmag.isContentOrdered == 0 && dataO.isContentOrdered(index + 1) == 0) {
                // Only the wanted page and the loading state are recorded; nothing is requested
                // here.
                dataO.isloading(true);
                pageNumTemp = index;
                return;
            }
            if (pa != null) {
                // Attaching pa's selection listener again lets the gallery's selection changes
                // reach the adapter.
                setOnItemSelectedListener(pa.itemSL);
            }
            // 更改pageNum超过总页数时
            if (getPageCount() <= index) {
                // An index past the end is clamped to the last page, e.g. index 12 with pageCount
                // 10 becomes 9.
                index = getPageCount() - 1;
            }
            if (pa != null) {
                pageNumTemp = index;
                // Nothing happens if the target is already the current page. Otherwise a shown
                // page is selected at once, and an unshown page is requested with isTouch set, so
                // EndOfPage selects it when it arrives.
                if (index != getCurrentPageNumber()) {
                    // 目标页已加载完毕
                    if (pa.getSV(index).isShowPage) {
                        dataO.isloading(false);
                        isLoading = false;
                        setSelection(index);
                    } else {
                        dataO.isloading(true);
                        isLoading = true;
                        isTouch = true;
                        pa.requestPage1(index);
                    }
                }
            }
        }
    }

    /**
     * 页码跳转
     */
    @Override
    public void jumpPage(final int pageNumber) {
        // Public entry that takes a 1-based page number, e.g. 3 opens index 2.
        jumpPage2(pageNumber - 1);
    }

    /**
     * Opens a page by 0-based index. It creates pa on first use and installs it as the gallery
     * adapter again, so it also leaves the catalog. Unlike jumpPage1, it detaches the selection
     * listener and also requests the previous page when that page's data is ready.
     */
    public void jumpPage2(int pageNumber) {
        // 如果内容尚未加载完成
        if (Vmag.isContentOrdered == 0 && dataO.isContentOrdered(pageNumber + 1) == 0) {
            dataO.isloading(true);
            pageNumTemp = pageNumber;
            return;
        }

        // The adapter is created lazily, with the target page as its starting page.
        if (pa == null) {
            pa = new PageAdapter(Vmag1.this, pageNumber);
        }

        // 注销onItemSelected回调
        setOnItemSelectedListener(null);
        // 更改pageNum超过总页数时
        if (getPageCount() <= pageNumber) {
            pageNumber = getPageCount() - 1;
        }
        if (pa != null) {
            pageNumTemp = pageNumber;
            isCatalog = false;
            // 目标页已加载完毕
            if (pa.getSV(pageNumber).isShowPage) {
                dataO.isloading(false);
                isLoading = false;
                adapterIndex = 0;
                // showPage is static on PageAdapter, so it is shared state read by pageUp,
                // pageDown and the D-pad keys.
                PageAdapter.showPage = pageNumber;
                pa.currentPage = pageNumber;
                setAdapter(pa);
                setSelection(pageNumber);
                // 前一页数据就绪时请求前一页
                if (pageNumber != 0 && pa.getSV(pageNumber - 1).isDataReady) {
                    pa.requestPage1(pageNumber - 1);
                }
            } else {
                dataO.isloading(true);
                isLoading = true;
                isTouch = true;
                PageAdapter.showPage = pageNumber;
                pa.currentPage = pageNumber;
                pa.requestPage1(pageNumber);
                // 前一页数据就绪时请求前一页
                if (pageNumber != 0 && pa.getSV(pageNumber - 1).isDataReady) {
                    pa.requestPage1(pageNumber - 1);
                }
            }
        }
    }

    /**
     * 当前页码，从0开始
     */
    public int getCurrentPageNumber() {
        // Returns 0 when no page adapter exists.
        if (pa != null) {
            return pa.currentPage;
        } else {
            return 0;
        }
    }

    @Override
    public int getCurPageNum() {
        // 1-based counterpart of getCurrentPageNumber; 0 means there is no adapter.
        if (pa != null) {
            return pa.currentPage + 1;
        } else {
            return 0;
        }
    }


    @Override
    public int getPageCount() {
        // The count is reported only once pa exists, so it reads 0 after the index is parsed until
        // an adapter is created.
        if (pa != null) {
            return pageCount;
        } else {
            return 0;
        }
    }


    // DpadUp
    public void pageUp() {
        // Goes through jumpPage1, so a previous page that is not yet shown is requested and then
        // selected when it arrives.
        if (PageAdapter.showPage > 0) {
            jumpPage1((PageAdapter.showPage - 1));
        }
    }

    // DpadDown
    public void pageDown() {
        // On the last page this signals the end of the magazine instead of moving.
        if (PageAdapter.showPage < pageCount - 1) {
            jumpPage1((PageAdapter.showPage + 1));
        } else {
            dataO.EndOfMag(true);
        }
    }

    @Override
    public void notifyRes(byte[] date, int isloading, int pageNumber) {
        // Applies one 12-byte index record through setHashtable, then asks for data: online
        // through pa.requestPage1 for the given page, offline through the observer with the
        // beginID entry's type, offset and size. It needs htIndex from step 101 and, online, an
        // existing pa.
        if (setHashtable(date)) {
            if (isOnline) {
                pa.requestPage1(pageNumber);
            } else {
                int[] args = (int[]) htIndex.get(new Integer(beginID));
                dataO.pageData(args[0], "0,1", args[2], args[3]);
            }
        }
    }

    public void initDrm(byte[] data, String rtnID, int type, int pageNumber) {
        // Strips the container layout with parseDcf, then hands the content, the id string and the
        // target type to the observer for decryption.
        byte[] contentData = parseDcf(data);
        dataO.decrypteContent(contentData, rtnID, type, pageNumber);
    }

    public int setSound(int sound) {
        // Scales the level by 10 into the shared static ZineMusic.Volume, e.g. 5 becomes 50, and
        // returns the stored value.
        ZineMusic.Volume = sound * 10;
        return ZineMusic.Volume;
    }

    public boolean setHashtable(byte[] rData) {
        // Reads one index record laid out as type (2 bytes), id (2), offset (4) and size (4), and
        // replaces the htIndex entry for that id. It reports message 1 and returns false only on
        // an IOException.
        try {
            ByteArrayInputStream bio = new ByteArrayInputStream(rData);
            int[] args = new int[4];
            byte[] info = new byte[2];
            bio.read(info);
            args[0] = zine.getInt2(info);
            bio.read(info);
            args[1] = zine.getInt2(info);
            info = new byte[4];
            bio.read(info);
            args[2] = zine.getInt4(info);
            bio.read(info);
            args[3] = zine.getInt4(info);
            htIndex.remove(new Integer(args[1]));
            htIndex.put(new Integer(args[1]), args);
        } catch (IOException e) {
            e.printStackTrace();
            dataO.vmagParseMessage(1);
            return false;
        }
        return true;
    }

    /**
     * 解析DCF数据
     */
    private byte[] parseDcf(byte[] rdata) {
        // Layout read here: one skipped byte, two 1-byte lengths for the two fields that follow,
        // those two fields, then two variable-length integers giving the header length and the
        // content length, the header bytes, and finally the content, which is returned. Any
        // IOException, including a failed length check, yields null after message 1.
        ByteArrayInputStream bio = new ByteArrayInputStream(rdata);
        int rLength = rdata.length;
        try {
            bio.read();
            int cnLen = bio.read();
            int tlLen = bio.read();
            byte[] cnData = new byte[cnLen];
            bio.read(cnData);
            new String(cnData);
            // 获得tl字段内容
            byte[] tlData = new byte[tlLen];
            bio.read(tlData);
            new String(tlData);

            byte[] unit = new byte[8];
            int index = 0;
            int vhLength = 0;
            while (true) {
                // Collects the bytes of a variable-length integer until one has its high bit
                // clear; with bytes 0x81 0x05 the loop stops after two bytes.
                int bs = bio.read();
                unit[index] = (byte) bs;
                index++;
                vhLength = index;
                if (((byte) bs & 0x80) == 0) {
                    break;
                }
            }
            // 得出Version headers的字节长度
            vhLength = unitvar(unit, vhLength);
            // The header length must fit in the bytes still unread, otherwise parsing stops with
            // an IOException.
            if (vhLength < 0 || vhLength > bio.available()) {
                throw new IOException("invalid header length");
            }
            unit = new byte[8];
            index = 0;
            int liRengthLength = 0;
            while (true) {
                int bs = bio.read();
                unit[index] = (byte) bs;
                index++;
                liRengthLength = index;
                if (((byte) bs & 0x80) == 0) {
                    break;
                }
            }
            // 得 plant-text的字节长度
            liRengthLength = unitvar(unit, liRengthLength);
            // 获得vh内容
            byte[] vhData = new byte[vhLength];
            bio.read(vhData);
            // Checked after the header has been consumed, so the content length is compared with
            // what remains after the header.
            if (liRengthLength < 0 || liRengthLength > bio.available()) {
                throw new IOException("invalid content length");
            }
            // 获得plant-text内容
            byte[] plantData = new byte[liRengthLength];
            bio.read(plantData);
            return plantData;
        } catch (IOException e) {
            e.printStackTrace();
            dataO.vmagParseMessage(1);
        }
        return null;
    }

    /**
     * 转换版本字段
     */
    public static int unitvar(byte[] unit, int length) {
        // Decodes a big-endian base-128 integer in which each byte contributes its low 7 bits,
        // most significant first. Negative byte values are first brought back to their unsigned
        // form, so 0x81 (-127) gives 1 and 0x80 (-128) gives 0; bytes 0x81 0x05 give 1 × 128 + 5 =
        // 133.
        int length1 = 0;
        for (int x = 0; x < length; x++) {
            int value = unit[x];
            if (value < 0) {
                value = Math.abs(value);
                value = (value ^ 0x7F) + 1;
            }
            length1 = length1 * 128 + (value & 0x7f);
        }
        return length1;
    }

    /**
     * 检查数据区间是否在数组范围内
     */
    private static void checkRange(byte[] data, int offset, int size) throws IOException {
        // Rejects a range unless offset >= 0 and offset + size <= data.length. The test is written
        // as offset > data.length - size so a large size cannot overflow the sum; a 100-byte array
        // accepts offset 90 with size 10 but not size 11.
        if (data == null || offset < 0 || size < 0 || offset > data.length - size) {
            throw new IOException("invalid content range");
        }
    }

    /**
     * 解析VMAG
     */
    private byte[] parsetGetPartContent(byte[] rdata, int pageNumber) throws Exception {
        // The first 128 bytes are decimal block lengths separated by '-'. Each piece except the
        // last must parse as an integer and the last piece is dropped, so a header reading
        // 520-96-40-300-rest gives four lengths.
        byte[] datas = new byte[FIRST_REQUEST_HEADER_SIZE];
        System.arraycopy(rdata, 0, datas, 0, FIRST_REQUEST_HEADER_SIZE);
        String s = new String(datas);
        String[] ns = s.split("-");
        lengthArray = new int[ns.length - 1];
        for (int i = 0; i < lengthArray.length; i++) {
            lengthArray[i] = Integer.parseInt(ns[i]);
        }

        byte[] result = null;
        // 跳过前三部分
        for (int i = 3; i < lengthArray.length; i++) {
            int zineStart = FIRST_REQUEST_HEADER_SIZE;
            for (int k = 0; k < i; k++) {
                zineStart += lengthArray[k];
            }

            // Each block opens with a 12-byte record (type, id, offset, size). The content sits at
            // the stored offset plus 12 and is range-checked before it is copied.
            byte[] ps = new byte[12];
            System.arraycopy(rdata, zineStart, ps, 0, 12);
            ByteArrayInputStream io = new ByteArrayInputStream(ps);

            // 保存TYPE
            byte[] t2 = new byte[2];
            byte[] t4 = new byte[4];
            io.read(t2);
            int type = zine.getInt2(t2);
            // 保存ID
            io.read(t2);
            zine.getInt2(t2);
            // 保存OFFSET
            io.read(t4);
            int offset = zine.getInt4(t4) + 12;
            // 保存SIZE
            io.read(t4);
            int size = zine.getInt4(t4);
            checkRange(rdata, offset, size);
            byte[] content = new byte[size];
            System.arraycopy(rdata, offset, content, 0, size);
            // 按类型写文件
            try {
                // Only a type-5001 block is returned. Page, image (2000–2004) and text (1000–1999)
                // blocks are each written to a file named by kind, the fixed code 104, 105 or 106,
                // and the page index, e.g. img-105-3.
                if (type == 5001) {
                    result = content;
                    PageAdapter.writeFile(new StringBuilder(String.valueOf(pa.filePath))
                            .append("page-")
                            .append(104).append("-").append(pageNumber)
                            .toString(), content);
                } else if (type >= 2000 && type <= 2004) {
                    PageAdapter.writeFile(new StringBuilder(String.valueOf(pa.filePath))
                            .append("img-")
                            .append(105).append("-").append(pageNumber)
                            .toString(), content);
                } else if (type >= 1000 && type <= 1999) {
                    PageAdapter.writeFile(new StringBuilder(String.valueOf(pa.filePath))
                            .append("text-")
                            .append(106).append("-").append(pageNumber)
                            .toString(), content);
                }
            } catch (Exception e) {
                dataO.vmagParseMessage(3);
            }
        }
        return result;
    }

    /**
     * type 0 DRM加密内容
     * 97 重设阅读页码
     * 99 第一次请求的数据包
     * 100 文件头
     * 101 索引
     * 10001 杂志信息
     * 104 页面 105 图片 106 文本
     * 6101/6102 目录
     */
    @Override
    public void setPageData(int type, int pageNumber, byte[] rData) {
        // Dispatches every incoming chunk by the type codes listed above; the early steps call it
        // recursively while slicing blocks out of firstRequestData. A null chunk is reported as
        // message 3, and any exception inside is caught and reported as message 1.
        if (bitM == null) {
            return;
        }
        try {
            if (rData == null) {
                dataO.vmagParseMessage(3);
                return;
            }

            // Type 97 comes with a 1-based page number and a buffer in the first-request layout
            // for that page, which parsetGetPartContent unpacks.
            if (type == 97) { // 重设阅读页码
                pageNumber -= 1;
                // Without an adapter this is the first page to show, so it becomes the starting
                // page and the adapter is installed before the data is handed over.
                if (pa == null) {
                    firstPageNumber = pageNumber;
                    isCatalog = false;
                    pageNumTemp = firstPageNumber;
                    pa = new PageAdapter(Vmag1.this, firstPageNumber);
                    // 发起的跳转
                    setOnItemSelectedListener(pa.itemSL);

                    byte[] pageContent = parsetGetPartContent(rData, pageNumber);
                    loadedPages.put("page" + pageNumber, true);

                    // Sets the page's read-ahead flag when the arrays exist; addItemToList builds
                    // them from the catalog.
                    if (isOnline && readAheadArrayForPage != null && !readAheadArrayForPage[pageNumber]) {
                        readAheadArrayForPage[pageNumber] = true;
                    }
                    setAdapter(pa);
                    pa.setPageData(104, pageNumber,
                            pageContent);
                    adapterIndex = 0;
                } else {
                    byte[] pageContent = parsetGetPartContent(rData, pageNumber);
                    loadedPages.put("page" + pageNumber, true);

                    if (isOnline && readAheadArrayForPage != null && !readAheadArrayForPage[pageNumber]) {
                        readAheadArrayForPage[pageNumber] = true;
                    }

                    // 如果为当前页
                    if (pageNumTemp == pageNumber) {
                        isCatalog = false;
                        adapterIndex = 0;
                        pa.setPageData(104, pageNumber,
                                pageContent);
                    } else {
                        pa.setPageData(104, pageNumber,
                                pageContent);
                    }
                }
                return;
            }

            switch (type) {
                case 0: {
                    // 前24字节为rtnID,其后为加密内容
                    byte[] drmData = new byte[rData.length - 24];
                    System.arraycopy(rData, 24, drmData, 0, drmData.length);
                    // The 24-byte prefix is decoded with the platform charset and trimmed to form
                    // the id, and the decrypted result is requested as type 104 for the same page.
                    initDrm(drmData, new String(rData, 0, 24).trim(), 104, pageNumber);
                    break;
                }
                case 99:
                    // Kept so that steps 100, 101 and 10001 can slice their blocks from the same
                    // buffer; it is dropped once the catalog or the first page is set up.
                    firstRequestData = rData;
                    byte[] header = new byte[FIRST_REQUEST_HEADER_SIZE];
                    System.arraycopy(firstRequestData, 0, header, 0, FIRST_REQUEST_HEADER_SIZE);
                    String s = new String(header);
                    String[] ns = s.split("-");
                    // Same length header as in parsetGetPartContent: decimal lengths separated by
                    // '-' in the first 128 bytes, with the last piece dropped.
                    lengthArray = new int[ns.length - 1];
                    for (int i = 0; i < lengthArray.length; i++) {
                        lengthArray[i] = Integer.parseInt(ns[i]);
                    }
                    // The 520 bytes right after the length header form the file header handled by
                    // step 100.
                    byte[] subArray = new byte[520];
                    System.arraycopy(rData, FIRST_REQUEST_HEADER_SIZE, subArray, 0, 520);
                    setPageData(100, pageNumber, subArray);
                    break;
                case 100:
                    // A result of 0 means no usable index header was found, which is reported as
                    // message 3.
                    int hearderSize = getHaderSize(rData);
                    if (hearderSize != 0) {
                        if (isOnline) {
                            byte[] bytes = new byte[hearderSize];
                            // Online, the index block follows right after 128 + 520; offline, the
                            // observer is asked for headerSize bytes at offset 520 of the file.
                            System.arraycopy(firstRequestData, FIRST_REQUEST_HEADER_SIZE + 520, bytes, 0, hearderSize);
                            setPageData(101, pageNumber, bytes);
                        } else {
                            dataO.pageData(101, "0,1", 520, hearderSize);
                        }
                    } else {
                        dataO.vmagParseMessage(3);
                    }
                    break;
                case 101:
                    if (isOnline) {
                        htIndex = getZineID_offset_size(rData);
                        // The info block is block 2 of the buffer minus its 12-byte record;
                        // lengths 520, 96, 40 give 28 bytes starting at 128 + 520 + 96 + 12 = 756.
                        checkRange(firstRequestData, FIRST_REQUEST_HEADER_SIZE + lengthArray[0] + lengthArray[1] + 12, lengthArray[2] - 12);
                        byte[] bytes = new byte[lengthArray[2] - 12];
                        System.arraycopy(firstRequestData, FIRST_REQUEST_HEADER_SIZE + lengthArray[0] + lengthArray[1] + 12, bytes, 0, lengthArray[2] - 12);
                        setPageData(10001, pageNumber, bytes);
                    } else {
                        htIndex = getZineID_offset_size(rData);
                        // Offline, the first page's index entry decides the next request: a type-0
                        // entry is fetched directly, and any other type falls back to the beginID
                        // entry.
                        int pageId = Integer.parseInt(pageHt.get(new Integer(0)).toString());
                        int[] args = (int[]) htIndex.get(new Integer(pageId));
                        if (args[0] == 0) {
                            dataO.pageData(0, "0,1", args[2], args[3]);
                        } else {
                            // 使用beginID
                            int[] args1 = (int[]) htIndex.get(new Integer(beginID));
                            dataO.pageData(args1[0], "0,1", args1[2], args1[3]);
                        }
                    }
                    break;
                case 10001:
                    // getZineInfo must run after htIndex is built, because it looks up each info
                    // record by id.
                    zInfo = getZineInfo(rData);
                    if (zInfo.iContinuous && isOnline) {
                        // For a continuous file, an empty file of vmagSize bytes is created under
                        // FileEngine.getSDPath, and step 104 later writes each page into it at its
                        // file offset.
                        tempVamgFilePath = new StringBuilder(String.valueOf(FileEngine.getSDPath())).append("tempVmag").toString();
                        try {
                            FileEngine.createFile(tempVamgFilePath, vmagSize);
                        } catch (Exception e) {
                            dataO.vmagParseMessage(3);
                        }
                    }
                    if (hasCatalog && isOnline) {
                        // The catalog is block 3 minus its 12-byte record, parsed directly from
                        // the buffer.
                        checkRange(firstRequestData, FIRST_REQUEST_HEADER_SIZE + lengthArray[0] + lengthArray[1] +
                                lengthArray[2] + 12, lengthArray[3] - 12);
                        byte[] bytes = new byte[lengthArray[3] - 12];
                        System.arraycopy(firstRequestData, FIRST_REQUEST_HEADER_SIZE + lengthArray[0] + lengthArray[1] +
                                lengthArray[2] + 12, bytes, 0, lengthArray[3] - 12);
                        parseCatalog(new String(bytes));
                    }
                    // With a catalog and no requested page, the catalog stays: online,
                    // addItemToList has already installed it; offline, the catalog record is
                    // requested and returns as type 6101 or 6102.
                    if (hasCatalog && pageN == -1) {
                        if (isOnline) {
                            firstRequestData = null;
                        } else {
                            dataO.pageData(catalog[0], "0,1", catalog[2], catalog[3]);
                        }
                    } else {
                        isCatalog = false;
                        // Without a catalog, a catalog request (-1) falls back to page 0.
                        pageN = (pageN == -1) ? 0 : pageN;
                        pageNumTemp = pageN;
                        if (pageN >= 0) {
                            // 跳转至指定的页面
                            pa = new PageAdapter(Vmag1.this, pageN);
                            if (isOnline) {
                                // 如果含有目录则跳过目录部分
                                int i = hasCatalog ? 4 : 3;
                                for (; i < lengthArray.length; i++) {
                                    int zineStart = FIRST_REQUEST_HEADER_SIZE;
                                    for (int k = 0; k < i; k++) {
                                        zineStart += lengthArray[k];
                                    }
                                    byte[] bs = new byte[12];
                                    System.arraycopy(firstRequestData, zineStart,
                                            bs, 0, 12);
                                    ByteArrayInputStream io = new ByteArrayInputStream(bs);
                                    // 保存TYPE
                                    byte[] t2 = new byte[2];
                                    byte[] t4 = new byte[4];
                                    io.read(t2);
                                    int type2 = zine.getInt2(t2);
                                    // 保存ID
                                    io.read(t2);
                                    zine.getInt2(t2);
                                    // 保存OFFSET
                                    io.read(t4);
                                    int offset2 = zine.getInt4(t4) + 12;
                                    // 保存SIZE
                                    io.read(t4);
                                    int size2 = zine.getInt4(t4);
                                    checkRange(firstRequestData, offset2, size2);
                                    byte[] content = new byte[size2];
                                    System.arraycopy(firstRequestData, offset2,
                                            content, 0, size2);
                                    loadedPages.put("page" + firstPageNumber, true);
                                    // 按类型写文件
                                    try {
                                        if (type2 == 5001) {
                                            PageAdapter
                                                    .writeFile(
                                                            new StringBuilder(
                                                                    String.valueOf(pa.filePath))
                                                                    .append("page-")
                                                                    .append(104)
                                                                    .append("-")
                                                                    .append(
                                                                            firstPageNumber)
                                                                    .toString(),
                                                            content);
                                        } else if (type2 >= 2000 && type2 <= 2004) {
                                            PageAdapter
                                                    .writeFile(
                                                            new StringBuilder(
                                                                    String.valueOf(pa.filePath))
                                                                    .append("img-")
                                                                    .append(105)
                                                                    .append("-")
                                                                    .append(
                                                                            firstPageNumber)
                                                                    .toString(),
                                                            content);
                                        } else if (type2 >= 1000 && type2 <= 1999) {
                                            PageAdapter
                                                    .writeFile(
                                                            new StringBuilder(
                                                                    String.valueOf(pa.filePath))
                                                                    .append("text-")
                                                                    .append(106)
                                                                    .append("-")
                                                                    .append(
                                                                            firstPageNumber)
                                                                    .toString(),
                                                            content);
                                        }
                                    } catch (Exception e) {
                                        dataO.vmagParseMessage(3);
                                    }
                                }
                                // The buffer is dropped once its blocks have been written out.
                                firstRequestData = null;
                            }
                            // 发起的跳转
                            setOnItemSelectedListener(pa.itemSL);
                            setAdapter(pa);
                            adapterIndex = 0;
                        }
                    }
                    break;
                case 102:
                    // Type 102 only installs a fresh page adapter for pageN and parses nothing.
                    if (pageN >= 0) {
                        // 跳转至指定的页面
                        pa = new PageAdapter(Vmag1.this, pageN);
                        // 发起的跳转
                        setOnItemSelectedListener(pa.itemSL);
                        setAdapter(pa);
                        adapterIndex = 0;
                    }
                    break;
                case 104: //页码
                    // For a continuous online file the page's bytes are first written into the
                    // temporary file, then the first args[3] bytes (the page's indexed size) go to
                    // pa; nothing happens while the catalog is shown.
                    if (zInfo.iContinuous && isOnline) {
                        if (!isCatalog) {
                            // 将当前页数据写入临时vmag文件
                            int pageId = Integer.parseInt(pageHt.get(new Integer(pageNumber)).toString());
                            int[] args = (int[]) htIndex.get(new Integer(pageId));
                            int endPos, startPos;
                            // The written span runs from this page's offset to the next page's
                            // offset, or to vmagSize for the last page; offsets 1000 and 4000 give
                            // 3000 bytes written at 1000.
                            if (pageNumber < pageCount - 1) {
                                int pageid2 = Integer.parseInt(pageHt.get(new Integer(pageNumber + 1)).toString());
                                int[] args2 = (int[]) htIndex.get(new Integer(pageid2));
                                endPos = args2[2];
                                startPos = args[2];
                            } else {
                                endPos = vmagSize;
                                startPos = args[2];
                            }
                            int tempSize = endPos - startPos;
                            try {
                                FileEngine.writeDataToFile(tempVamgFilePath, rData,
                                        args[2], tempSize);
                            } catch (Exception e) {
                                dataO.vmagParseMessage(3);
                            }
                            loadedPages.put("page" + pageNumber, true);
                            checkRange(rData, 0, args[3]);
                            byte[] data = new byte[args[3]];
                            System.arraycopy(rData, 0, data, 0, args[3]);
                            pa.setPageData(type, pageNumber, data);
                        }
                    } else {
                        if (!isCatalog) {
                            pa.setPageData(type, pageNumber, rData);
                        } else {
                            // While the catalog is active, page data is not shown; the catalog
                            // adapter is installed again at its top and loading is cleared, and
                            // types 105 and 106 follow the same rule.
                            setAdapter(pa1);
                            adapterIndex = 1;
                            setSelection(0);
                            isLoading = false;
                            dataO.isloading(false); // 设置当前画面为不加载状态
                        }
                    }
                    break;
                case 105:
                    // 判断是否为目录页
                    if (!isCatalog) {
                        pa.setPageData(type, pageNumber, rData);
                    } else {
                        setAdapter(pa1);
                        adapterIndex = 1;
                        setSelection(0);
                        isLoading = false;
                        dataO.isloading(false); // 设置当前画面为不加载状态
                    }
                    break;
                case 106:
                    if (!isCatalog) {
                        pa.setPageData(type, pageNumber, rData);
                    } else {
                        setAdapter(pa1);
                        adapterIndex = 1;
                        setSelection(0);
                        isLoading = false;
                        dataO.isloading(false); // 设置当前画面为不加载状态
                    }
                    break;
                case 6101:
                    // Both catalog types parse the same way, and has6102, set while indexing,
                    // decides the field count. addItemToList may then install the catalog adapter
                    // and report isloaded(true).
                    isLoading = false;
                    dataO.isloaded(false);
                    String catalogStr = new String(rData);
                    parseCatalog(catalogStr);
                    break;
                case 6102:
                    isLoading = false;
                    dataO.isloaded(false);
                    String catalogStr2 = new String(rData);
                    parseCatalog(catalogStr2);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataO.vmagParseMessage(1);
        }
    }

    private int getHaderSize(byte[] data) {
        // Reads the 520-byte file header: 8 + 8 skipped bytes, a 4-byte total size stored in
        // vmagSize, 492 skipped bytes, the 4-byte marker EXIF, then a 2-byte index count and a
        // 2-byte index size, 520 bytes in all. It returns 0 when the marker differs.
        ByteArrayInputStream bio = new ByteArrayInputStream(data);
        byte[] b2 = new byte[2];
        byte[] b4 = new byte[4];
        int headerSize = 0;
        try {
            bio.read(new byte[8]);
            bio.read(new byte[8]);
            bio.read(b4);
            vmagSize = zine.getInt4(b4); //计算vmag大小
            bio.read(new byte[492]);
            bio.read(b4);
            String s = new String(b4);
            if (s.equals("EXIF")) {
                // 取得有几个索引
                bio.read(b2);
                // indexCount sets how many 12-byte records getZineID_offset_size reads.
                indexCount = zine.getInt2(b2);
                bio.read(b2);
                headerSize = zine.getInt2(b2);
            } else {
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            dataO.vmagParseMessage(1);
        } finally {
            try {
                bio.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return headerSize;
    }

    private Hashtable getZineID_offset_size(byte[] rdata) {
        // Builds the id → {type, id, offset, size} table from indexCount 12-byte records. Along
        // the way it fills pageHt, counts pages, picks the catalog record, and sets isCatalog,
        // firstPageNumber and beginID.
        ByteArrayInputStream bio = new ByteArrayInputStream(rdata);
        Hashtable re = new Hashtable();
        pageHt = new Hashtable<Integer, String>();
        try {
            byte[] b4 = new byte[4];
            byte[] b2 = new byte[2];
            for (int i = 0; i < indexCount; i++) {
                int[] args = new int[4];
                bio.read(b2);
                args[0] = zine.getInt2(b2);
                bio.read(b2);
                args[1] = zine.getInt2(b2);
                bio.read(b4);
                args[2] = zine.getInt4(b4);
                bio.read(b4);
                args[3] = zine.getInt4(b4);
                re.put(new Integer(args[1]), args);
                // Types 5001 and 0 count as pages, and pageHt maps each one's running 0-based page
                // index to its id as a string. pageCount is added to here, so it must be 0
                // beforehand, as reStart makes it.
                if (5001 == args[0] || args[0] == 0) {
                    pageHt.put(pageCount, args[1] + "");
                    pageCount += 1;
                }
                // A 6102 record is preferred: a 6101 record is taken only while no 6102 has been
                // seen, and a later 6102 replaces an earlier 6101.
                if (6101 == args[0] && !has6102) {
                    catalog = args;
                    hasCatalog = true;
                }
                if (6102 == args[0]) {
                    catalog = args;
                    hasCatalog = true;
                    has6102 = true;
                }
            }
            // 判断第一页是否为目录
            if (hasCatalog && pageN == -1) {
                isCatalog = true;
            } else {
                isCatalog = false;
            }
            // Without a catalog, a catalog request becomes page 0.
            if (!hasCatalog && firstPageNumber == -1) {
                firstPageNumber = 0;
            }
            bio.read(b2);
            // After the records come a 2-byte beginID, used offline as the fallback first request,
            // and two more bytes.
            beginID = zine.getInt2(b2);
            bio.read(b2);
            // 结束标记
            new String(b2, "UTF-8").equals("##");
        } catch (Exception e) {
            e.printStackTrace();
            dataO.vmagParseMessage(1);
        } finally {
            try {
                bio.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return re;
    }

    public ZineInfo getZineInfo(byte[] rData) {
        // Reads info records until one starts with a tag other than 1 or 2. Each record is a
        // 1-byte tag and a 2-byte index id, plus, for tag 2, a 2-byte length and that many value
        // bytes. At the end of input read leaves the fresh buffer's byte at 0, which ends the loop
        // and returns the filled object; a failure while decoding reports message 1 and returns
        // null.
        ZineInfo zI = new ZineInfo();
        ByteArrayInputStream bio = new ByteArrayInputStream(rData);
        try {
            while (true) {
                byte[] byt2 = new byte[2];
                byte[] dt = new byte[1];
                byte tmpType = 0;
                try {
                    bio.read(dt);
                    tmpType = dt[0];
                } catch (Exception e) {
                    e.printStackTrace();
                    return zI;
                }
                if (tmpType != 1 && tmpType != 2) {
                    return zI;
                }
                bio.read(byt2);
                int ID22 = zine.getInt2(byt2);
                // Every id must be present in htIndex, because the entry's type drives the switch
                // below.
                int[] args = (int[]) htIndex.get(new Integer(ID22));
                byte[] buffer = null;
                if (tmpType == 2) {
                    bio.read(byt2);
                    buffer = new byte[zine.getInt2(byt2)];
                    bio.read(buffer);
                    try {
                        bio.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                switch (args[0]) {
                    case 2002:
                        zI.iCoverOffset = args[2];
                        zI.iCoverSize = args[3];
                        break;
                    case 3003:
                        zI.iBackgroundMusicId = args[1];
                        break;
                    case 5001:
                        zI.iFirstPageId = args[1];
                        break;
                    case 10002:
                        // Text values are decoded with Zine.StringCode.
                        zI.iName = new String(buffer, Zine.StringCode);
                        break;
                    case 10003:
                        zI.iSubject = new String(buffer, Zine.StringCode);
                        break;
                    case 10004:
                        zI.iSort = new String(buffer, Zine.StringCode);
                        break;
                    case 10005:
                        zI.iSize = new String(buffer, Zine.StringCode);
                        break;
                    case 10006:
                        zI.iDesc = new String(buffer, Zine.StringCode);
                        break;
                    case 10007:
                        zI.iAuthor = new String(buffer, Zine.StringCode);
                        break;
                    case 10008:
                        zI.iISDN = new String(buffer, Zine.StringCode);
                        break;
                    case 10009:
                        zI.iDate = Integer.toString(zine.getInt4(buffer));
                        break;
                    case 10010:
                        zI.iChannel = zine.getInt4(buffer);
                        break;
                    case 10011:
                        // Needs more than 4 bytes; the first four give platform, screen size,
                        // manufacturing and version.
                        if (buffer.length > 4) {
                            zI.iPlatform = buffer[0];
                            zI.iScreenSize = buffer[1];
                            zI.iManufacturing = buffer[2];
                            zI.iVersion = buffer[3];
                        }
                        break;
                    case 10012:
                        // The record's presence alone marks the file continuous, which turns on
                        // the temporary-file writes in steps 10001 and 104.
                        zI.iContinuous = true;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataO.vmagParseMessage(1);
        }
        return null;
    }

    public void EndOfPage(boolean fromRight, int pageNumber) {
        // Acts only when fromRight is true for the page a jump is waiting on (pageNumTemp, with
        // isTouch set): it selects that page and clears the loading state.
        if (fromRight && pageNumber == pageNumTemp && isTouch) {
            setSelection(pageNumber);
            isTouch = false;
            dataO.isloading(false);
            isLoading = false;
        }
    }

    private void parseCatalog(String catalog) {
        // Scans the text as a flat run of {…} fields. arrayIndex counts opening braces modulo the
        // group size (8, or 9 for 6102), so field 3 is the chapter name, field 4 the 1-based page
        // and, for 6102, field 9 (0 modulo 9) the read-ahead flag. Characters in any other field
        // are ignored.
        ArrayList catalogList = new ArrayList();
        int without = has6102 ? 9 : 8;
        int arrayIndex = 0;
        StringBuffer catalogName = null;
        StringBuffer pageNumber = null;
        StringBuffer readAhead = null;

        for (int i = 0; i < catalog.length(); i++) {
            if (catalog.charAt(i) == '{') {
                // The first brace of each group starts fresh buffers; with 8 fields,
                // {a}{b}{Intro}{3}{e}{f}{g}{h} yields the entry ("Intro", "3").
                if (arrayIndex % without == 0) {
                    catalogName = new StringBuffer();
                    pageNumber = new StringBuffer();
                    readAhead = new StringBuffer();
                }
                arrayIndex++;
                continue;
            }
            if (catalog.charAt(i) == '}' && (arrayIndex % without == 3)) {
                // 章节标题
                continue;
            }
            // An 8-field entry is complete as soon as its page field closes.
            if ((catalog.charAt(i) == '}' && (arrayIndex % without == 4)) && !has6102) {
                // 所在页码
                catalogList.add(new CatalogInfo(catalogName.toString(), pageNumber.toString()));
                continue;
            }
            if ((catalog.charAt(i) == '}' && (arrayIndex % without == 4))) {
                // 所在页码(6102目录)
                continue;
            }
            // A 9-field entry is complete when its read-ahead field closes.
            if (catalog.charAt(i) == '}' && (arrayIndex % without == 0) && has6102) {
                // 评估标记
                catalogList.add(new CatalogInfo(catalogName.toString(), pageNumber.toString(), readAhead.toString()));
                continue;
            }

            if (arrayIndex % without == 3) {
                catalogName.append(catalog.charAt(i));
            } else if (arrayIndex % without == 4) {
                pageNumber.append(catalog.charAt(i));
            } else if ((arrayIndex % without == 0) && has6102) {
                readAhead.append(catalog.charAt(i));
            }
        }
        addItemToList(catalogList.toArray());
    }

    /**
     * 分解目录，生成对应数组
     *
     * @param args 目录项
     */
    void addItemToList(Object[] args) {
        // Copies names and page strings into the two arrays and marks the read-ahead arrays for
        // every page from each entry's page up to the page before the next entry, with the last
        // entry running to pageCount. Pages 1, 4 and 7 with pageCount 9 cover indices 0–2, 3–5 and
        // 6–8.
        chapterNameArray = new String[args.length];
        pageNumberArray = new String[args.length];
        readAheadArrayForPage = new boolean[pageCount];
        readAheadArrayForCatalog = new boolean[pageCount];
        for (int i = 0; i < args.length; i++) {
            CatalogInfo catalogInfo = (CatalogInfo) args[i];
            chapterNameArray[i] = catalogInfo.getChapterName();
            pageNumberArray[i] = catalogInfo.getPageNumber();
            // 6102目录时读取评估标记
            boolean visibility = true;
            // Only a 6102 entry whose flag is exactly "1" turns its range off; every other entry
            // leaves it true.
            if (has6102 && catalogInfo.getReadAhead() != null && !catalogInfo.getReadAhead().equals("") && catalogInfo.getReadAhead().equals("1")) {
                // 不可评估
                visibility = false;
            }
            // 非最后一个
            if (i < (args.length - 1)) {
                // 页码
                int nextPageNumber = Integer.parseInt(((CatalogInfo) args[i + 1]).getPageNumber()) - 1;
                int currentPageNumber = Integer.parseInt(catalogInfo.getPageNumber()) - 1;
                for (int j = currentPageNumber; j < nextPageNumber; j++) {
                    readAheadArrayForPage[j] = visibility;
                    readAheadArrayForCatalog[j] = visibility;
                }
            } else {
                int currentPageNumber = Integer.parseInt(catalogInfo.getPageNumber()) - 1;
                for (int j = currentPageNumber; j < pageCount; j++) {
                    readAheadArrayForPage[j] = visibility;
                    readAheadArrayForCatalog[j] = visibility;
                }
            }
        }
        // The catalog adapter is installed unless an online session asked for a specific page; an
        // existing pa1 is reused.
        if (!(firstPageNumber >= 0 && isOnline)) {
            if (pa1 == null) {
                pa1 = new PageAdapter1(Vmag1.this, chapterNameArray, zInfo);
            }
            setAdapter(pa1);
            adapterIndex = 1;
            dataO.isloaded(true);
            isInit = false;
            dataO.isloading(false); // 设置当前画面为不加载状态
        }
    }

    @Override
    public void showCatalog() {
        // 取出当前显示页面，清空
        int index = getSelectedItemPosition();
        if (pa != null) {
            PageScrollView psView = (PageScrollView) pa.getItem(index);
            psView.clearPage();
        }

        if (!hasCatalog) {
            return;
        }
        // 取消加载状态
        isLoading = false;
        dataO.isloading(false);

        isCatalog = true;
        // If the names are not parsed yet, the catalog record's bytes are requested and the reply
        // goes through parseCatalog. Otherwise pa1 is shown at its top and the host is switched to
        // full screen.
        if (chapterNameArray == null) {
            // 加载状态
            isLoading = true;
            dataO.isloading(true);
            dataO.pageData(catalog[0], "0,1", catalog[2], catalog[3]);
        } else {
            if (pa1 == null) {
                pa1 = new PageAdapter1(Vmag1.this, chapterNameArray, zInfo);
            }
            pa1.notifyDataSetChanged();
            setAdapter(pa1);
            adapterIndex = 1;
            setSelection(0);
            isCatalog = true;

            invalidate();
            pa1.adapter.notifyDataSetChanged();

            // 目录需要全屏
            if (!vmag.isFullScreen()) {
                vmag.changeFullScreen(true);
            }
        }
    }

    public StateListDrawable getStateListDrawable(
            Drawable defaultDrawable, Drawable enableDrawable) {
        // StateListDrawable uses the first state set that matches, so the pressed and focused sets
        // must come before plain ENABLED_STATE_SET, and EMPTY_STATE_SET last acts as the fallback.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(View.PRESSED_ENABLED_STATE_SET, enableDrawable);
        bg.addState(View.ENABLED_FOCUSED_STATE_SET, enableDrawable);
        bg.addState(View.ENABLED_STATE_SET, defaultDrawable);
        bg.addState(View.FOCUSED_STATE_SET, enableDrawable);
        bg.addState(View.EMPTY_STATE_SET, defaultDrawable);
        return bg;
    }

    /**
     * 修改文本的样式
     */
    @Override
    public void setTextView(int text_Size, int text_Color, int background_Color, float multiple, boolean isOpenMode) {
        // The values are stored first; pa, when it exists, receives them at once and the view is
        // redrawn.
        this.Text_Size = text_Size;
        this.Text_Color = text_Color;
        this.Background_Color = background_Color;
        this.Text_multiple = multiple;
        if (pa != null) {
            pa.setTextView(text_Size, text_Color, background_Color, multiple);
            invalidate();
        }
    }

    /**
     * 修改文本的边距
     */
    @Override
    public void setTextViewMargin(int l, int t, int r, int b) {
        this.textViewLeftMargin = l;
        this.textViewTopMargin = t;
        this.textViewRightMargin = r;
        this.textViewBottomMargin = b;
        if (pa != null) {
            pa.setTextViewMargin(l, t, r, b);
            invalidate();
        }
    }

    /**
     * 设置目录的行高
     */
    @Override
    public void setCatalogItemHeight(int height) {
        this.catalogItemHeight = height;
    }

    /**
     * 设置目录Item的字体大小和颜色
     */
    @Override
    public void setCatalogItemText(int size, int color) {
        // While the catalog is visible, the adapter is installed again before its inner adapter is
        // notified.
        this.catalogItemTextSize = size;
        this.catalogItemTextColor = color;
        if (pa1 != null) {
            if (isCatalog) {
                setAdapter(pa1);
            }
            pa1.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置目录标题的字体大小和颜色
     */
    @Override
    public void setCatalogTitleText(int size, int color) {
        this.catalogTitleTextSize = size;
        this.catalogTitleTextColor = color;
        if (pa1 != null) {
            pa1.setCatalogTitleText();
            invalidate();
        }
    }

    /**
     * 设置目录第二级标题的字体大小和颜色
     */
    @Override
    public void setCatalogSecondTitleText(int size, int color) {
        this.catalogTitleTextSize2 = size;
        this.catalogTitleTextColor2 = color;
        if (pa1 != null) {
            pa1.setCatalogTitleText2();
            invalidate();
        }
    }

    @Override
    public void setCatalogSummaryText(int size, int color) {
    }

    /**
     * 设置标题上下边距
     */
    @Override
    public void setTitleMargin(int margin) {
        this.titleMargin = margin;
    }

    /**
     * 第二级标题上下边距
     */
    @Override
    public void setTitleMargin2(int margin) {
        this.titleMargin2 = margin;
    }

    /**
     * 设置目录Item边距
     */
    @Override
    public void setCatalogItemMargin(int margin) {
        this.catalogItemMargin = margin;
    }

    /**
     * 查询当前杂志是否有目录
     */
    @Override
    public boolean isHasCatalog() {
        return hasCatalog;
    }

    /**
     * 查询是否在目录页
     */
    @Override
    public boolean isCatalog() {
        return isCatalog;
    }

    /**
     * 设置目录Item是否有分隔线
     */
    @Override
    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    @Override
    public void setCatalogBgImg(int res) {
    }

    /**
     * 设置目录背景色
     */
    @Override
    public void setCatalogBgColor(int color) {
        catalogBgColor = color;
        if (pa1 != null) {
            pa1.setCatalogBgColor();
        }
    }

    /**
     * 设置目录标题高度
     */
    @Override
    public void setCatalogTitleHeight(int height) {
        // catalogTitleHeight is static, so the new height is shared by every instance.
        catalogTitleHeight = height;
        if (pa1 != null) {
            pa1.setCatalogTitleHeight();
        }
    }

    /**
     * 设置目录第二级标题高度
     */
    @Override
    public void setCatalogTitleHeight2(int height) {
        catalogTitleHeight2 = height;
        if (pa1 != null) {
            pa1.setCatalogTitleHeight2();
        }
    }

    /**
     * 设置目录标题背景图片
     */
    @Override
    public void setCatalogTitleImg(int res) {
        // Loads the drawable through ImageEngine; pa1 applies it only if the catalog adapter
        // already exists.
        catalogTitleImg = ImageEngine.getDrawable(Vmag1.this.cont, res);
        if (pa1 != null) {
            pa1.setCatalogTitleImg();
        }
    }

    /**
     * 第二级目录标题背景图片
     */
    @Override
    public void setCatalogTitleImg2(int res) {
        catalogTitleImg2 = ImageEngine.getDrawable(Vmag1.this.cont, res);
        if (pa1 != null) {
            pa1.setCatalogTitleImg2();
        }
    }

    /**
     * 设置目录Item项背景
     */
    @Override
    public void setCatalogItemBgResId(int id) {
        catalogItemBgResId = id;
        if (pa1 != null) {
            if (isCatalog) {
                setAdapter(pa1);
            }
            pa1.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置主标题显示文字
     */
    @Override
    public void setTitleText(String title) {
        titleText = title;
        if (pa1 != null) {
            pa1.setCatalogTitleText();
        }
    }

    /**
     * 设置副标题显示文字
     */
    @Override
    public void setTitleText2(String title) {
        titleText2 = title;
        if (pa1 != null) {
            pa1.setCatalogTitleText2();
        }
    }

    /**
     * 跳到指定页
     *
     * @param position
     */
    @Override
    public void setSelection(int position) {
        super.setSelection(position);
    }

    /**
     * 设置目录标题显示位置
     */
    @Override
    public void setTitleLocation(int location) {
        this.titleLocation = location;
        if (pa1 != null) {
            pa1.setTitleLocation();
        }
    }

    /**
     * 设置目录第二级标题显示位置
     */
    @Override
    public void setTitleLocation2(int location) {
        this.titleLocation2 = location;
        if (pa1 != null) {
            pa1.setTitleLocation2();
        }
    }

    /**
     * 设置目录标题字体样式
     */
    @Override
    public void setCatalogTitleTypeface(Typeface typeface, int style) {
        this.catalogTitleTextType = typeface;
        this.catalogTitleTextTypeFace = style;
    }

    /**
     * 设置目录第二级标题字体样式
     */
    @Override
    public void setCatalogTitleTypeface2(Typeface typeface, int style) {
        this.catalogTitleTextType2 = typeface;
        this.catalogTitleTextTypeFace2 = style;
    }

    /**
     * 设置目录Item项字体样式
     */
    @Override
    public void setCatalogItemTypeface(Typeface typeface, int style) {
        this.catalogItemTextType = typeface;
        this.catalogItemTextTypeFace = style;
    }

    /**
     * 设置目录中免费图片
     */
    @Override
    public void setCatalogFreeImage(int imgId, int width, int height) {
        this.mCatalotFreeImgId = imgId;
        this.mCatalotFreeImgW = width;
        this.mCatalotFreeImgH = height;
    }

    /**
     * 上一页
     */
    @Override
    public void prevPage() {
        // Same path as the D-pad: pageUp through jumpPage1.
        pageUp();
    }

    /**
     * 下一页
     */
    @Override
    public void nextPage() {
        // Through pageDown, this may signal the end of the magazine instead of moving.
        pageDown();
    }

    /**
     * 目录Item之间增加分界线
     */
    @Override
    public void setCatalogItemLine(int width, int color) {
        // Turns dividers on and builds a gradient from one repeated colour, which draws as a solid
        // line; width becomes the divider height.
        this.hasDivider = true;
        this.mDividerDrwable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color, color, color});
        this.mDividerHeight = width;
    }

    /**
     * 设置是否自动播放
     */
    @Override
    public void setAutoPlay(int time) {

    }

    /**
     * 设置跳到指定页码
     */
    @Override
    public void setSelection(int position, boolean smooth) {
        super.setSelection(position, smooth);
    }

    /**
     * 拦截touch事件
     * 在目录页时交给父类处理
     * 否则就返回true
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Outside the catalog every touch is intercepted, so onTouchEvent sees the whole gesture
        // instead of the child page views; the superclass is still called so that it observes the
        // event.
        if (isCatalog()) {
            return super.onInterceptTouchEvent(ev);
        }
        super.onInterceptTouchEvent(ev);
        return true;
    }

    /**
     * 得到正在显示的Adapter
     */
    @Override
    public BaseAdapter getAdapter() {
        // Picks the catalog or the page adapter according to isCatalog.
        if (isCatalog()) {
            return pa1;
        } else {
            return pa;
        }
    }

    /**************************************************
     * 写log
     **************************************************/
    public void WriteLog(String msg){
    }

    public void start() {
    }

    public void stop() {
    }

    /*
    * 目录项信息
    */
    class CatalogInfo {
        // 章节标题
        private String chapterName = null;
        // 所在页码
        private String pageNumber = null;
        // 评估请求 0-可评估 1-不可评估
        private String readAhead = "0";

        /**
         * Entries built by parseCatalog keep all three values as raw strings; addItemToList and
         * itemListener convert the page number to an int.
         */
        public CatalogInfo(String chapterName, String pageNumber, String readAhead) {
            this.chapterName = chapterName;
            this.pageNumber = pageNumber;
            this.readAhead = readAhead;
        }

        public CatalogInfo(String chapterName, String pageNumber) {
            // The two-argument form, used for 8-field catalogs, sets the read-ahead flag to "0".
            this(chapterName, pageNumber, "0");
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(String pageNumber) {
            this.pageNumber = pageNumber;
        }

        public String getReadAhead() {
            return readAhead;
        }

        public void setReadAhead(String readAhead) {
            this.readAhead = readAhead;
        }

    }

    public void onBackPressed() {
    }
}
