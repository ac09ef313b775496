/*
 * A button that opens a note: a click hands the stored note text and the layout rect to the event
 * callback, and hit testing accepts touches within a density-scaled distance of the layout box.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.HtmlViewer;
import com.neusoft.html.layout.LayoutInfo;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class CNNoteButton extends CNButton {
	private NoteData mData = new NoteData();
	private int MAX_DISTANCE = 10; // 点击探测范围

	public CNNoteButton(LayoutInfo layoutInfo, EventCallback eventCallback) {
		super(layoutInfo, eventCallback);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(CNView view) {
				if (mEventCallback == null || mLayoutInfo == null) {
					return;
				}

				mEventCallback.showNote(CNNoteButton.this, mData.noteContent, mLayoutInfo.createRect());
			}
		});

		// 按屏幕密度换算点击探测范围
		MAX_DISTANCE = (int) (10 * HtmlViewer.getIntance().getDensity());
	}

	public void setData(NoteData data) {
		mData = data;
	}

	@Override
	public boolean hit(int sx, int sy) {
		LayoutInfo info = mLayoutInfo;

		// No layout info means no hit.
		return info != null && info.hit(sx, sy, MAX_DISTANCE);
	}

	public static class NoteData {
		public String title;
		public String noteContent;
	}
}
