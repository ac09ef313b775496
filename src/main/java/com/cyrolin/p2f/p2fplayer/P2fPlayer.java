/*
 * Plays a packaged comic or news publication inside a RelativeLayout. The host listener supplies
 * bytes through fetchData, and each arrival comes back into p2fDataDoWithProcess. There,
 * downloadProcessFlag moves from parsing the config header, to posting the first package to the
 * handler, to feeding later pages to the active view. The config parser reads a binary file table
 * and a JSON description, which may be AES-CBC encrypted and gzipped, then either an embedded
 * cover buffer or a request for one more byte range. The JSON fills p2fPageList and, for news,
 * newsGroupList. p2fType picks a NewsPlayerView or a PageFlipView, and stop() tears down the timer
 * and whichever view exists.
 */
package com.cyrolin.p2f.p2fplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ByteReader2;
import unnamed.FileEntry;
import unnamed.FrameInfo;
import unnamed.FrameRect;
import unnamed.HexCodec;
import unnamed.NewsPlayerView;
import unnamed.PageFlipView;
import unnamed.PageInfo;
import unnamed.PlayerHandler;
import unnamed.PlayerTimerTask;
import unnamed.StreamUtil2;

public class P2fPlayer extends RelativeLayout {
    
    /**
     * Number of file table entries, read from the config header at offset 36; it bounds the table
     * loop in p2fConfigProcess and can be replaced through setP2fFileNum.
     */
    private int fileNum = 0;
    private PageFlipView mComicPlayer;
    private NewsPlayerView mNewsPlayer;
    /**
     * Starts at 0 so the first arrival is parsed as config, becomes 1 after a successful parse,
     * and becomes 2 once initP2fPlayer builds a view; from then on every arrival goes to that view
     * as page data.
     */
    private int downloadProcessFlag = 0; // 0:请求config.p2f包,1:请求全部的p2f包,2:正常的p2f文件
    /**
     * Byte count asked for in the first fetch when obtainType is nonzero; 50 * 1024 is 51200.
     */
    private int DOWNLOAD_BUFF_SIZE = 50 * 1024;
    /**
     * FileEntry objects in table order; in the two-step mode a page index picks an entry here to
     * compute the next byte range.
     */
    private Vector p2fConfigList = new Vector();
    private Vector p2fPageList = new Vector();
    private Vector newsGroupList = new Vector();
    /**
     * Read from the config header; 0 takes the news branch and any other value takes the comic
     * branch everywhere in this class.
     */
    private int p2fType = 0; // 0:新闻，1:漫画
    /**
     * Exposed through isTimerRunning and getTimerFlag; set true when the comic timer starts and
     * changed by setContentOrderedStatus and setTimerFlag.
     */
    private boolean timerFlag = false;
    private P2fPlayerListener p2fpl;
    private int screenWidth;
    private Bitmap mCoverImage;
    private int playMode;
    /**
     * Decides whether P2fPlayerEntry asks for the whole package or only the first
     * DOWNLOAD_BUFF_SIZE bytes. It also decides whether p2fConfigProcess copies the cover from the
     * config buffer or requests a further range.
     */
    public int obtainType = 0; // 0:P2fPlayer包一次性获得，1:P2fPlayer包通过二次获得，即首先请求包头大小信息
    /**
     * Page to resume at: start() sets it to 0, restart() sets it to its argument, and both the
     * news view and the two-step range choice read it.
     */
    private int historyPageIndex = 0;
    private boolean orderFlag;
    /**
     * Page count taken from the JSON header; the comic parser then replaces it with the number of
     * pages it actually added.
     */
    private int maxPage = 0;
    private int maxGroup = 0;
    /**
     * Byte range last requested in the two-step mode: start is a FileEntry offset, and end is that
     * offset plus the entry's length.
     */
    private int start = 0;
    private int end = 0;
    private int screenHeight;
    private Context mContext;
    /**
     * Holds either the cover bytes copied out of the config buffer or the package received while
     * downloadProcessFlag is 1; initP2fPlayer hands this buffer to the new view.
     */
    private byte[] imageBuff = null;

    /**
     * Daemon timer; for comics initP2fPlayer schedules timerTask on it every 300 ms, and stop()
     * cancels it and sets it to null.
     */
    Timer timer = new Timer(true);
    TimerTask timerTask = new PlayerTimerTask(this);
    /**
     * p2fDataDoWithProcess posts what=0 messages here; in the second stage the received package
     * rides along as obj.
     */
    private Handler handler = new PlayerHandler(this);
    
    // ====================for Cartoon===========================
    private int orientation = 1;

    /**
     * The inflation constructors leave the listener, screen size and mContext unset;
     * setP2fPlayerParams supplies everything except mContext.
     */
    public P2fPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public P2fPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * orien is stored only for a PageFlipView created later in initP2fPlayer, and mode is applied
     * through setReadMode once that view exists.
     */
    public P2fPlayer(Context context, Bitmap coverImage, int width, int height, int loadType, P2fPlayerListener listener, int mode, int orien) {
        super(context);
        mContext = context;
        playMode = mode;
        this.setP2fPlayerParams(coverImage, width, height, loadType, listener);
        orientation = orien;
    }

    /**
     * Reports state 1 to the listener, then requests data. With obtainType 0 it calls
     * fetchData(-1, 0) for the whole package; otherwise it calls fetchData(0, 51200) for the
     * leading bytes.
     */
    private void P2fPlayerEntry() {
        p2fpl.notifyState(1);
        if (obtainType == 0) {
            p2fpl.fetchData(-1, 0);
        } else {
            p2fpl.fetchData(0, DOWNLOAD_BUFF_SIZE);
        }
    }
    
    /**
     * This wrapper and the three below give other classes access to private state and to
     * initP2fPlayer.
     */
    public static void initPlayerFromBytes(P2fPlayer pp2f, byte[] pp2fBuff) {
        pp2f.initP2fPlayer(pp2fBuff);
    }
    
    public static boolean isTimerRunning(P2fPlayer pp2f) {
        return pp2f.timerFlag;
    }
    
    public static int getPlayerType(P2fPlayer pp2f) {
        return pp2f.p2fType;
    }
    
    public static PageFlipView getComicPlayer(P2fPlayer pp2f) {
        return pp2f.mComicPlayer;
    }
    
    /**
     * lowerBound is the smallest factor that keeps w*h/factor² within maxNumOfPixels; upperBound
     * is the largest factor that keeps both sides at least minSideLength. A value of -1 disables
     * that limit. For example, 1000x800 with maxNumOfPixels 200000 gives ceil(sqrt(4)) = 2;
     * minSideLength -1 makes upperBound 128, so 2 is returned.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits off the factor is 1; with only the pixel limit it is lowerBound;
        // otherwise upperBound wins.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 解析无符号可变长整型
     * 
     * @param offset
     *            in/out参数offset的值传进来指定字节流的实际偏移量的偶，传出去则是字节流的真实偏移量
     */
    private int decodeUintvar(byte[] buff, int[] offset) {
        // Big-endian base-128: each byte with the high bit set adds 7 bits and continues, and the
        // first byte with it clear ends the value. For example, 0x81 0x05 gives (1 << 7) | 5 = 133
        // and advances offset[0] by 2.
        int lResultValue = 0;
        while ((buff[offset[0]] & 0x80) != 0) {
            lResultValue = (lResultValue << 7) | (buff[offset[0]] & 0x7f);
            offset[0]++;
        }
        lResultValue = (lResultValue << 7) | (buff[offset[0]] & 0x7f);
        offset[0]++;
        return lResultValue;
    }

    private void initNewsPlayer(byte[] p2fBuff) {
        // The view is added to the layout before the message code is set and the first page bytes
        // are handed over together with the resume index.
        mNewsPlayer = new NewsPlayerView(this, mContext, screenWidth, screenHeight, p2fpl);
        addView(mNewsPlayer);
        mNewsPlayer.setMessageWhat(0);
        mNewsPlayer.onCurrentPageLoaded(p2fBuff, historyPageIndex);
    }
    
    private void initP2fPlayer(byte[] p2fBuff) {
        // Both branches set downloadProcessFlag to 2, so later arrivals in p2fDataDoWithProcess go
        // straight to the view just built.
        if (p2fType == 0) {
            initNewsPlayer(imageBuff);
            p2fpl.notifyState(0);
            downloadProcessFlag = 2;
        } else {
            mComicPlayer = new PageFlipView(this, mContext, screenWidth, screenHeight, p2fpl, orientation);
            addView(mComicPlayer);
            mComicPlayer.setLoadState(1);
            mComicPlayer.onDataReceived(imageBuff);
            p2fpl.notifyState(0);
            // setReadMode dereferences mComicPlayer, so it has to come after the view is created.
            setReadMode(playMode);
            timerFlag = true;
            downloadProcessFlag = 2;
            // stop() sets timer to null, so a replacement is made here before scheduling.
            if (timer == null) {
                timer = new Timer(true);
            }
            timer.schedule(timerTask, 1, 300);
        }
    }

    /**
     * Reads header.pageNum entries from "page". Each frame rect holds fractions of mobileImgWidth
     * and mobileImgHeight, scaled to pixels and truncated. For example, "0.5,0.25,0.5,0.5" on
     * 800x1200 gives x 400, y 300, width 400 and height 600.
     */
    private void jsonParseProcessForCartoon(String jsonpakage) {
        try {
            JSONObject obj = new JSONObject(jsonpakage);
            maxPage = obj.getJSONObject("header").getInt("pageNum");
            JSONArray dataArr = obj.getJSONArray("page");
            for (int i = 0; i < maxPage; i++) {
                PageInfo pi = new PageInfo();
                pi.pageIndex = i;
                JSONObject dataobj = dataArr.getJSONObject(i);
                pi.loaded = false;
                pi.frameCount = dataobj.getInt("frameNum");
                pi.text = dataobj.getString("desc");
                pi.fileName = dataobj.getString("fileName");
                pi.frames = new Vector();
                int mobileImgWidth = dataobj.getInt("mobileImgWidth");
                int mobileImgHeight = dataobj.getInt("mobileImgHeight");
                for (int j = 0; j < pi.frameCount; j++) {
                    FrameInfo fi = new FrameInfo();
                    JSONObject frameJsonObj = dataobj.getJSONArray("frame").getJSONObject(j);
                    String rectArray[] = frameJsonObj.getString("rect").split(",");
                    fi.rect = new FrameRect();
                    fi.rect.x = (int) (Float.parseFloat(rectArray[0]) * mobileImgWidth);
                    fi.rect.y = (int) (Float.parseFloat(rectArray[1]) * mobileImgHeight);
                    fi.rect.width = (int) (Float.parseFloat(rectArray[2]) * mobileImgWidth);
                    fi.rect.height = (int) (Float.parseFloat(rectArray[3]) * mobileImgHeight);
                    fi.frameIndex = j;
                    pi.frames.add(fi);
                }
                p2fPageList.add(pi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the pages parsed so far stay in the list, and this line makes maxPage
        // match their count.
        maxPage = p2fPageList.size();
    }
    
    /**
     * 解析news的json数据包,初始化p2fPageList
     * @param jsonPackage string
     */
    private void jsonParseProcessForNews(String jsonPackage) {
        // Groups are read first (groupNum entries, each with rangeFrom, rangeTo and name), then
        // pages; frame rects here are already integer pixels. If parsing stops part way, maxPage
        // keeps the header value.
        try {
            JSONObject obj = new JSONObject(jsonPackage);
            maxPage = obj.getJSONObject("header").getInt("pageNum");
            JSONObject pageGroupObj = obj.getJSONObject("pageGroup");
            maxGroup = pageGroupObj.getInt("groupNum");
            JSONArray groupArr = pageGroupObj.getJSONArray("group");
            for (int i = 0; i < maxGroup; i++) {
                newsGroup news = new newsGroup();
                JSONObject groupObj = groupArr.getJSONObject(i);
                news.setRangeFrom(groupObj.getInt("rangeFrom"));
                news.setRangeTo(groupObj.getInt("rangeTo"));
                news.setGroupName(groupObj.getString("name"));
                newsGroupList.add(news);
            }

            JSONArray dataArr = obj.getJSONArray("page");
            for (int i = 0; i < maxPage; i++) {
                PageInfo pi = new PageInfo();
                pi.pageIndex = i;
                JSONObject dataobj = dataArr.getJSONObject(i);
                pi.loaded = false;
                pi.frameCount = dataobj.getInt("frameNum");
                pi.text = dataobj.getString("desc");
                // A description reading "null" in any letter case, with any surrounding
                // whitespace, becomes empty text.
                if ((pi.text == null) || (pi.text != null && "null".equals(pi.text.trim().toLowerCase()))) {
                    pi.text = "";
                }
                pi.fileName = dataobj.getString("fileName");
                
                pi.frames = new Vector();
                
                for (int j = 0; j < pi.frameCount; j++) {
                    FrameInfo fi = new FrameInfo();
                    JSONObject frameJsonObj = dataobj.getJSONArray("frame").getJSONObject(j);
                    String rectArray[] = frameJsonObj.getString("rect").split(",");
                    fi.rect = new FrameRect();
                    fi.rect.x = Integer.parseInt(rectArray[0]);
                    fi.rect.y = Integer.parseInt(rectArray[1]);
                    fi.rect.width = Integer.parseInt(rectArray[2]);
                    fi.rect.height = Integer.parseInt(rectArray[3]);
                    fi.frameIndex = j;
                    pi.frames.add(fi);
                }
                p2fPageList.add(pi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private static boolean hasBytes(byte[] buff, int offset, int len) {
        // True when [offset, offset+len) lies inside buff; the subtraction form avoids int
        // overflow from offset + len. With length 10 and offset 8, len 2 passes and len 3 fails.
        return offset >= 0 && len >= 0 && offset <= buff.length && len <= buff.length - offset;
    }

    /**
     * Returns false on any short or unreadable buffer, and p2fDataDoWithProcess then reports the
     * failure and stops. Fields are read in order: type int at 9, encrypt flag byte at 13, 8-byte
     * key id at 14, file count at 36, then the table entries, the JSON length and body, and
     * finally the cover data or a range request.
     */
    private boolean p2fConfigProcess(byte[] configBuff) {
        // 40 bytes covers the fixed header up to and including the file count at 36.
        if (configBuff == null || !hasBytes(configBuff, 0, 40)) {
            return false;
        }
        int lOffset = 9;
        p2fType = ByteReader2.readInt32At(configBuff, lOffset);
        
        // 读取加密标志
        lOffset += 4;
        boolean encrypted = false;
        if (ByteReader2.readUnsignedByte(configBuff, lOffset) == '\1') {
            encrypted = true;
        }
        lOffset += 1;
        long encryptKeyId_BigStart = 0;
        // Byte k goes to bits 8k, so the first byte is the lowest.
        for (int k = 0; k < 8; k++) {
            encryptKeyId_BigStart |= (long) (configBuff[lOffset + k] & 0xFF) << (8 * k);
        }

        lOffset = 36;
        
        fileNum = ByteReader2.readInt32At(configBuff, lOffset);
        lOffset += 4;
        // 进入循环解析节目文件信息
        for (int i = 0; i < fileNum; i++) {
            FileEntry fe = new FileEntry();
            if (!hasBytes(configBuff, lOffset, 4)) {
                return false;
            }
            int fileNameLen = ByteReader2.readInt32At(configBuff, lOffset);
            fe.nameLength = fileNameLen;
            lOffset += 4;
            // The name plus the 8 bytes of offset and length that follow it must all fit; a
            // negative length fails here too.
            if (fileNameLen < 0 || !hasBytes(configBuff, lOffset, 8) || fileNameLen > configBuff.length - lOffset - 8) {
                return false;
            }
            // The name is decoded with the platform default charset, unlike the JSON, which uses
            // UTF-8.
            fe.fileName = new String(configBuff, lOffset, fileNameLen);
            lOffset += fileNameLen;
            int fileOffset = ByteReader2.readInt32At(configBuff, lOffset);
            fe.offset = fileOffset;
            lOffset += 4;
            fe.length = ByteReader2.readInt32At(configBuff, lOffset);
            lOffset += 4;
            p2fConfigList.add(fe);
        }

        // 解析描述文件
        if (!hasBytes(configBuff, lOffset, 4)) {
            return false;
        }
        int jsonLen = ByteReader2.readInt32At(configBuff, lOffset);
        lOffset += 4;
        if (!hasBytes(configBuff, lOffset, jsonLen)) {
            return false;
        }
        String jsonStr = "";
        try {
            byte[] jsonByte = new byte[jsonLen];
            System.arraycopy(configBuff, lOffset, jsonByte, 0, jsonLen);
            // A null or empty result from parseSecretJson, for example when the listener has no
            // key for the id, fails the whole parse.
            if (encrypted) {
                byte[] decryptBuf = null;
                try {
                    decryptBuf = parseSecretJson(encryptKeyId_BigStart, jsonByte);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                if (decryptBuf == null || decryptBuf.length == 0) {
                    return false;
                }
                jsonStr = new String(decryptBuf, 0, decryptBuf.length, "UTF-8");
            } else {
                jsonStr = new String(jsonByte, 0, jsonLen, "UTF-8");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return false;
        }

        // A JSON error inside either parser is caught there, so this method goes on with whatever
        // pages were filled.
        if (p2fType == 0) { // 新闻
            jsonParseProcessForNews(jsonStr);
        } else { // 漫画
            jsonParseProcessForCartoon(jsonStr);
        }

        lOffset += jsonLen;

        // In the one-step mode a cover length and cover bytes follow the JSON and are copied into
        // imageBuff.
        if (obtainType == 0) {
            if (!hasBytes(configBuff, lOffset, 4)) {
                return false;
            }
            int coverBuffLen = ByteReader2.readInt32At(configBuff, lOffset);
            lOffset += 4;
            if (!hasBytes(configBuff, lOffset, coverBuffLen)) {
                return false;
            }
            imageBuff = new byte[coverBuffLen];
            System.arraycopy(configBuff, lOffset, imageBuff, 0, coverBuffLen);
        } else {
            // The entry index is historyPageIndex + 1, clamped to [1, maxPage], and must be valid
            // in p2fConfigList. For example, historyPageIndex 0 picks entry 1, and 5 with maxPage
            // 3 picks entry 3. fetchData then receives the start offset and the end offset.
            downloadProcessFlag = 1;
            int p2fPageIndex = Math.max(1, historyPageIndex + 1);
            p2fPageIndex = Math.min(p2fPageIndex, maxPage);
            if (p2fPageIndex < 0 || p2fPageIndex >= p2fConfigList.size()) {
                return false;
            }
            start = ((FileEntry) p2fConfigList.get(p2fPageIndex)).offset;
            end = start + ((FileEntry) p2fConfigList.get(p2fPageIndex)).length;
            p2fpl.fetchData(start, end);
        }
        return true;
    }
    
    /**
     * 解析加密json串
     * 
     * @param encryid
     *            密钥ID
     * @return 成功：解密后的json串 失败：null
     * @throws IOException
     */
    private byte[] parseSecretJson(long encryid, byte[] header) throws IOException {
        // Walks the encrypted block: one skipped byte, the algorithm name length, the digest
        // length, both strings, then two uintvars for the key name length and the IV+data length,
        // and the key name. After these come a 16-byte IV and the ciphertext. The hex key comes
        // from the listener by id; the output is AES-CBC decrypted without padding and then
        // gunzipped. Returns null when there is no key, no cipher or a decrypt error; gzip
        // IOException propagates.
        byte[] result = null;
        int offset = 0;
        offset += 1;

        int encryAlgoLen = header[offset] & 0xFF;
        offset += 1;
        int encryAlgoMd5Len = header[offset] & 0xFF;
        offset += 1;
        // These strings and the one after the key name length only move offset past their bytes.
        new String(header, offset, encryAlgoLen);
        offset += encryAlgoLen;
        new String(header, offset, encryAlgoMd5Len);
        offset += encryAlgoMd5Len;

        int[] offsetForDecode = new int[1];
        offsetForDecode[0] = offset;

        int keyNameLen = decodeUintvar(header, offsetForDecode);
        int IVDataLen = decodeUintvar(header, offsetForDecode);
        offset = offsetForDecode[0];
        new String(header, offset, keyNameLen);
        offset += keyNameLen;

        String secretKeyHexStr = p2fpl.getCEKey(encryid);
        if (secretKeyHexStr == null) {
            return null;
        }

        byte[] secretKeyBytes = HexCodec.hexToBytes(secretKeyHexStr);
        SecretKeySpec sk = new SecretKeySpec(secretKeyBytes, "AES");

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        if (cipher != null) {
            // 16字节IV之后是加密数据
            IvParameterSpec ivSpec = new IvParameterSpec(header, offset, 16);

            try {
                cipher.init(Cipher.DECRYPT_MODE, sk, ivSpec);
                byte[] gzipBlock = null;
                try {
                    // IVDataLen includes the 16 IV bytes, so the ciphertext is IVDataLen - 16
                    // bytes long. With NoPadding that length has to be a multiple of 16; otherwise
                    // IllegalBlockSizeException is caught and result stays null.
                    gzipBlock = cipher.doFinal(header, offset + 16, IVDataLen - 16);
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(gzipBlock);
                    GZIPInputStream gzipInput = new GZIPInputStream(inputStream);
                    result = StreamUtil2.readAll(gzipInput);
                    gzipInput.close();
                    inputStream.close();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                }
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Rounds the initial factor up to a power of two when it is at most 8, and otherwise to a
     * multiple of 8. For example, 3 becomes 4, 8 stays 8, 9 becomes 16 and 17 becomes 24.
     */
    public int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }
    
    public Bitmap createBitmap(byte[] imageByte, int off, int len) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // inPurgeable is set by reflection so the call compiles and runs where the field is
            // absent; any failure is only printed.
            options.getClass().getField("inPurgeable").setBoolean(options, true); 
        } catch (Throwable ignored) {  
            ignored.printStackTrace();
        } 
        // The first decode only fills outWidth and outHeight; the bitmap it returns, if any, is
        // recycled at once.
        options.inJustDecodeBounds = true;
        Bitmap decodeBitmap = BitmapFactory.decodeByteArray(imageByte, off, len, options);
        setRecycleBitmap(decodeBitmap);
        // Calculate inSampleSize
        options.inSampleSize = computeSampleSize(options, -1,  options.outWidth * options.outHeight);
        // Decode bitmap with inSampleSize set

        options.inJustDecodeBounds = false;
        try {
            decodeBitmap = BitmapFactory.decodeByteArray(imageByte, off, len, options);
            return decodeBitmap;
        } catch (OutOfMemoryError e) {
            p2fpl.notifyException(e, "decode byteArray fail");
            if (mNewsPlayer != null) {
                mNewsPlayer.clearQueues();
            }
            stop();
            Log.d("MyTest", Log.getStackTraceString(new Throwable()));
        }
        return null;
    }
    
    /**
     * The passed bitmap is recycled before the replacement is decoded, so callers must keep the
     * returned bitmap, which may be null.
     */
    public Bitmap createGlobalBitmap(Bitmap mGlobalImage, byte[] data, int offset, int len) {
        setRecycleBitmap(mGlobalImage);
        mGlobalImage = createBitmap(data, offset, len);
        return mGlobalImage;
    }

    public byte[] getCurrNewsImageBuff() {
        if (p2fType == 0) {// 新闻
            if (mNewsPlayer != null) {
                return mNewsPlayer.getCurrentPageData();
            }
        }
        return null;
    }

    /**
     * Returns 0 when the view for the current type does not exist.
     */
    public int getCurrPageIndex() {
        if (p2fType == 0) {// 新闻
            if (mNewsPlayer != null) {
                return mNewsPlayer.getCurrentPage();
            }
        } else {// 漫画
            if (mComicPlayer != null) {
                return mComicPlayer.getPageIndex();
            }
        }
        return 0;
    }

    public int getHistoryPageIndex() {
        return historyPageIndex;
    }

    public int getMaxPage() {
        return maxPage;
    }

    /**
     * Returns null for comics, since only the news parser fills groups.
     */
    public Vector getNewsGroupList() {
        if (p2fType == 0) {
            return newsGroupList;
        } else {
            return null;
        }
    }

    public boolean getOrderFlag() {
        return orderFlag;
    }

    public Vector getP2fConfigList() {
        return p2fConfigList;
    }

    public int getP2fFileNum() {
        return fileNum;
    }

    public Vector getP2fPageList() {
        return p2fPageList;
    }

    public int getPageCount() {
        return maxPage;
    }

    public boolean getTimerFlag() {
        return timerFlag;
    }
    
    /**
     * 是否需要订阅
     */
    public void isContentOrdered(int status) {
        // The listener's return value is ignored.
        if (p2fpl != null)
            p2fpl.isContentOrdered(status);
    }
    
    /**
     * 跳到指定页
     */
    public void jumpPageIndex(int pageIndex) {
        if (p2fType == 0) {// 新闻
            if (mNewsPlayer != null) {
                mNewsPlayer.goToPage(pageIndex);
            }
        } else {// 漫画
            if (mComicPlayer != null) {
                mComicPlayer.gotoPage(pageIndex);
            }
        }
    }

    public void nextStep() {
        if (p2fType == 0) {
            if (mNewsPlayer != null) mNewsPlayer.nextPage();
        } else if (mComicPlayer != null) {
            mComicPlayer.next();
        }
    }

    /**
     * Only the news view has pending requests to clear; comics are unaffected.
     */
    public void notifyHttpError() {
        if (mNewsPlayer != null) {
            mNewsPlayer.clearPendingRequests();
        }
    }
    
    /**
     * Single entry point for bytes answering fetchData, with routing chosen by
     * downloadProcessFlag.
     */
    public void p2fDataDoWithProcess(byte[] p2fData) {
        if (downloadProcessFlag == 0) {// 获取config.p2f
            boolean isOK = p2fConfigProcess(p2fData);
            if (!isOK) {
                // The raw bytes travel with the exception so the listener can inspect them.
                p2fpl.notifyException(new IOException("p2f package not readable"), p2fData);
                stop();
                return;
            }
            downloadProcessFlag = 1;// 状态转移
            // In the two-step mode p2fConfigProcess has already requested the next range, and that
            // data arrives here with the flag set to 1.
            if (obtainType != 0) {// 二次获得
                return;
            }else{
                // In the one-step mode the cover is already in imageBuff, so the message carries
                // no obj.
                try {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (downloadProcessFlag == 1) {// ##获取P2F包
            // imageBuff is set as well as obj, because initP2fPlayer reads imageBuff.
            imageBuff = p2fData;
            try {
                Message message = new Message();
                message.what = 0;
                message.obj = p2fData;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (downloadProcessFlag == 2) {
            if (p2fType == 0) {
                if (mNewsPlayer != null) {
                    // Later pages load with message code 1, whereas initNewsPlayer uses 0 for the
                    // first page.
                    mNewsPlayer.setMessageWhat(1);
                    mNewsPlayer.onPageLoaded(p2fData);
                }
            } else if (mComicPlayer != null) {
                mComicPlayer.onDataReceived(p2fData);
            }
        }
    }

    public void preStep() {
        if (p2fType == 0) {
            if (mNewsPlayer != null) mNewsPlayer.previousPage();
        } else if (mComicPlayer != null) {
            mComicPlayer.previous();
        }
    }
    
    /**
     * Only the resume page changes before the data request; the parsed lists and
     * downloadProcessFlag keep their current values.
     */
    public void restart(int historyPageIndex) {
        this.historyPageIndex = historyPageIndex;
        P2fPlayerEntry();
    }

    public void setContentOrderedStatus(int status) {
        // orderFlag changes only for news. For news, status 0 or 1 sets timerFlag and other values
        // leave it as is; for comics timerFlag is always set true.
        if (p2fType == 0)
            orderFlag = (status == 1) ? true : false;
        if(p2fType == 0){
            if(status == 0){
                timerFlag = false;
            }else if(status == 1){
                timerFlag = true;
            }
        }else{
            timerFlag = true;
        }
    }
    
    public void setP2fConfigList(Vector list) {
        p2fConfigList = list;
    }

    public void setP2fFileNum(int fileCount) {
        fileNum = fileCount;
    }

    /**
     * 动漫横竖屏切换时的监听
     */
    public void setP2fOrientation(int mOrientation) {
        // mComicPlayer must already exist when the type is comic.
        if (p2fType == 1) {// 漫画
            mComicPlayer.setScreenMode(mOrientation);
        }
    }

    public void setP2fPageList(Vector list) {
        p2fPageList = list;
    }
    
    public void setP2fPlayerParams(Bitmap tmpImage, int width, int height, int loadType, P2fPlayerListener listener) {
        // mContext is not set here; only the full constructor assigns it.
        mCoverImage = tmpImage;
        p2fpl = listener;
        screenWidth = width;
        screenHeight = height;
        obtainType = loadType;
    }

    public void setReadMode(int pos) {
        if (p2fType == 1) {
            mComicPlayer.setPlayMode(pos);
        }
    }
    
    public void setRecycleBitmap(Bitmap tmpBitmap) {
        // Null or already recycled bitmaps are ignored; a garbage collection is requested after
        // each recycle.
        if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
            tmpBitmap.recycle();
            System.gc();
        }
    }

    public void setShowNewsText(boolean flag) {
        if (p2fType == 0 && mNewsPlayer != null) {
            mNewsPlayer.setControlsVisible(flag);
        }
    }

    public void setTimerFlag(boolean flag) {
        timerFlag = flag;
    }

    public void start() {
        // Resets the resume page so the two-step mode requests the entry right after the first.
        historyPageIndex = 0;
        P2fPlayerEntry();
    }
    
    /**
     * The timer is nulled so initP2fPlayer builds a new one. The views are reset or released but
     * stay in the layout as children.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mNewsPlayer != null) {
            mNewsPlayer.reset();
            mNewsPlayer = null;
        }
        if (mComicPlayer != null) {
            mComicPlayer.release();
            mComicPlayer = null;
        }
    }

}
