/*
 * Declares the calls a page's widgets make on their page; every call but invalidate passes the
 * calling widget first, so the page knows which widget asked.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

import com.neusoft.html.layout.nodes.widget.CNAudio;
import com.neusoft.html.layout.nodes.widget.CNButton;
import com.neusoft.html.layout.nodes.widget.CNImage;
import com.neusoft.html.layout.nodes.widget.CNNoteButton;
import com.neusoft.html.layout.nodes.widget.CNVideo;
import com.neusoft.html.view.region.Rectangle;

/**
 * What a page's widgets ask of their page.
 */
public interface EventCallback {
    /**
     * A book note arrives as a number plus the button's rectangle rather than as an annotation
     * object.
     */
    void showBookNote(CNButton button, String number, Rectangle rect);

    void changeVideoQuality(CNVideo video, MediaData.MediaUrl url);

    void changeAudioQuality(CNAudio audio, MediaData.MediaUrl url, MediaQuality[] qualities);

    void playVideo(CNVideo video, MediaData.MediaUrl url, int distance);

    void playAudio(CNAudio audio, MediaData.MediaUrl url, int state);

    void onAudioProgressChanged(CNAudio audio, String currentTime, int progress, boolean isBuffering, int totalTimeMs);

    void showNote(CNNoteButton button, String number, Rectangle rect);

    void showZoomedImage(CNImage image, String url, Rectangle rect);

    /**
     * Asks for a redraw of only the given rectangle, with no widget named.
     */
    void invalidate(Rectangle rect);
}
