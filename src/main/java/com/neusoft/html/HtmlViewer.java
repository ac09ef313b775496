/*
 * Parses HTML text into a document, splits its body into paragraphs with running character
 * offsets, and lays out one page at a time forward or backward from an offset into a MebPageEntry
 * that onDraw paints. Parsing runs through parseHtmlDocument and processMebDocumentRsp, which
 * store a paragraph list on an HtmlDocumentRsp. Paging runs through layoutParagrapList,
 * layoutForward or layoutBackward, and the recursive layoutNode. Text size, spacing, colors and
 * page size live in fields and are mirrored into one shared LayoutContextImpl that every layout
 * call reads, so setLayoutScale and the style setters should run before pages are laid out.
 * layoutParagraph pages plain TextParagraph input pulled from an observer, and drawBookAnnotations
 * paints note underlines and badges over a page.
 */
package com.neusoft.html;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.fontprovider.AndroidFont;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.LayoutContextImpl;
import com.neusoft.html.context.Parameter;
import com.neusoft.html.elements.HtmlElementFactory;
import com.neusoft.html.elements.presentation.HtmlBody;
import com.neusoft.html.elements.presentation.HtmlExtraBlock;
import com.neusoft.html.elements.presentation.HtmlExtralTitle;
import com.neusoft.html.elements.presentation.HtmlImg;
import com.neusoft.html.elements.support.attributes.Margin;
import com.neusoft.html.elements.support.attributes.PageType;
import com.neusoft.html.elements.support.font.FontAttribute;
import com.neusoft.html.elements.support.font.FontBackgroundColor;
import com.neusoft.html.elements.support.font.FontColor;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.LayoutInfoImpl;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.LayoutableNode;
import com.neusoft.html.layout.RemoveResult;
import com.neusoft.html.layout.nodes.BlockContainer;
import com.neusoft.html.layout.nodes.CustomizeNode;
import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.parser.nodes.Document;
import com.neusoft.html.parser.tree.Parser;
import com.neusoft.html.view.annotion.Annotation;
import com.neusoft.html.view.annotion.BookNoteAnnotation;
import com.neusoft.html.view.region.BookDigestRegionSoul;
import com.neusoft.html.view.region.FootNoteRegionSoul;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.html.view.region.TextRegion;
import com.neusoft.text.elements.AbsTextElement;
import com.neusoft.text.elements.ParagraphParser;
import com.neusoft.text.elements.TextParagraph;
import com.neusoft.text.layout.nodes.TextPageEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A view that owns the layout settings and paints the page handed to it. Most public methods are
 * synchronized on the viewer, so parsing, layout and setters are serialized per instance.
 */
public class HtmlViewer extends RelativeLayout {
    /**
     * getDensity returns this only when mMetrics is null, which happens after clear.
     */
    private static final float DEFAULT_DENSITY = 1.5f;

    public static final int PROCESS_SUCCESS = 2;
    public static final int PROCESS_FAILED = 3;
    public static final int PROCESS_START = 1;
    /**
     * Group 1 lazily captures everything between a body open tag, with any attributes, and the
     * next closing body tag; [\s\S] matches newlines without a DOTALL flag. For "<body
     * class=a>Hi</body>" the group is "Hi".
     */
    public static final String HTML_BODY = "<body\\s*?[\\s\\S]*?>([\\s\\S]*?)</body>";
    
    /**
     * Shared by all viewers; createHtmlContent uses a matcher of its own.
     */
    public static Matcher HTML_BODY_MATCHER = null;
    /**
     * Compiled once and case-insensitive, so "<BODY>" matches as well.
     */
    public static final Pattern HTML_BODY_PATTERN = Pattern.compile(
            HTML_BODY, Pattern.CASE_INSENSITIVE);
    String TAG = "HtmlViewer";
    
    /**
     * Points at the most recently constructed viewer; clear resets it only when it still points at
     * the viewer being cleared.
     */
    private static HtmlViewer mInstance = null;
    
    private Context mContext = null;

    private LayoutContextImpl mLayoutContextImpl;

    private float mFontHeight;
    protected TextView tempTextView;

    // 自定义行距·
    private float mAddLineSpace;
    // 文字大小
    private float mTextSize;

    private int mTextColor;
    /**
     * 扩展标签的颜色
     */
    private int mExtralTitleColor;
    /**
     * 文本背景颜色
     */
    private int mTextBackgroundColor;
    
    private AndroidFont mPaint;

    private float mTopPosY = 0; // 上补白起始y位置

    /**
     * The default equals the default screen height with no bottom margin; setLayoutScale
     * recomputes it as height minus bottom margin.
     */
    private float mBottomPosY = 854; // 下补白起始y位置

    /**
     * Multiplier of the font height that setLineSpace stores and writes to the layout context.
     */
    private float mLineSpaceMulti = 0;

    /**
     * Stays 0 unless setParagraphSpace gets a multiplier that yields a positive space.
     */
    private float mParSpaceMulti = 0;

    // 行距·
    private float mLineSpace = 0;
    // 段间距
    private float mParSpace = 0;
    // 有效区域高度
    private float mDrawHeight = 854;
    // 有效区域宽度
    private float mDrawWidth = 480;
    //设备-屏幕宽度
    private float mGloableWidth = 480;
    //设备-屏幕高度
    private float mGloableHeight = 854;
    //是否段首部分空两个字符     true/false
    private boolean mIsParaIndented = false;

    /**
     * Copied into the page LayoutInfo of every layout call; setLayoutScale replaces it.
     */
    private Margin mPageMargin = new Margin( 0, 0, 0, 0 );

    private Parser mParser;

    /**
     * The page onDraw paints and getPartText reads; set by showPageEntry or setPageEntry.
     */
    private MebPageEntry mPageEntry = null;

    private Bitmap mBookMarkBitmap;

    /**
     * Badge drawn next to annotated text; createBookNoteRegion uses it only while it exists and is
     * not recycled.
     */
    private Bitmap mFootNoteBitmap;

    private DisplayMetrics mMetrics;

    private AndroidFont mTempPaint;

    private Paint mLinePaint;
    
    private Paint mFootNotePaint;
    //HTML布局版本信息
    public Version version = Version.LAYOUT_2014_01;
    public static String DefaultImagePath = "";
    
    /**
     * Returns null before any viewer is constructed and after the current one is cleared.
     */
    public static HtmlViewer getIntance(){
        return mInstance;
    }
    
    /**
     * 新建一个HtmlViewer
     * 
     */
    public HtmlViewer(Context context) {
        super(context);
        if( mInstance != this ) mInstance = null;
        // Each construction replaces the static instance, so getIntance returns the newest viewer.
        mInstance = this;
        init(context);
    }

    /**
     * The context must be an Activity, because the last step casts it to read the display metrics.
     */
    private void init(Context context) {
        mContext = context;

        // 创建一个TextView用于获取字体设置
        tempTextView = new TextView(mContext);
        // Created before initLocalValues, because the style setters it calls write parameters into
        // this context.
        mLayoutContextImpl = new LayoutContextImpl();

        // 创建一个Parser对象
        mParser = Parser.htmlParser();
        // Needs tempTextView, mLayoutContextImpl and the parser to exist already; setTextSize uses
        // the text view to convert sizes.
        initLocalValues( mLayoutContextImpl );
        
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#cc3300"));
        // Stroke width is 1.75 sp in pixels, truncated by sp2px: with scaledDensity 2 it is
        // (int)3.5 = 3 px.
        mLinePaint.setStrokeWidth(sp2px(mContext, 1.75f));
        
        mFootNotePaint = new Paint();
        mFootNotePaint.setAntiAlias(true);
        mFootNotePaint.setFilterBitmap(true);
        
        //书签的bitmap
        if (mBookMarkBitmap != null && !mBookMarkBitmap.isRecycled()) {
            mBookMarkBitmap.recycle();
            mBookMarkBitmap = null;
        }
        //思否笔记
        if ( (mFootNoteBitmap != null) && ( !mFootNoteBitmap.isRecycled()) ) {
            mFootNoteBitmap.recycle();
            mFootNoteBitmap = null;
        }
        //生成bitmap
        int drawableBound = sp2px(mContext, 14);
        mFootNoteBitmap = Bitmap.createBitmap(drawableBound, drawableBound, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mFootNoteBitmap);
        Paint tempPaint = new Paint();
        tempPaint.setColor(Color.parseColor("#cc3300"));
        tempPaint.setAntiAlias(true);
        tempPaint.setTextSize(sp2px(mContext, 10));
        RectF rect = new RectF(0, 0, drawableBound, drawableBound);
        // A corner radius of half the side (integer division, 10 for a 21 px side) rounds the
        // square into a near-disc.
        canvas.drawRoundRect(rect, drawableBound/2, drawableBound/2, tempPaint);
        tempPaint.setColor(Color.WHITE);
        // The glyph is drawn in white at x = 3 with its baseline at text size + 1, so it sits
        // inside the disc.
        canvas.drawText("笔", 3, tempPaint.getTextSize()+1, tempPaint);
        mTempPaint = new AndroidFont(1);
        mTempPaint.setDensity(mContext.getResources().getDisplayMetrics().density);
        // Filled from the default display of the Activity; getDisplayMetrics and getDensity read
        // it.
        mMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics( mMetrics );
    }

    /**
     * app解析html文件使用
     * @param fileName 原始html文件内容
     * @param type 解析类型（如meb2.0格式）
     * @param useDefalutHtmlTag  true(使用框架默认标签) false(使用html文件中自定义标签)
     * @param offsetInChapter
     * @param appendExtralTitle
     * @return
     */
    public synchronized HtmlDocumentRsp loadHtmlContent(String fileName, HtmlParseType type,
            boolean useDefalutHtmlTag, int offsetInChapter, String appendExtralTitle) {
        // Same as the keyed overload with an empty key.
        return parseHtmlDocument(fileName, type, useDefalutHtmlTag, offsetInChapter, "", appendExtralTitle);
    }
    
    /**obt使用
     * @param fileName 原始html文件内容
     * @param type 解析类型（如meb2.0格式）
     * @param useDefalutHtmlTag  true(使用框架默认标签) false(使用html文件中自定义标签------各种书定义的标签不一样)
     * @param offsetInChapter
     * @param key  解析返回对象的标识
     * @param appendExtralTitle
     * @return HtmlDocumentRsp 返回解析类 --- 解析结果
     */
    public synchronized HtmlDocumentRsp loadHtmlContent(String fileName, HtmlParseType type,
            boolean useDefalutHtmlTag, int offsetInChapter, String key, String appendExtralTitle) {
        // The key is only handed to the HtmlDocumentRsp constructor, so callers can tell the
        // results apart.
        return parseHtmlDocument(fileName, type, useDefalutHtmlTag, offsetInChapter, key, appendExtralTitle);
    }
    
    public synchronized HtmlDocumentRsp parseHtmlDocument(String str, HtmlParseType type,
            boolean useDefalutHtmlTag, int offsetInChapter, String appendExtralTitle ){
        return parseHtmlDocument(str, type, useDefalutHtmlTag, offsetInChapter, "", appendExtralTitle);
    }
    
    /**
     * @param str 原始html文件内容
     * @param type 解析类型（如meb2.0格式）
     * @param useDefalutHtmlTag  true(使用框架默认标签) false(使用html文件中自定义标签------各种书定义的标签不一样)
     * @param offsetInChapter
     * @param key  解析返回对象的唯一标识 --- 只obt使用
     * @param appendExtralTitle
     * @return HtmlDocumentRsp 返回解析类 --- 解析结果
     */
    public synchronized HtmlDocumentRsp parseHtmlDocument(String str, HtmlParseType type, boolean useDefalutHtmlTag,
            int offsetInChapter, String key, String appendExtralTitle) {

        // A null input returns null before any response object is created or registered.
        if (str == null)
            return null;
        // With useDefalutHtmlTag, only the contents of body sections are kept and rewrapped by
        // createHtmlContent; otherwise the text is parsed as given.
        String contentStr = useDefalutHtmlTag ? createHtmlContent(str) : str;

        // Registered with HtmlElementFactory before parseInput runs below.
        HtmlDocumentRsp htmlDocumentRsp = new HtmlDocumentRsp(key);
        
        // 注册HtmlDocumentRsp对象到HtmlElementFactory中
        HtmlElementFactory.registDocumentObserver(htmlDocumentRsp);

        // 解析html文本
        Document document = mParser.parseInput( contentStr, "" );
        // Each branch makes the same call with showExtralTitle true, so the parse type does not
        // change the result here.
        switch (type) {
        case PARSE_MEB_BOOK: // MEB书籍章节解析
            processMebDocumentRsp( htmlDocumentRsp, document, offsetInChapter, true, appendExtralTitle);
            break;
        case PARSE_NORMAL:
            processMebDocumentRsp( htmlDocumentRsp, document, offsetInChapter, true, appendExtralTitle);
            break;
        default:
            processMebDocumentRsp( htmlDocumentRsp, document, offsetInChapter, true, appendExtralTitle);
            break;
        }
        return htmlDocumentRsp;
    }

    /**
     * 原样返回传入的html文本
     * @param str
     * @return
     */
    public synchronized String translateAsSimpleHtml(String str) {
        return str;
    }

    /**
     * @param dest
     * @param doc
     * @param offsetInChapter 这一章在数据库中的起始位置  （整章）
     * @param showExtralTitle 是否显示扩展段落标签
     * @param appendExtralTitle 需要扩展的段落标签
     */
    private synchronized void processMebDocumentRsp( HtmlDocumentRsp dest, Document doc, int offsetInChapter, boolean showExtralTitle, String appendExtralTitle) {
        //设置这一章在数据库中的起始位置  （整章）
        dest.setDataOffsetInChapter(offsetInChapter);
        //设置分割解析好的html文本
        dest.mDocument = doc;
        //设置body标签
        dest.mHtmlElement = doc.children().first();//html
        // Assumes the first child of the document is html and the last child of html is the body;
        // later casts also require the body to be an HtmlBody and a LayoutableNode.
        dest.mBodyElement = dest.mHtmlElement.children().last();//body
        //添加扩展标签
        dest.mExtralTitle = appendExtralTitle;
        
        // The extra title becomes the first body child, so it is laid out before the content and
        // counted in the offsets computed below.
        if(dest.mBodyElement.childNodes != null && appendExtralTitle != null && appendExtralTitle.length() > 0 ){
            //添加到body之中
            dest.mBodyElement.childNodes.add( 0, new HtmlExtralTitle(appendExtralTitle));
        }
        
        //获取需要绘制的元素
        List<LayoutableNode> nodesList = ((LayoutableNode) dest.mBodyElement).getChildrenToLayout();
        
        // Builds the paragraph list that paging works on: block nodes go in as they are, and each
        // run of consecutive inline nodes is wrapped in one HtmlExtraBlock.
        List<LayoutableNode> currParagraphList = new ArrayList<LayoutableNode>();
        List<LayoutableNode> inlineNodes = new ArrayList<LayoutableNode>();
        HtmlExtraBlock block = null;
        int pageLength = 0;
        int mebPageLength = 0;
        int paraLength = 0;
        int mebParaLength = 0;
        int curLayoutOffset = offsetInChapter;
        int curMebOffset = offsetInChapter;
        // Two offsets advance together: the layout offset and the MEB offset. Example from 100:
        // inline A (length 5) and inline B (length 3) form a block at 100 with length 8; a block
        // node C (length 10) then starts at 108, and the page length ends at 18.
        for(LayoutableNode node : nodesList ){
            // Called with the offsets reached so far, before this node's length is added, so each
            // node gets its start position.
            int layoutLength = node.caculateNodeLenght( curLayoutOffset, curMebOffset, false );
            int mebLength = node.getNodeMebLength();
            //区分block
            if ( node.isBlockLayoutNode() ) {
                currParagraphList.add( node );
                if ( block != null ) {
                    // Dropping the open block forces the next inline node to start a new
                    // HtmlExtraBlock instead of joining the run before this block node.
                    inlineNodes = null;
                    block = null;
                    paraLength = 0;
                    mebParaLength = 0;
                }
            } else {
                // 连续的内联节点合并到一个HtmlExtraBlock中
                if ( block == null ) {
                    block = new HtmlExtraBlock();
                    inlineNodes = new ArrayList<LayoutableNode>();
                    block.setInlineNodes( inlineNodes );
                    block.setOffset( curLayoutOffset );
                    block.setNodeMebOffset( curMebOffset );
                    currParagraphList.add( block );
                    paraLength = 0;
                    mebParaLength = 0;
                }
                paraLength += layoutLength;
                mebParaLength += mebLength;
                inlineNodes.add( node );
                // The block's length is rewritten after every inline node, so it always equals the
                // sum of its run so far.
                block.setContentLength( paraLength );
                block.setNodeMebLength( mebParaLength );
            }
            // Offsets advance for block and inline nodes alike, so paragraph offsets stay
            // contiguous.
            curLayoutOffset += layoutLength;
            curMebOffset += mebLength;
            pageLength += layoutLength;
            mebPageLength += mebLength;
        }
        // The list, the total layout length and the total MEB length are what layoutParagrapList
        // uses to page the chapter.
        dest.mParagrahpList = currParagraphList;
        dest.mContentLength = pageLength;
        dest.mMebContentLength = mebPageLength;
        ((HtmlBody)dest.mBodyElement).setOffset( dest.mDataOffsetInChapter );
        ((HtmlBody)dest.mBodyElement).setContentLength( pageLength );
        // Body offset and length are set first, so the lookup below can match the chapter start
        // against the body's range.
        LayoutableNode bodyElement = (LayoutableNode)dest.mBodyElement;
        // Finds the deepest node covering the chapter start; when it is an image, isPageImg
        // decides whether the chapter opens with a full-page image.
        LayoutableNode firstNode = getNodeByLayoutOffset(bodyElement, dest.mDataOffsetInChapter );
        if( firstNode != null && firstNode instanceof HtmlImg ) {
            //判断是否是全屏图
            dest.mHasPageImage = ( (HtmlImg)firstNode ).isPageImg();
        }
    }

    /**
     * 获取下一页----往前翻页
     * @param offsetInSection
     *            从section头开始的偏移
     */
    public synchronized MebPageEntry nextPage(HtmlDocumentRsp docRsp, int offsetInSection) {
        // Lays out the page that starts at the offset.
        return seekToPageByOffset(docRsp, offsetInSection, true);
    }

    /**
     * 获取上一页------往后翻页
     * @param offsetInSection
     *            从section头开始的偏移    （一段字符（一章））
     */
    public synchronized MebPageEntry prePage(HtmlDocumentRsp docRsp, int offsetInSection) {
        // Lays out the page that ends at the offset.
        return seekToPageByOffset(docRsp, offsetInSection, false);
    }

    /**
     * @param docRsp
     * @param offsetInSection
     * @param isNextPage
     * @return
     */
    public synchronized MebPageEntry seekToPageByOffset(HtmlDocumentRsp docRsp, int offsetInSection, boolean isNextPage) {

        return layoutParagrapList(docRsp, offsetInSection, isNextPage);

    }

    /**
     * 绘制一页
     * @param pageEntry 当前页对象
     */
    public synchronized void showPageEntry( MebPageEntry pageEntry ) {
        // postInvalidate can be called off the UI thread; setPageEntry below uses invalidate,
        // which must run on the UI thread.
        mPageEntry = pageEntry;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is painted until a page has been set.
        if ( mPageEntry != null ) {
            mPageEntry.draw( canvas );
        }
    }
    
    public void setPageEntry( MebPageEntry pageEntry ) {
        mPageEntry = pageEntry;
        invalidate();
    }
    
    /**
     * 调用该方法解析段落
     * @param docRsp 解析之后返回的段落对象  包括     段落列表     段落标签列表
     * @param offsetInSection 当前页nodelist起始位置
     * @param layoutForward true是往后拿数据  false往前拿数据
     * @return 解析好的页面
     */
    public synchronized MebPageEntry layoutParagrapList( HtmlDocumentRsp docRsp, int offsetInSection, boolean layoutForward )
    {
        // An unparsed or missing response yields null, not an empty page.
        if ( docRsp == null || docRsp.mParagrahpList == null ) {
            return null;
        }
        List<LayoutableNode> paragraphList = docRsp.mParagrahpList;
        LayoutContext layoutContext = mLayoutContextImpl;
        // A fresh LayoutInfo with no parent that covers the whole screen with the page margins;
        // the page also carries the chapter start offset and total content length.
        LayoutInfo startPageLayoutInfo = new LayoutInfoImpl( null );
        startPageLayoutInfo.setPosX( 0 );  //有效绘制区域起始X坐标
        startPageLayoutInfo.setPosY( 0 );
        startPageLayoutInfo.setMargin( mPageMargin.left, mPageMargin.top, 
                mPageMargin.right, mPageMargin.bottom );// 补白区域
        // 页面高度
        startPageLayoutInfo.setLayoutHeight( mGloableHeight );
        startPageLayoutInfo.setLayoutWidth( mGloableWidth );
        MebPageEntry startPage = new MebPageEntry( startPageLayoutInfo,
                layoutContext, docRsp.getDataOffsetInChapter(),
                docRsp.mContentLength );
        startPage.mTopY = mTopPosY;
        startPage.mBottomY = mBottomPosY;// 有效绘制区域顶部和底部偏移
        // The caller's offset is relative to the section start; paragraph offsets are
        // chapter-absolute, so the two are added.
        int offsetInChapter = docRsp.getDataOffsetInChapter() + offsetInSection;
        int mStartLayoutIndex = 0;
        // Forward picks the first paragraph ending strictly past the offset; backward uses >= so a
        // paragraph ending exactly at the offset is chosen. With paragraphs [100,150) and
        // [150,200) and offset 150, forward picks index 1 and backward picks index 0.
        if (layoutForward) {//翻后一页
            for ( LayoutableNode node : paragraphList ) {
                int nodeOffset = node.getOffset();
                int nodeContent = node.getContentLength();
                if ( ( nodeOffset + nodeContent ) > offsetInChapter ) {
                    break;
                }
                mStartLayoutIndex++;
            }
        } else {
            for ( LayoutableNode node : paragraphList ) {
                int nodeOffset = node.getOffset();
                int nodeContent = node.getContentLength();
                if ( ( nodeOffset + nodeContent ) >= offsetInChapter ) {
                    break;
                }
                mStartLayoutIndex++;
            }
        }
        startPage.setOffsetInChapter( offsetInChapter );
        //如果需要解析的段落列表不为空 且段落数大于0
        if ( ( paragraphList != null ) && ( paragraphList.size() > 0 )
                && ( mStartLayoutIndex < paragraphList.size() ) ) {
            startPage.setLayoutOrder( layoutForward );
            MebPageEntry nextPage = null;
            if ( layoutForward ) {
                //根据段落列表和需要解析的起始位置(从第x段开始)解析段落列表
                nextPage = layoutForward(startPage, startPageLayoutInfo, paragraphList, mStartLayoutIndex, offsetInChapter);
            } else {
                nextPage = layoutBackward(startPage, startPageLayoutInfo, paragraphList, mStartLayoutIndex, offsetInChapter);
            }

            // 调整一下开始位置得Offset
            nextPage.setStartInData( nextPage.getOffset() - docRsp.getDataOffsetInChapter() );
            nextPage.setEndInData( nextPage.getStartInData() + nextPage.getContentLength() );

            nextPage.setHtmlDocumentRsp( docRsp );
            return nextPage;
        } else {
            //超出后 设置为最后一个
            if ( offsetInSection >= docRsp.mContentLength ) {
                offsetInSection = docRsp.mContentLength - 1;
                if ( offsetInSection < 0 )
                    offsetInSection = 0;
            }
            startPage.setStartInData( offsetInSection );
            startPage.setEndInData( offsetInSection );
            startPage.setHtmlDocumentRsp( docRsp );
            return startPage;
        }
    }

    /**
     * 往后面翻页
     * @param beginPage 初始化页面对象
     * @param beginPageLayoutInfo 初始化页面布局对象
     * @param nodes   段落列表 
     * @param startLayoutIndex  开始解析的段落位置
     * @param documentOffset 
     * @return MebPageEntry
     */
    private synchronized MebPageEntry layoutForward(MebPageEntry beginPage,
            LayoutInfo beginPageLayoutInfo, List<LayoutableNode> nodes,
            int startLayoutIndex, int documentOffset) {
        LayoutInfo nodeLayoutInfo = null;
        int totalNodeCounts = nodes.size();
        // 备注 beginPage是在layoutParagrapList里边创建的

        float totalHeight = 0;//总高度
        // Stops once the page reports its layout is over or the sum of content heights plus top
        // and bottom margins exceeds mDrawHeight; the paragraph that crosses the limit has already
        // been laid out when the loop stops.
        for ( int i = startLayoutIndex; i < totalNodeCounts; i++ ) {
            LayoutableNode child = nodes.get( i );
            //将段落解析成 行   行   行   行
            nodeLayoutInfo = layoutNode( beginPage, child, LayoutStage.STAGE2, mLayoutContextImpl );
            totalHeight += (nodeLayoutInfo.getContentHeight()
                + nodeLayoutInfo.getMarginBottom() + nodeLayoutInfo.getMarginTop());
            // 此处需要判断是否有结束位置
            if ( ( beginPage.isPageLayoutOver() ) ) {
                break;
            }
            //当超出页面范围时   停止解析当前页面的数据
            if( totalHeight > mDrawHeight ) {
                break;
            }
        }
        //文本解析结束行标
        beginPage.layoutStage1(beginPage, beginPageLayoutInfo,
                LayoutStage.STAGE1, beginPage.getLayoutContext());
        //全屏图 页面
        if(beginPage.getPageType() != PageType.IMGPAGE) {
            // Image pages skip this positioning pass; for other pages each child is moved by zero
            // with true as the sixth argument, and only the first child gets true as the last
            // argument.
            beginPage.endLastBlock( beginPage, true, false );
            boolean bFirst = true;
            for ( LayoutableNode child : beginPage.getChildrenToLayout() ) {
                child.moveRelative(beginPage, 0, 0, beginPage.mTopY, beginPage.mBottomY,
                        true, bFirst);
                if (bFirst) {
                    bFirst = false;
                }
            }//for
            // Runs after all children are placed, so it sees their final positions.
            beginPage.caculateBottomElasticSpace();
        }
        // Stage 2 runs last, for image and text pages alike.
        beginPage.layoutStage2( beginPage, beginPageLayoutInfo, beginPage.getLayoutContext() );
        return beginPage;
    }
    
    /**
     * 往前面翻页
     * @param beginPage 当前页对象
     * @param beginPageLayoutInfo
     * @param nodes 当前页节点内容列表
     * @param startLayoutIndex
     * @param documentOffset
     * @return
     */
    private synchronized MebPageEntry layoutBackward(MebPageEntry beginPage,
            LayoutInfo beginPageLayoutInfo, List<LayoutableNode> nodes,
            int startLayoutIndex, int documentOffset) {
        LayoutInfo nodeLayoutInfo = null;

        // 备注 beginPage是在layoutParagrapList里边创建的

        float totalHeight = 0;

        // Walks from the chosen paragraph back toward the chapter start, summing full heights,
        // until the page is over or the sum exceeds mDrawHeight.
        for ( int i = startLayoutIndex; i >= 0; i-- ) {
            LayoutableNode child = nodes.get( i );
            nodeLayoutInfo = layoutNode( beginPage, child, LayoutStage.STAGE2, mLayoutContextImpl );
            totalHeight += nodeLayoutInfo.getHeight();
            // 此处需要判断是否有结束位置
            if ( ( beginPage.isPageLayoutOver() ) ) {
                break;
            }
            //当累计的总高度大于有效绘制区域
            if ( totalHeight > mDrawHeight ) {
                break;
            }
        }
        //非全屏图
        if(beginPage.getPageType() != PageType.IMGPAGE) {
            beginPage.endLastBlock( beginPage, true, false );
            // A negative delt shifts content up by the overflow; a positive value is clamped to 0,
            // so short pages are never pushed down. Height 800, total 900 and elastic 20 give -80;
            // a total of 700 would give 120, clamped to 0.
            float delt = mDrawHeight - totalHeight + beginPage.caculateBottomElasticSpace();
            if ( delt > 0 ) {
                delt = 0;
            }

            // The last child is found first so moveRelative can be told which child ends the page.
            List<LayoutableNode> nodeList = beginPage.getChildrenToLayout();
            LayoutableNode lastNode = null;
            if (nodeList.size() > 0) {
                lastNode = nodeList.get(nodeList.size() - 1);
            }
            boolean bFirst = true;
            BlockContainer t_blockContainer = null;
            // Each child is moved by the current delt, then its height is added to delt, so the
            // value handed to the next child grows by the heights of the children before it.
            for ( LayoutableNode child : nodeList ) {
                boolean isLast = false;
                if (lastNode == child) {
                    isLast = true;
                }
                LayoutInfo layoutInfo = child.getLayoutInfo();
                float childHeight = layoutInfo.getHeight();
                // Every page child must be a BlockContainer, or this cast throws; the margin is
                // read before the move, which may clear the layout info.
                Margin t_Margin = ((BlockContainer) child).getMargin();
                RemoveResult removeResult = child.moveRelative(beginPage, 0, delt, beginPage.mTopY, beginPage.mBottomY, true, isLast);
                
                //删段0
                if(t_blockContainer == null && child.getLayoutInfo() != null)
                    t_blockContainer = (BlockContainer)child;
                
                float backMoveLength = 0;
                // A nonzero result type means the move removed content. A child left with no
                // layout info is pulled back by its whole bottom edge minus mTopY; a kept child by
                // the distance its top lies below mTopY, plus its system top margin when it is the
                // first kept block.
                if (removeResult != null && removeResult.mType != 0 ) {
                    if(child.getLayoutInfo() == null) {
                        backMoveLength = layoutInfo.getPosY() + childHeight - beginPage.mTopY;
                    } else {
                        backMoveLength = layoutInfo.getPosY() - beginPage.mTopY;
                        //删段1-1
                        if(bFirst && t_blockContainer != null && t_Margin.isSystemSetting && t_Margin.top != 0){
                            backMoveLength += t_Margin.top;
                        }
                    }
                    
                    // Only a positive pull moves the child up, and delt is reduced by the same
                    // amount so later children follow.
                    if (backMoveLength > 0) {
                        child.moveRelative(beginPage, 0, -backMoveLength, beginPage.mTopY, beginPage.mBottomY, false, isLast);
                        delt = delt - backMoveLength;
                    }
                } else {
                    //删段1-2
                    if(bFirst && t_blockContainer != null && t_Margin.isSystemSetting && t_Margin.top != 0){
                        backMoveLength = layoutInfo.getPosY() + t_Margin.top - beginPage.mTopY;
                        child.moveRelative(beginPage, 0, -backMoveLength, beginPage.mTopY, beginPage.mBottomY, false, isLast);
                        delt = delt - backMoveLength;
                    }
                }
                delt += childHeight;
                // bFirst stays true until a kept block has been seen, so the margin adjustments
                // apply only to that block.
                if(t_blockContainer != null)
                    bFirst = false;
            }//for;
        }
        //文本解析结束行标
        beginPage.layoutStage1(beginPage, beginPage.getLayoutInfo(),
                LayoutStage.STAGE1, mLayoutContextImpl);
        beginPage.layoutStage2( beginPage, beginPageLayoutInfo, beginPage.getLayoutContext() );
        return beginPage;
    }
    
    /**
     * 将段落解析成以行为单位
     * layoutNode
     */
    public synchronized LayoutInfo layoutNode( MebPageEntry beginPage,
            LayoutableNode currentNode, LayoutStage requestedStage,
            LayoutContext layoutContext ) {
        // Looks up the node's layout info from the page and derives a style context that is passed
        // down to the children.
        LayoutInfo layoutInfo = beginPage.getLayoutInfo( currentNode );
        LayoutContext newLayoutContext = currentNode.applyStyleAttributes( layoutContext );
        // A false return means the node needs no child layout, so its info is returned as is.
        if ( !currentNode.setLayoutInformation( beginPage, layoutInfo, newLayoutContext ) ) {
            return layoutInfo; //直接通过段首的地方顺过去
        }
        //补白 段首控制
        List<LayoutableNode> childNodes = currentNode.getChildrenToLayout();
        LayoutStage returnStage = LayoutStage.STAGE2;
        Iterator<LayoutableNode> childIter = null;
        if ( childNodes != null ) {
            childIter = childNodes.iterator();
        }
        if ( childIter != null ) {
            // Children are laid out recursively until the page reports that it is over; any
            // remaining children are skipped.
            while ( ( childIter.hasNext() ) && ( !beginPage.isPageLayoutOver() ) ) {
                LayoutableNode child = childIter.next();
                //段首
                currentNode.setChildLayoutInformation( beginPage, layoutInfo, newLayoutContext, child, beginPage.getLayoutInfo( child ), false );
                //处理到段首行
                LayoutInfo returnInfo = layoutNode( beginPage, child, LayoutStage.STAGE1, newLayoutContext );
                // If any child comes back at stage 1, the parent finishes with stage 1; otherwise
                // it finishes with stage 2.
                if ( LayoutStage.STAGE1.equals( returnInfo.getLayoutStage() ) ) {
                    returnStage = LayoutStage.STAGE1;
                }
                // The parent folds each child's result into its own info before the next child is
                // placed.
                currentNode.updateFromLayoutedChild( beginPage, layoutInfo, newLayoutContext, child, returnInfo );
            }
        }
        //解析文本一行
        currentNode.layoutStage1( beginPage, layoutInfo, returnStage, newLayoutContext );
        return layoutInfo;
    }

    /**
     * 解析带内联表格的段落 layoutCustomizeNode
     */
    public LayoutInfo layoutCustomizeNode(MebPageEntry beginPage,
            LayoutableNode currentNode, LayoutStage requestedStage,
            LayoutContext layoutContext) {
        // Differs from layoutNode: layout info comes from the node itself, not from the page, and
        // the result of setLayoutInformation is not checked, so children are always visited.
        LayoutInfo layoutInfo = currentNode.getLayoutInfo();
        LayoutContext newLayoutContext = currentNode.applyStyleAttributes(layoutContext);
        currentNode.setLayoutInformation(beginPage, layoutInfo, newLayoutContext);
        List<LayoutableNode> childNodes = currentNode.getChildrenToLayout();
        LayoutStage returnStage = LayoutStage.STAGE2;
        Iterator<LayoutableNode> childIter = null;
        if (childNodes != null) {
            childIter = childNodes.iterator();
        }
        if (childIter != null) {
            while ((childIter.hasNext()) && (!beginPage.isPageLayoutOver())) {
                LayoutableNode child = childIter.next();
                currentNode.setChildLayoutInformation(beginPage, layoutInfo, newLayoutContext, child, child.getLayoutInfo(), false);
                // Recurses through this method, so the whole subtree uses node-held layout info.
                LayoutInfo returnInfo = layoutCustomizeNode( beginPage, child, LayoutStage.STAGE1, newLayoutContext );
                if ( LayoutStage.STAGE1.equals( returnInfo.getLayoutStage() ) ) {
                    returnStage = LayoutStage.STAGE1;
                }
                currentNode.updateFromLayoutedChild( beginPage, layoutInfo, newLayoutContext, child, returnInfo );
            }
        }
        currentNode.layoutStage1( beginPage, layoutInfo, returnStage, newLayoutContext );
        return layoutInfo;
    }
    /**
     *初始化当前相关参数
     */
    private synchronized void initLocalValues( LayoutContextImpl layoutContext ) {
        //有效绘制区域
        mDrawWidth = 0;
        //创建一个画笔
        mPaint = new AndroidFont(1);
        // Spacing starts at zero, and setTextSize below recomputes it from these zeros.
        mAddLineSpace = 0;
        //段间距
        mParSpace = 0;
        mParSpaceMulti = 0;
        //字号
        mTextSize = 24;
        //设置画笔平滑
        mPaint.setAntiAlias( true );
        //给画笔设置字体大小
        setTextSize( mTextSize );
        //字体颜色
        this.setTextColor( Color.BLACK );
        //扩展精灵颜色
        setExtralTitleColor( Color.BLACK );
        //行高
        mFontHeight = getFontHeight();
    }
    
    /**
     * 设置段首是否缩进
     * @param isParaIndented
     */
    public synchronized void setParaIndented(boolean isParaIndented) {
        this.mIsParaIndented = isParaIndented;
    }

    /**
     * 返回段首是否缩进
     * @return
     */
    public synchronized boolean isParaIndented() {
        return mIsParaIndented;
    }
    
    /**
     * 设置绘制区域
     * 
     * @param w
     * @param h
     */
    public synchronized void setDrawScale( float w, float h ) {
        // Only changes the heights and widths used to stop layout; unlike setLayoutScale it does
        // not update the layout context or the page margins.
        mDrawWidth = w;
        mDrawHeight = h;
    }

    /**
     * 设置绘制区域宽度
     * @param width
     */
    public synchronized void setDrawWidth( float width ) {
        mDrawWidth = width;
    }

    /**
     * 设置绘制区域高度
     * @param height
     */
    public synchronized void setDrawHeight( float height ) {
        mDrawHeight = height;
    }

    /**
     * 设置字体大小
     * 
     * @param size
     */
    public synchronized void setTextSize( float size) {
        //设置文本大小的单位是dip
        tempTextView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, size );
        // getTextSize returns the dip value converted to pixels for this device.
        float textSize = tempTextView.getTextSize();
        //这里直接调用到AndroidFont
        mPaint.setTextSize( textSize );
        mTextSize = textSize;
        mFontHeight = getFontHeight();
        // Line and paragraph spacing both depend on the font height, so they are recomputed with
        // the stored settings.
        setLineSpace( mLineSpace, mLineSpaceMulti );//行间距
        setParagraphSpace(mParSpace, mParSpaceMulti);//段间距
        // The pixel size and font height are mirrored into the layout context that node layout
        // reads.
        FontAttribute fontSizeAttr = mLayoutContextImpl.getParameter( Parameter.BASE_FONT_SIZE );
        fontSizeAttr.setValue( mTextSize );
        FontAttribute fontHeightAttr = mLayoutContextImpl.getParameter( Parameter.BASE_FONT_HEIGHT );
        fontHeightAttr.setValue( mFontHeight );
    }

    /**
     * 设置行距
     * 
     * @param lineSpace
     * @param heightMulti
     */
    public synchronized void setLineSpace( float lineSpace, float heightMulti) {
        mLineSpaceMulti = heightMulti;
        mLineSpace = lineSpace;
        // Example with font height 30: multiplier 1.5 gives 45, so the extra space is 15;
        // multiplier 0.5 with line space 20 gives 15 < 30 and 20 is not above 30, so 0; multiplier
        // 1.2 with line space 40 gives 36 < 40, so 40 - 30 = 10.
        float lineheight = heightMulti * mFontHeight;
        if ((lineheight < mFontHeight) || (lineheight < mLineSpace)) {
            if (mLineSpace > mFontHeight) {
                mAddLineSpace = mLineSpace - mFontHeight;
            } else {
                mAddLineSpace = 0;
            }
        } else {
            //这里之所以减去字体高度是因为在绘制的时候是把字和行距一起绘制的
            mAddLineSpace = lineheight - mFontHeight;
        }
        
        // Only the multiplier reaches the layout context; the computed extra space is kept in
        // mAddLineSpace.
        FontAttribute fontLineSpaceHeightMulti = mLayoutContextImpl.getParameter( Parameter.BASE_LINE_RELATIVE_HEIGHT );
        fontLineSpaceHeightMulti.setValue( mLineSpaceMulti );
    }

    /**
     * 设置段落间距
     * 
     * @param paragraphSpacing
     * @param paragraphSpacingMulti
     */
    public synchronized void setParagraphSpace( float paragraphSpacing,
            float paragraphSpacingMulti ) {
        // Both values are reset, so a zero or negative multiplier leaves no paragraph space.
        mParSpaceMulti = 0;
        mParSpace = 0;
        
        // The space comes from the multiplier times the font height: font height 30 and multiplier
        // 0.5 give 15.
        float paragraphSpace = mFontHeight * paragraphSpacingMulti;
        if (paragraphSpace > 0) {
            mParSpace = paragraphSpace;
            mParSpaceMulti = paragraphSpacingMulti;
        }
        
        // The layout context receives the multiplier, or 0 when no positive space resulted.
        FontAttribute paragraphSpacingMultiAttr = mLayoutContextImpl.getParameter( Parameter.BASE_PARAGRAPH_MARGIN );
        paragraphSpacingMultiAttr.setValue( mParSpaceMulti );
    }

    /**
     * 设置文字颜色
     * @param color
     */
    public synchronized void setTextColor( int color ) {
        mTextColor = color;
        // The color goes both to the paint and to the layout context parameter.
        mPaint.setColor(mTextColor);
        FontAttribute fontColorAttr = mLayoutContextImpl.getParameter( Parameter.FONT_COLOR );
        fontColorAttr.setValue(mTextColor);
    }

    public synchronized void setExtralTitleColor( int color ){
        mExtralTitleColor = color;
        FontAttribute fontColorAttr = mLayoutContextImpl.getParameter( Parameter.EXTRAL_TITLE_COLOR );
        fontColorAttr.setValue(mExtralTitleColor);
        
        // Also stored in Resource under a fixed key, alongside the layout context parameter.
        Resource.setColor( "color_extral_title", color );
    }
    
    public synchronized void setTextBackgroundColor( int color ) {
        mTextBackgroundColor = color;
        // Only the layout context holds this color; no paint is updated.
        FontAttribute conBackgroundColor = mLayoutContextImpl.getParameter( Parameter.FONT_BACKGROUND_COLOR );
        conBackgroundColor.setValue(mTextBackgroundColor);
    }

    /**
     * 获取字体颜色
     */
    public synchronized int getTextColor() {
        return mTextColor;
    }

    /**
     * 获取字体大小
     */
    public synchronized float getTextSize() {
        return mTextSize;
    }

    /**
     * 获取行间距
     */
    public synchronized float getLineSpace() {
        // Returns only the space added beyond the font height, not the value passed to
        // setLineSpace.
        return mAddLineSpace;
    }

    /**
     * 获取段落间距
     */
    public synchronized float getParagraphSpace() {
        return mParSpace;
    }

    /**
     * 获取绘制区宽度
     */
    public synchronized float getDrawWidth() {
        return mDrawWidth;
    }

    /**
     * 获取绘制区高度
     */
    public synchronized float getDrawHeight() {
        return mDrawHeight;
    }

    /**
     * 获取画笔
     */
    public synchronized AndroidFont getPaint() {
        return mPaint;
    }

    /**
     * 获取文字高度
     */
    public synchronized float getFontHeight() {
        //这里直接调用到AndroidFont
        Paint.FontMetrics f = mPaint.getFontMetrics();
        // Ascent is negative, so this is the full glyph height: ascent -28 and descent 7 give 35.
        float HalfHeight = f.descent - f.ascent;
        return HalfHeight;
    }

    /**
     * 获取行高，文字高度 + 行间距
     */
    public synchronized float getLineHeight() {
        // Font height plus the extra line space, e.g. 35 + 15 = 50.
        return getFontHeight() + mAddLineSpace;
    }

    public Context getApplication() {
        return mContext;
    }

    /**
     * 页面长度？
     */
    public synchronized int getPageLength() {
        return 0;
    }

    /**
     * 获取当前页
     */
    public synchronized MebPageEntry getCurPagaEntry() {
        return mPageEntry;
    }
    
    /**
     * 设置默认的字体
     */
    public synchronized void setDefaultFont( String newDefaultFont ) {
        // Guarded because clear sets the layout context to null; the other style setters have no
        // such guard.
        if(null != mLayoutContextImpl) {
            FontAttribute fontFamilyAttr = mLayoutContextImpl.getParameter(Parameter.FONT_FAMILY);
            fontFamilyAttr.setValue(newDefaultFont);
        }
    }

    public void clear() {
        // Releases the viewer's state; afterwards layout calls and setters that use the context or
        // paint will fail, and getDensity falls back to the default density.
        mContext = null;
        mMetrics = null;
        mLayoutContextImpl = null;
        if ( mParser != null ) {
            mParser.clear();
            mParser = null;
        }
        mPaint = null;
        tempTextView = null;
        mPageMargin = null;
        if ( mPageEntry != null ) {
            mPageEntry.clear();
            mPageEntry = null;
        }
        
        //书签的bitmap
        if (mBookMarkBitmap != null && !mBookMarkBitmap.isRecycled()) {
            mBookMarkBitmap.recycle();
            
        }
        mBookMarkBitmap = null;
        //思否笔记
        if ( (mFootNoteBitmap != null) && ( !mFootNoteBitmap.isRecycled()) ) {
            mFootNoteBitmap.recycle();
        }
        mFootNoteBitmap = null;
        mLinePaint = null;
        mFootNotePaint = null;
        mTempPaint = null;
        version = null;
        // Resets the static instance only if a newer viewer has not already replaced it.
        if( mInstance == this ) mInstance = null;
    }
    
    /**
     * @param width 页面宽度
     * @param height 页面高度
     * @param margin 上下左右补白
     */
    public synchronized void setLayoutScale(int width, int height, Margin margin) {
        mGloableWidth = width; 
        mGloableHeight = height;
        mPageMargin = margin;
        // Drawing area is the page size minus margins: 480x854 with left 20, top 30, right 20 and
        // bottom 40 gives 440x784, with mTopPosY 30 and mBottomPosY 814; margin must not be null.
        mDrawWidth = width - margin.left - margin.right;
        mDrawHeight = height - margin.top - margin.bottom;
        // The drawable size is written to the context so node layout uses the same limits as the
        // paging loops.
        FontAttribute layoutWidthAttr = mLayoutContextImpl.getParameter( Parameter.LAYOUT_WIDTH );
        layoutWidthAttr.setValue( mDrawWidth );
        FontAttribute layoutHeightAttr = mLayoutContextImpl.getParameter( Parameter.LAYOUT_HEIGHT );
        layoutHeightAttr.setValue( mDrawHeight );
        //设置
        mTopPosY = margin.top;
        mBottomPosY = mGloableHeight - margin.bottom;
    }
    
    /**
     * 清除内联表格
     */
    public synchronized void clearCustomizeNode( CustomizeNode curNode ){
        // Depth-first: each child is cleared before the child list is emptied and the node itself
        // cleared; every drawn child must be a CustomizeNode for the cast to succeed.
        LayoutInfo parentNodeInfo = curNode.getLayoutInfo();
        if(parentNodeInfo != null) parentNodeInfo.clear();
        List<LayoutableNode> nodes = curNode.getChildrenToDraw();
        if(nodes != null){
            for(LayoutableNode node : nodes ){
                clearCustomizeNode((CustomizeNode)node );
            }
            nodes.clear();
        }
        curNode.clear();
    }
    
    /**
     * 创建html模板数据（把数据放在body标签之中）
     */
    public synchronized String createHtmlContent(String data){
        StringBuffer dataBuffer = new StringBuffer();
        dataBuffer.append("<html><head></head><body>");
        if(data != null && data.length() > 0){
            // Every body section found is appended in order, so several sections are joined into
            // one body; input without a body tag produces an empty body.
            Matcher bodyMatcher = HTML_BODY_PATTERN.matcher(data);
            while (bodyMatcher.find())
            {
                    dataBuffer.append(bodyMatcher.group(1));
            }
        }
        dataBuffer.append("</body></html>");
        return dataBuffer.toString();
    }
    /**
     * Comment 前端绘制的入口点
     * @param canvas
     * @param pageEntry
     * @param digestOverNewline
     */
    public synchronized void drawBookAnnotations(Canvas canvas, MebPageEntry pageEntry, boolean digestOverNewline) {
        // A page without an annotation list draws nothing.
        List<Annotation> extraAnnotations = pageEntry.getExtraAnnotations();
        if (extraAnnotations == null) return;
        //创建笔记区域
        if (!pageEntry.hasCreateExtraRegion()) {
            Iterator<Annotation> extraAnnotationIterator = extraAnnotations.iterator();
            while ( (extraAnnotationIterator != null) && (extraAnnotationIterator.hasNext()) ) {
                Annotation annotation = extraAnnotationIterator.next();
                if ( annotation instanceof BookNoteAnnotation ) {
                    //创建笔记的大背景解---包括：1.文本下划线画笔；2.思否笔记画笔
                    createBookNoteRegion( pageEntry, (BookNoteAnnotation) annotation, digestOverNewline );
                }
            }
            pageEntry.setHasCreateExtraRegion( true );
        }
        //文本下划线画笔
        List<TextRegion> backgroundRegionsList = pageEntry.getBackgroundRegions();
        if (backgroundRegionsList != null) {
            for (TextRegion region : backgroundRegionsList) {
                region.getSoul().draw( canvas );
            }
        }
        //思否笔记
        List<TextRegion> frontRegionsList = pageEntry.getFrontRegions();
        if (frontRegionsList != null) {
            for (TextRegion region : frontRegionsList) {
                //RegionSoul   指示 Region 因该如何绘制的接口
                region.getSoul().draw( canvas );
            }
        }
    }
    
    /**
     * 创建笔记的大背景解   Begin
     * @param pageEntry 当前页面
     * @param annotation 笔记
     * @param digestOverNewline 换行笔记
     */
    private void createBookNoteRegion( MebPageEntry pageEntry, BookNoteAnnotation annotation, boolean digestOverNewline) {
        // Rectangles covering the annotated character range on this page; when there are none, no
        // region is added.
        Rectangle[] artRectangle = pageEntry.findMaxCharacterRectangle(annotation.fromIndex(), annotation.toIndex());
        if ( (artRectangle == null) || (artRectangle.length <= 0) ) {
            return;
        }
        //思否笔记的mRegionRectanglesList
        Rectangle[] fnRegionRectangleList = null;
        //判断是否有内容
        if ( !annotation.isEmptyNote() ) {
            //图片
            if ( (mFootNoteBitmap != null) && ( !mFootNoteBitmap.isRecycled()) ) {
                fnRegionRectangleList = new Rectangle[1];
                Rectangle firstRegionRect = artRectangle[0];
                //画笔记的时候
                if (digestOverNewline) {
                    fnRegionRectangleList[0] = new Rectangle();
                    fnRegionRectangleList[0].left = firstRegionRect.left;
                    fnRegionRectangleList[0].top = firstRegionRect.bottom - mFootNoteBitmap.getHeight() / 2;
                    fnRegionRectangleList[0].right = firstRegionRect.left + mFootNoteBitmap.getWidth();
                    fnRegionRectangleList[0].bottom = fnRegionRectangleList[0].top + mFootNoteBitmap.getHeight();
                } else {
                    Rectangle lastRegionRect = artRectangle[artRectangle.length - 1];
                    fnRegionRectangleList[0] = new Rectangle();
                    //这里需要从左边起画起
                    fnRegionRectangleList[0].left = lastRegionRect.right - mFootNoteBitmap.getWidth() / 2;
                    fnRegionRectangleList[0].top = lastRegionRect.bottom - mFootNoteBitmap.getHeight() / 2;
                    fnRegionRectangleList[0].right = fnRegionRectangleList[0].left + mFootNoteBitmap.getWidth();
                    fnRegionRectangleList[0].bottom = fnRegionRectangleList[0].top + mFootNoteBitmap.getHeight();
                }
            }
        }
        //文本下划线画笔bcRegionRectangleList
        BookDigestRegionSoul digestSoul = new BookDigestRegionSoul(annotation, artRectangle, mLinePaint);
        TextRegion bcRegion = new TextRegion(digestSoul, artRectangle);
        pageEntry.addBackgroundRegion(bcRegion);
        //思否笔记
        TextRegion fnRegion = null;
        if ( (fnRegionRectangleList != null) && (fnRegionRectangleList[0] != null) ) {
            FootNoteRegionSoul fnSoul = new FootNoteRegionSoul(annotation, mFootNoteBitmap, fnRegionRectangleList[0], mFootNotePaint);
            fnRegion = new TextRegion(fnSoul, fnRegionRectangleList);
            pageEntry.addFrontRegion(fnRegion);
            // The two souls are linked both ways, so each can find its partner region.
            digestSoul.setFootRegion(fnRegion);
            fnSoul.setDigestRegion(bcRegion);
        }
        //创建笔记整个功能 End
    }
    
    /**
     * 将sp单位转化为Px
     * @param spVal 要转变的值
     * @return 转化后的值
     */
    public int sp2px(Context context, float spVal) {
        // Truncates toward zero: 14 sp at scaledDensity 1.5 gives 21, and 1.75 sp at 2.0 gives 3.
        return (int)(spVal * context.getResources().getDisplayMetrics().scaledDensity);
    }
    
    public void setUnderLineColor(int color) {
        // Rebuilds the paint with the 1.75 sp stroke if clear removed it.
        if (mLinePaint == null) {
            mLinePaint = new Paint();
            mLinePaint.setStrokeWidth(sp2px(mContext, 1.75f));
        }
        mLinePaint.setColor(color);
    }

    public void setFootNoteBitmap(Bitmap bitmap) {
        // Used by note regions created after this call; regions already built keep the bitmap they
        // were given.
        mFootNoteBitmap = bitmap;
    }

    public String getPartText(int startIndex, int endIndex) {

        // With no page set, the result is an empty string.
        if (mPageEntry != null) 
            return mPageEntry.getTextInPage(startIndex, endIndex);
        return "";
    }
    
    /**
     * 调用该方法解析段落
     * @param paragraph 当前解析的段落    TextParagraph
     * @param draw true是往后拿数据  false往前拿数据
     * @param needSyllable 是否是中文
     * @param reader 自定义接口---需要在外部实现
     * @return 解析好的文本节点
     */
    public synchronized TextPageEntry layoutParagraph(TextParagraph paragraph, boolean draw, boolean needSyllable, HtmlViewerObserver reader) {
        List<AbsTextElement> paragraphElementList = null;
        LayoutContext layoutContext = mLayoutContextImpl;
        // Same page frame as layoutParagrapList, built from the screen size, margins and top and
        // bottom limits.
        LayoutInfo pageLayoutInfo = new LayoutInfoImpl(null);
        TextPageEntry pageEntry = new TextPageEntry(pageLayoutInfo, layoutContext);
        pageLayoutInfo.setPosX(0); // 有效绘制区域起始X坐标
        pageLayoutInfo.setPosY(0);
        pageLayoutInfo.setMargin(mPageMargin.left, mPageMargin.top,
                mPageMargin.right, mPageMargin.bottom);
        // 页面高度
        pageLayoutInfo.setLayoutHeight(mGloableHeight);
        pageLayoutInfo.setLayoutWidth(mGloableWidth);
        pageEntry.mTopY = mTopPosY;
        pageEntry.mBottomY = mBottomPosY;
        // An empty or missing paragraph returns the empty page before any layout order is set.
        if (paragraph == null || paragraph.getContent() == null || paragraph.getContent().length() <= 0) {
            return pageEntry;
        }
        pageEntry.setLayoutOrder(draw);
        float curPageTotalHeight = 0;

        // Each pass parses one paragraph into elements; the reader supplies the next paragraph,
        // and the loop ends when it returns null or empty text or the page fills.
        while (paragraph != null && paragraph.getContent() != null && paragraph.getContent().length() > 0) {
            paragraphElementList = ParagraphParser.parserParagraph
                    (paragraph, 0, needSyllable);
            int paragraphElementSize = paragraphElementList.size();
            if (draw) {
                // 高度超出显示区域时跳出循环
                for (int i = 0; i < paragraphElementSize; i++) {
                    LayoutInfo returnInfo = layoutNode(pageEntry,
                            paragraphElementList.get(i), LayoutStage.STAGE2,
                            mLayoutContextImpl);
                    curPageTotalHeight += (returnInfo.getContentHeight()
                    + returnInfo.getMarginBottom() + returnInfo.getMarginTop());

                    // 此处需要判断是否有结束位置
                    if ((pageEntry.isPageLayoutOver()) || curPageTotalHeight > mDrawHeight) {
                        break;
                    }
                }
                if (pageEntry.isPageLayoutOver() || curPageTotalHeight > mDrawHeight) {
                    break;
                }
                // The reader is asked for more only when this paragraph did not fill the page, so
                // it must be non-null whenever the first paragraph falls short.
                paragraph = reader.needMoreData(draw);
            } else {
                // Backward: a paragraph's elements are laid out from last to first, and the height
                // is checked only after the whole paragraph.
                for ( int i = paragraphElementSize -1; i >= 0; i-- ) {
                    LayoutInfo returnInfo = layoutNode(pageEntry,
                            paragraphElementList.get(i), LayoutStage.STAGE2,
                            mLayoutContextImpl);
                    curPageTotalHeight += returnInfo.getHeight();
                }
                if (curPageTotalHeight > mDrawHeight){
                    break;
                }
                paragraph = reader.needMoreData(draw);
            }
        }
        boolean bFirst = true;
        // Finishing mirrors layoutForward for the forward direction and layoutBackward for the
        // backward one.
        if (draw) {
            pageEntry.layoutStage1(pageEntry, pageLayoutInfo,
                    LayoutStage.STAGE1, pageEntry.getLayoutContext());
            if(pageEntry.getPageType() != PageType.IMGPAGE) {
                pageEntry.endLastBlock( pageEntry, true, false );
                for (LayoutableNode child : pageEntry.getChildrenToLayout()) {
                    child.moveRelative(pageEntry, 0, 0, pageEntry.mTopY, pageEntry.mBottomY, true, bFirst);
                    if (bFirst) {
                        bFirst = false;
                    }
                }
                pageEntry.caculateBottomElasticSpace();
            }
            pageEntry.layoutStage2(pageEntry, pageLayoutInfo, pageEntry.getLayoutContext());
        } else {
            if(pageEntry.getPageType() != PageType.IMGPAGE) {
                pageEntry.endLastBlock( pageEntry, true, false );
                // Same clamp as layoutBackward: only an overflow shifts content, upward by the
                // excess.
                float delt = mDrawHeight - curPageTotalHeight + pageEntry.caculateBottomElasticSpace();
                if ( delt > 0 ) {
                    delt = 0;
                }
    
                List<LayoutableNode> nodeList = pageEntry.getChildrenToLayout();
                LayoutableNode lastNode = null;
                if (nodeList.size() > 0) {
                    lastNode = nodeList.get(nodeList.size() - 1);
                }
                BlockContainer t_blockContainer = null;
                for ( LayoutableNode child : nodeList ) {
                    boolean isLast = false;
                    if (lastNode == child) {
                        isLast = true;
                    }
                    LayoutInfo layoutInfo = child.getLayoutInfo();
                    float childHeight = layoutInfo.getHeight();
                    Margin t_Margin = ((BlockContainer) child).getMargin();
                    // Each child is moved by the running delt, with the same removal and
                    // first-block margin pull-backs as in layoutBackward.
                    RemoveResult removeResult = child.moveRelative(pageEntry, 0, delt, pageEntry.mTopY, pageEntry.mBottomY, true, isLast);
        
                    //删段0
                    if(t_blockContainer == null && child.getLayoutInfo() != null){
                        t_blockContainer = (BlockContainer)child;
                    }
                    
                    float backMoveLength = 0;
                    if (removeResult != null && removeResult.mType != 0 ) {
                        if(child.getLayoutInfo() == null) {
                            backMoveLength = layoutInfo.getPosY() + childHeight - pageEntry.mTopY;
                        } else {
                            backMoveLength = layoutInfo.getPosY() - pageEntry.mTopY;
                            //删段1-1
                            if(bFirst && t_blockContainer != null && t_Margin.isSystemSetting && t_Margin.top != 0){
                                backMoveLength += t_Margin.top;
                            }
                        }
                        
                        if (backMoveLength > 0) {
                            child.moveRelative(pageEntry, 0, -backMoveLength, pageEntry.mTopY, pageEntry.mBottomY, false, isLast);
                            delt = delt - backMoveLength;
                        }
                    } else {
                        //删段1-2
                        if(bFirst && t_blockContainer != null && t_Margin.isSystemSetting && t_Margin.top != 0){
                            backMoveLength = layoutInfo.getPosY() + t_Margin.top - pageEntry.mTopY;
                            child.moveRelative(pageEntry, 0, -backMoveLength, pageEntry.mTopY, pageEntry.mBottomY, false, isLast);
                            delt = delt - backMoveLength;
                        }
                    }
                    delt += childHeight;
                    if(t_blockContainer != null)
                        bFirst = false;
                 }//for;
            }//if 全屏图
            // Backward pages run stage 1 on the page's own info after positioning, then stage 2.
            pageEntry.layoutStage1(pageEntry, pageEntry.getLayoutInfo(), LayoutStage.STAGE1, mLayoutContextImpl);
            pageEntry.layoutStage2(pageEntry, pageLayoutInfo, pageEntry.getLayoutContext());
        }
        return pageEntry;        
    }
    /**
     * 获取字体属性
     * @param paramter
     * @return
     */
    public FontAttribute getFontAttribute( Parameter paramter ) {
        return mLayoutContextImpl.getParameter( paramter );
    }
    
    /**
     * 获取字体颜色
     * @return
     */
    public FontColor getFontColor() {
        // Casts assume the context stores a FontColor under this parameter.
        return (FontColor)mLayoutContextImpl.getParameter( Parameter.FONT_COLOR );
    }
    
    /**
     * 获取扩展标签颜色
     * @return
     */
    public FontColor getExtralTitleFontColor(){
        return (FontColor)mLayoutContextImpl.getParameter( Parameter.EXTRAL_TITLE_COLOR );
    }
    
    public FontBackgroundColor  getFontBackgroundColor() {
        return (FontBackgroundColor)mLayoutContextImpl.getParameter( Parameter.FONT_BACKGROUND_COLOR );
    }
    
    /**
     * 刷新当前page字体颜色  取的是    mFontColor    mExtralTitleColor
     * null判断
     */
    public void refreshPageFontColor( MebPageEntry pageEntry ) {
        if(pageEntry != null){
            // Reapplies the context's current text and extra title colors to a page already laid
            // out; a null page is ignored.
            pageEntry.resetFontColor( getFontColor(), getExtralTitleFontColor() );
        }
    }
    /**
     * 获取屏幕参数
     */
    public DisplayMetrics getDisplayMetrics(){
        return mMetrics;
    }
    
    public float getDensity(){
        // The metrics come from the display in init; after clear the default density is returned.
        if(mMetrics != null)
            return mMetrics.density;
        return DEFAULT_DENSITY;
    }
    
    /**
     * 根据offset查找对应的节点
     * @param curLayoutNode
     * @return
     */
    private LayoutableNode getNodeByLayoutOffset( LayoutableNode curLayoutNode, int offset) {
        int curNodeOffset = curLayoutNode.getOffset();
        int curNodeContentLength = curLayoutNode.getContentLength();
        LayoutableNode retNode = null;
        // The range is half-open: a node at 100 with length 50 covers 100 to 149, so offset 150
        // returns null.
        if ((curNodeOffset <= offset) && (curNodeOffset + curNodeContentLength > offset) ) {
            List<LayoutableNode> childNodes = curLayoutNode.getChildrenToLayout();
            if (childNodes != null && childNodes.size() > 0) {
                // The first child whose range covers the offset wins, and the search descends into
                // it.
                for (LayoutableNode child : childNodes) {
                    retNode = getNodeByLayoutOffset( child, offset);
                    if (retNode != null)
                        break;
                }
            } 
            // When no child covers the offset, this node is the deepest match and is returned.
            if(retNode == null)
                retNode = curLayoutNode;
            return retNode;
        } else {
            return retNode;
        }
    }
}
