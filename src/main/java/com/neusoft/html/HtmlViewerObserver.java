/*
 * Callbacks a viewer uses to request adjacent paragraph data, report status and hand over page
 * entries.
 */
package com.neusoft.html;

import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.text.elements.TextParagraph;

public interface HtmlViewerObserver {
	TextParagraph needMoreData(boolean isNext) ;
	void processStatus(int status) ;
	void handlePageEntry(MebPageEntry pageEntry) ;
}
