/*
 * An image button that keeps its own playing flag: each performClick flips the flag, tells the
 * registered listener to start or stop, and then runs the normal click handling.
 */
package com.lordavia.dogwhistle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button whose taps alternate between starting and stopping playback, starting first.
 */
public class MyAudioButton extends ImageButton {
    private PlaybackListener playbackListener;
    private boolean playing = false;

    public MyAudioButton(Context context) {
        super(context);
    }

    public MyAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    @Override
    public boolean performClick() {
        // The flip comes before dispatch, so the first tap reports onPlayStart and the second
        // onPlayStop. With no listener the flag still flips, so a listener set later continues the
        // alternation.
        playing = !playing;
        if (playbackListener != null) {
            if (playing) {
                playbackListener.onPlayStart();
            } else {
                playbackListener.onPlayStop();
            }
        }
        super.performClick();
        // Returns true whatever super.performClick reports, so callers always see the click as
        // handled.
        return true;
    }

    public interface PlaybackListener {
        void onPlayStart();

        void onPlayStop();
    }
}
