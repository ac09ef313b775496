/*
 * Creates the parser's nodes. At class load, element classes are registered in a map keyed by each
 * class's static ELEMENT string. elementFromName lower-cases the tag name, looks it up, falls back
 * to ForeignELement, and builds the element by reflection through its (Tag, String, Attributes)
 * constructor. Text, data and comment nodes are built directly. Each created node is reported to
 * the single registered DocumentObserver, if there is one.
 */
package com.neusoft.html.elements;

import com.neusoft.html.elements.content.semantic.HtmlAnnotation;
import com.neusoft.html.elements.content.semantic.HtmlDataNode;
import com.neusoft.html.elements.presentation.HtmlBody;
import com.neusoft.html.elements.presentation.HtmlDiv;
import com.neusoft.html.elements.presentation.HtmlHead;
import com.neusoft.html.elements.presentation.HtmlHr;
import com.neusoft.html.elements.presentation.HtmlHtml;
import com.neusoft.html.elements.presentation.HtmlImg;
import com.neusoft.html.elements.presentation.HtmlP;
import com.neusoft.html.elements.presentation.HtmlSpan;
import com.neusoft.html.elements.presentation.HtmlTextNode;
import com.neusoft.html.elements.presentation.HtmlVideo;
import com.neusoft.html.elements.presentation.math.MathRoot;
import com.neusoft.html.elements.presentation.HtmlAudio;
import com.neusoft.html.elements.special.HtmlBase;
import com.neusoft.html.elements.special.HtmlBaseFont;
import com.neusoft.html.elements.special.HtmlBgSound;
import com.neusoft.html.elements.special.HtmlLink;
import com.neusoft.html.elements.special.HtmlMeta;
import com.neusoft.html.elements.special.HtmlNoFrames;
import com.neusoft.html.elements.special.HtmlScriptData;
import com.neusoft.html.elements.special.HtmlStyle;
import com.neusoft.html.elements.special.HtmlTitle;
import com.neusoft.html.elements.special.HtmlXmlData;
import com.neusoft.html.parser.nodes.Attributes;
import com.neusoft.html.parser.nodes.Comment;
import com.neusoft.html.parser.nodes.Node;
import com.neusoft.html.parser.nodes.TextNode;
import com.neusoft.html.parser.tree.Tag;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class HtmlElementFactory {
	public static String TAG = "HtmlElementFactory";
	/**
	 * Lookup uses the lower-cased tag name, so only lower-case keys can match; a later class with
	 * the same ELEMENT value replaces an earlier one.
	 */
	private static final Map<String, Constructor<?>> IMPL_CLASSES =
			new HashMap<String, Constructor<?>>();
	static {
		addClass(ForeignELement.class);//默认类型
		addClass(HtmlBody.class);
		addClass(HtmlHead.class);
		addClass(HtmlHtml.class);
		addClass(HtmlP.class);
		addClass(HtmlSpan.class);
		addClass(HtmlImg.class);
		addClass(HtmlVideo.class);
		addClass(HtmlAudio.class);
		addClass(HtmlDiv.class);
		addClass(HtmlHr.class);
        addClass(MathRoot.class);
        
        addClass(HtmlBaseFont.class);
        addClass(HtmlBase.class);
        addClass(HtmlBgSound.class);
        addClass(HtmlLink.class);
        addClass(HtmlMeta.class);
        addClass(HtmlNoFrames.class);
        addClass(HtmlStyle.class);
        addClass(HtmlTitle.class);
        addClass(HtmlScriptData.class);
        addClass(HtmlXmlData.class);
	}
	
	/**
	 * One static observer shared by every parse: registering replaces the previous one, and null
	 * turns notifications off.
	 */
	private static DocumentObserver mObserver;

	public static void registDocumentObserver(DocumentObserver ob) {
		mObserver = ob;
	}

	public static Node elementFromName(Tag tag, String baseUri, Attributes attributes) {
		Node elem = null;
		if (tag != null) {
			// For example, a tag named "P" is looked up as "p".
			Constructor<?> impl = IMPL_CLASSES.get(tag.getName().toLowerCase());
			if (null == impl)
				impl = IMPL_CLASSES.get(ForeignELement.ELEMENT);
			// If construction fails, the exception is printed, elem stays null, the observer is
			// skipped and null is returned; a null tag likewise returns null.
			try {
				elem = (Node) impl.newInstance(tag, baseUri, attributes);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reading the field once means the null check and the callback use the same observer.
			DocumentObserver observer = mObserver;
			if (null != observer && elem != null) {
				// Each element triggers exactly one callback; classes other than these three go to
				// handleOther.
				if (elem instanceof HtmlImg) {
					observer.handleHtmlImg((HtmlImg) elem);
				} else if (elem instanceof HtmlBody) {
					observer.handleBody((HtmlBody) elem);
				} else if (elem instanceof HtmlHead) {
					observer.handleHead((HtmlHead) elem);
				} else {
					observer.handleOther(elem);
				}
			}
		}
		return elem;
	}
	
	public static TextNode createTextNode(String value,String baseUri) {
		TextNode node = new HtmlTextNode(value, baseUri);
		DocumentObserver observer = mObserver;
		if (null != observer) {
			// The cast always holds because the node was just built as an HtmlTextNode.
			observer.handleTextNode((HtmlTextNode) node);
		}
		return node;
	}
	
	public static HtmlDataNode createDataNode(String value,String baseUri){
		HtmlDataNode node = new HtmlDataNode(value, baseUri);
		DocumentObserver observer = mObserver;
		if (null != observer) {
			observer.handleData(node);
		}
		return node;
	}
	
	public static Comment createComment(String comment,String baseUri) {
		// Comments are built as HtmlAnnotation and reported and returned through the Comment type.
		HtmlAnnotation node = new HtmlAnnotation(comment, baseUri);
		DocumentObserver observer = mObserver;
		if (null != observer){
			observer.handleComment(node);
		}
		return node;
	}

	private static void addClass(Class<?> clazz) {
		try {
			// get(null) reads the static ELEMENT field; a class lacking that field or the
			// three-argument constructor is reported and left unregistered.
			String elementName = (String) clazz.getField("ELEMENT").get(null);
			Constructor<?> impl = clazz.getConstructor(new Class[] { Tag.class, String.class, Attributes.class });
			IMPL_CLASSES.put(elementName, impl);// 放入到map中，进行查找
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
