/*
 * Declares the calls a page makes on the reader that hosts it, none naming a widget: note popups
 * anchored at a rectangle, media quality and playback, audio progress, zoomed images and page
 * redraws.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

import com.neusoft.html.layout.nodes.MebPageEntry;
import com.neusoft.html.view.annotion.BookNoteAnnotation;
import com.neusoft.html.view.region.Rectangle;

/**
 * What a page asks of the reader that shows it: notes, media, zoomed images and redraws.
 */
public interface ClientInteractive {
    boolean showBookNote(BookNoteAnnotation note, Rectangle anchor);

    boolean operateBookNote(BookNoteAnnotation note, Rectangle anchor);

    void invalidatePage(MebPageEntry page);

    void changeVideoQuality(MediaData.MediaUrl url);

    /**
     * Unlike the video call, the audio quality change passes the offered qualities along with the
     * chosen URL.
     */
    void changeAudioQuality(MediaData.MediaUrl url, MediaQuality[] qualities);

    void playVideo(MediaData.MediaUrl url, int distance);

    void playAudio(MediaData.MediaUrl url, int state);

    void onAudioProgressChanged(String currentTime, int progress, boolean isBuffering, int totalTimeMs);

    void showNote(String noteText, Rectangle anchor);

    void showZoomedImage(String imagePath, Rectangle anchor);
}
