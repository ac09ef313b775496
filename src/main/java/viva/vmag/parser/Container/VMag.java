/*
 * Parses the top-level magazine container and collects the ids of its article entries. In online
 * mode the index block can carry article bytes inline right after each entry until a -2 id-length
 * marker; those articles are written to the cache directory while parsing. Entries of type 0 are
 * encrypted: their bytes hold a 24-byte content id and a wrapped payload, which is unwrapped here,
 * decrypted through the shared observer and parsed as a replacement index entry. Pages whose image
 * list was not ready are kept so that initIndexs can record their images later.
 */
package viva.vmag.parser.Container;

import com.solnorix.mag.Vmag;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import viva.vmag.enter.Vmag2;
import viva.vmag.parser.ByteArrayReader;
import viva.vmag.parser.VMagReader;

public class VMag extends Container {

    private static final String TAG = VMag.class.getName();

    /**
     * Ids of the type-1001 entries, in index order, filled by the constructor after parsing.
     */
    private ArrayList<String> mArticleIds;

    private boolean mIsOnline = false;

    public boolean hasError = false;
    public boolean drmFailed = false;

    /**
     * Pages written to cache whose image list was missing or empty; drained by initIndexs.
     */
    private ArrayList<Page> mPages = new ArrayList<Page>();

    /**
     * Same header-then-index order as the base constructor; the field must be set before parsing,
     * because parserIndexs reads it to decide whether inline content is present.
     */
    public VMag(final VMagReader reader, final int offset,
                final Boolean isOnline) {
        super();
        mId = "vmag";
        this.mReader = reader;
        this.mOffset = offset;
        mIsOnline = isOnline;
        hasError = false;
        drmFailed = false;
        byte byt[] = null;
        byt = this.mReader.getBytes(this.mOffset, 18);
        parserHeader(byt, 0);
        byt = this.mReader.getBytes(this.mOffset + 18, this.mIndexsLen);
        parserIndexs(byt, 0);
        mArticleIds = new ArrayList<String>();
        // If DRM handling returned early, this list holds only the entries parsed before the
        // failure.
        for (Index index : mIndexs) {
            if (index.type == TYPE_ARTICLE) {
                mArticleIds.add(index.id);
            }

        }
    }

    public ArrayList<String> getArticleIds() {
        return this.mArticleIds;
    }

    /**
     * 获取到了文章
     */
    public static boolean parseGetPartContent(final byte[] res) {
        boolean bIsGetPartContent = true;
        boolean isHaveArticle = false;
        int pos = 0;
        if ((res == null) || (res.length < 18)) {
            return false;
        }
        // The 18 header bytes are skipped unread; the entry count follows directly after them.
        pos = pos + 18;
        int indexSize = getInt2(res, pos);
        pos = pos + 2;
        Index index = null;
        for (int i = 0; i < indexSize; i++) {
            index = new Index();
            int idLen = getInt4(res, pos);
            pos = pos + 4;
            // Here -2 ends the loop, so entries after the marker are not parsed, unlike in
            // parserIndexs.
            if (idLen == -2) {
                bIsGetPartContent = false;
                break;
            }
            try {
                index.id = new String(res, pos, idLen);
            } catch (Exception e) {
                Vmag2.mObserver.vmagParseMessage(1);
                return false;
            }

            pos = pos + idLen;
            index.type = getInt2(res, pos);
            pos = pos + 2;
            index.offset = getInt4(res, pos);
            pos = pos + 4;
            index.length = getInt4(res, pos);
            pos = pos + 4;

            // 将文章内容写入缓存目录
            if (index.type == Container.TYPE_ARTICLE && bIsGetPartContent) {
                // The article bytes directly follow its index entry in res, and index.length of
                // them are copied into a stand-alone page.
                byte bytes[] = new byte[index.length];
                System.arraycopy(res, pos, bytes, 0, index.length);
                try {
                    Page page = new Page(index.id, new ByteArrayReader(bytes),
                            0);
                    page.readAllInCacheFile(Vmag.VMAG_PATH);
                    isHaveArticle = true;
                } catch (Exception e) {
                    Vmag2.mObserver.vmagParseMessage(1);
                    return false;
                }
            }
            if (bIsGetPartContent)
                pos = pos + index.length;
        }
        // True only if at least one article page was built and written; a buffer with no article
        // entries gives false.
        return isHaveArticle;
    }

    @Override
    protected void parserIndexs(byte[] res, int offset) {
        int pos = offset;
        mElementNO = getInt2(res, pos);
        pos = pos + 2;
        mIndexs = new ArrayList<Index>(mElementNO);
        // Inline content is only possible in online mode and stays on until the -2 marker is seen.
        boolean bIsGetPartContent = mIsOnline;
        for (int i = 0; i < mElementNO; i++) {
            Index index = new Index();
            int idLen = getInt4(res, pos);
            pos = pos + 4;
            // The marker is not an entry: i is decremented so it does not count toward the element
            // total, and reading continues after the 4 marker bytes.
            if ((mIsOnline == true) && (idLen == -2)) {
                bIsGetPartContent = false;
                i--;
                continue;
            }
            index.id = new String(res, pos, idLen);
            pos = pos + idLen;
            index.type = getInt2(res, pos);
            pos = pos + 2;
            index.offset = getInt4(res, pos);
            pos = pos + 4;
            index.length = getInt4(res, pos);
            pos = pos + 4;
            // A type-0 entry's own bytes, found at mOffset + offset, are a 24-byte content id,
            // trimmed of spaces, followed by the wrapped encrypted payload.
            if (index.type == 0) {
                byte byt[] = null;
                byt = this.mReader.getBytes(mOffset + index.offset, index.length);
                if (byt == null)
                    throw new RuntimeException();
                byte test[] = new byte[byt.length - 24];
                System.arraycopy(byt, 24, test, 0,
                        test.length);
                String RIID = new String(byt, 0, 24)
                        .trim();
                // Without an observer nothing can decrypt the entry, so parsing stops with an
                // exception.
                if (Vmag2.mObserver != null) {
                    byte[] data;
                    try {
                        data = initDrm(test, RIID);
                    } catch (Exception e) {
                        // Decryption failure stops parsing, leaving mIndexs with only the entries
                        // read so far.
                        drmFailed = true;
                        return;
                    }
                    if (data == null) {
                        drmFailed = true;
                        return;
                    }
                    // The decrypted data is itself an index entry with the same layout, and it
                    // replaces the id, type, offset and length of the encrypted entry.
                    int newPos = 0;
                    int idLen2 = getInt4(data, newPos);
                    newPos += 4;
                    index.id = new String(data, newPos, idLen2);
                    newPos = newPos + idLen2;
                    index.type = getInt2(data, newPos);
                    newPos += 2;
                    index.offset = getInt4(data, newPos);
                    newPos += 4;
                    index.length = getInt4(data, newPos);
                } else
                    throw new RuntimeException();
            }
            // 将文章内容写入缓存目录
            if (index.type == Container.TYPE_ARTICLE && bIsGetPartContent) {
                // Uses the type after decryption, so a decrypted entry can also be an article with
                // inline bytes.
                byte bytes[] = new byte[index.length];
                System.arraycopy(res, pos, bytes, 0, index.length);
                try {
                    Page page = new Page(index.id, new ByteArrayReader(bytes),
                            0);
                    // A page whose image list is not yet available is kept so initIndexs can add
                    // its images later.
                    if (!page.readAllInCacheFile(Vmag.VMAG_PATH)) {
                        mPages.add(page);
                    }

                } catch (Exception e) {
                    Vmag2.mObserver.vmagParseMessage(1);
                    return;
                }
            }
            // Skips the inline article bytes so pos lands on the next entry; after the marker,
            // entries are packed back to back.
            if (bIsGetPartContent == true)
                pos = pos + index.length;
            // An entry whose id and type match an earlier one updates that entry's offset and
            // length instead of being added twice.
            boolean flag = false;
            for (int j = 0; j < mIndexs.size(); j++) {
                Index tmp = mIndexs.get(j);
                if (tmp.id.equals(index.id) && tmp.type == index.type) {
                    tmp.offset = index.offset;
                    tmp.length = index.length;
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                mIndexs.add(index);
            }
        }
    }

    /**
     * Unwraps the payload and passes it, with the content id, to the observer for decryption; a
     * failed unwrap sets hasError, and either failure returns null.
     */
    private byte[] initDrm(byte[] input, String contentId) {
        byte[] drmContent = parseDcf(input);
        if (drmContent == null) {
            hasError = true;
            return null;
        }
        byte[] decryptContent = Vmag2.mObserver.decrypteContent(drmContent,
                contentId);
        return decryptContent;
    }

    /**
     * Layout: one skipped byte, a byte each for the content type length and the URI length, the
     * type and URI strings, then two variable-length numbers giving the header length and the data
     * length; the header is skipped and the data returned.
     */
    private byte[] parseDcf(byte[] input) {
        ByteArrayInputStream s = new ByteArrayInputStream(input);
        int fileLen = input.length;
        try {
            s.read();
            int contentTypeLength = s.read();
            int contentURILength = s.read();
            byte contentTypeBt[] = new byte[contentTypeLength];
            s.read(contentTypeBt);
            String contentType = new String(contentTypeBt);
            byte contentURBt[] = new byte[contentURILength];
            s.read(contentURBt);
            String contentURL = new String(contentURBt);
            byte[] b = new byte[8];
            int j = 0;
            // Collects bytes until one has its high bit clear; that byte ends the number.
            for (int i = 0; true; i++) {
                byte temp = (byte) s.read();
                b[i] = temp;
                j++;
                if ((temp & 0x80) == 0) {
                    break;
                }
            }
            int headerLength = unitvar(b, j);
            b = new byte[8];
            j = 0;
            for (int i = 0; true; i++) {
                byte temp = (byte) s.read();
                b[i] = temp;
                j++;
                if ((temp & 0x80) == 0) {
                    break;
                }
            }
            int dataLength = unitvar(b, j);
            s.read(new byte[headerLength]);
            byte[] backData = new byte[dataLength];
            s.read(backData);
            return backData;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Big-endian base-128: each byte adds its low 7 bits, so 0x81 0x05 gives 1 * 128 + 5 = 133.
     */
    public static int unitvar(byte[] unitvarbtye, int unitvarLen) {
        int ret = 0;
        for (int i = 0; i < unitvarLen; i++) {
            int byt = unitvarbtye[i];
            // For a negative byte this computes the same low 7 bits as byt & 0x7F: -127 (0x81)
            // gives (127 ^ 0x7F) + 1 = 1.
            byt = byt < 0 ? ((Math.abs(byt) ^ 0x7F) + 1) : byt;
            ret = ret * 128 + (byt & 0x7F);
        }
        return ret;
    }

    /**
     * Records images for the pages held back during parsing and then empties the list, so a second
     * call does nothing.
     */
    public void initIndexs() {
        if (mPages != null && mPages.size() > 0) {
            for (Page page : mPages) {
                page.addImageList(Vmag.VMAG_PATH);
            }
            mPages.clear();
        }
    }
}
