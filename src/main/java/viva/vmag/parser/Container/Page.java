/*
 * Represents one article container and writes its objects out to a cache directory. For each
 * object it refuses any id whose resolved path falls outside the target directory. Entries whose
 * id contains "images" are also recorded in a per-article image path list held elsewhere, keyed by
 * this container's id.
 */
package viva.vmag.parser.Container;

import com.huawei.ireader.utils.FileEngine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import viva.vmag.enter.Vmag2;
import viva.vmag.parser.VMagReader;

public class Page extends Container {

	private static final String TAG = Page.class.getName();

	private int money = 0;

	public Page(final String id, final VMagReader reader, final int offset) {
		super(id, reader, offset);
	}

	/**
	 * Returns true when the article's image list exists and is non-empty after the pass, not when
	 * every write succeeded; a null list means nothing is recorded and false is returned.
	 */
	public boolean readAllInCacheFile(String filePath) {
		ArrayList<String> images = Vmag2.getArticleImagePathList(mId);
		byte[] content = null;
		for (Index index : mIndexs) {
			content = readObject(index.id);
			// Objects that could not be read, or whose path would resolve outside the target
			// directory, are skipped without notice.
			if (content != null && isInDirectory(filePath, index.id)) {
				try {
					FileEngine.saveInFile(filePath + index.id, content, 0, content.length);
					if (images != null && index.id.contains("images")) {
						// The full path is checked first, so calling this again does not add
						// duplicate entries.
						if (!images.contains(filePath + index.id)) {
							images.add(filePath + index.id);
						}
					}
				} catch (Exception e) {
					// A failed write reports code 3 to the observer and moves on to the next entry
					// instead of aborting.
					Vmag2.mObserver.vmagParseMessage(3);
				}
			}
		}
		return images != null && images.size() > 0;
	}

	/**
	 * When filePath does not end in a separator, filePath + id only extends the file name, so the
	 * parent directory is the base. Example: with filePath "/cache/mag/" and id "../x", the target
	 * resolves to "/cache/x", which does not start with "/cache/mag/", so false is returned.
	 */
	private static boolean isInDirectory(String filePath, String id) {
		try {
			File base = new File(filePath).getAbsoluteFile();
			if (!filePath.endsWith("/") && !filePath.endsWith(File.separator)) {
				base = base.getParentFile();
			}
			String basePath = base.getCanonicalPath();
			String target = new File(filePath + id).getCanonicalPath();
			return target.startsWith(basePath.endsWith(File.separator)
					? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Records image paths the same way the cache write does, but without writing anything; used
	 * for pages whose content was written while the image list was not ready.
	 */
	public void addImageList(String filePath) {
		ArrayList<String> images = Vmag2.getArticleImagePathList(mId);
		for (Index index : mIndexs) {
			if (images != null && index.id.contains("images")) {
				if (!images.contains(filePath + index.id)) {
					images.add(filePath + index.id);
				}
			}
		}
	}

	public int getMoney() {
		return money;
	}

	/**
	 * Reads the text of the first money element as an int; any parse failure, missing child or
	 * non-numeric text yields 0.
	 */
	private int parseXml(byte[] infoXMLBuffer) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		int money = 0;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder
					.parse(new ByteArrayInputStream(infoXMLBuffer));
			Element root = document.getDocumentElement();

			NodeList moneyNode = root.getElementsByTagName("money");
			if (moneyNode != null && moneyNode.getLength() > 0) {
				Node value = moneyNode.item(0);
				if (value.getNodeType() == Node.ELEMENT_NODE) {
					String moneyStr = value.getFirstChild().getNodeValue();
					money = Integer.parseInt(moneyStr);
				}
			}

		} catch (Exception e) {
			money = 0;
		}
		return money;
	}
}
