/*
 * Registers the reader's drawables with the engine's Resource table, mapping each widget state key
 * (notes, buttons, radios, video, audio and the default image) to a drawable. The constructor does
 * the registration itself.
 */
package com.neusoft.reader;

import com.dortera.cyjmpt.R;
import com.neusoft.html.Resource;

/**
 * The reader's drawables for the engine's widgets: plain placeholder art.
 */
public class ReaderResource extends Resource {

    /**
     * Because initResource runs here, just creating an instance installs the drawables;
     * ReaderActivity.onCreate does exactly that and keeps no reference.
     */
    public ReaderResource() {
        initResource();
    }

    @Override
    protected void initResource() {
        setDrawable(NOTE_RELEASED, R.drawable.note_release);
        setDrawable(NOTE_PRESSED, R.drawable.note_pressed);
        setDrawable(BUTTON_RELEASE, R.drawable.button_release);
        setDrawable(BUTTON_PRESSED, R.drawable.button_pressed);
        setDrawable(RADIO_CHECKED, R.drawable.radio_checked);
        setDrawable(RADIO_UNCHECKED, R.drawable.radio_unchecked);
        setDrawable(VIDEO_PLAY_RRELEASE, R.drawable.video_release);
        setDrawable(VIDEO_PLAY_PRESSED, R.drawable.video_pressed);
        setDrawable(AUDIO_PLAY_RELEASE, R.drawable.audio_play_release);
        setDrawable(AUDIO_PAUSE_RELEASE, R.drawable.audio_pause_release);
        setDrawable(AUDIO_SEEKBAR_THUMB, R.drawable.audio_seekbar_thumb);
        setDrawable(IMAGE_DEFAULT, R.drawable.default_image);
    }
}
