/*
 * Bridges Android audio focus to native code: requestFocus asks for lasting focus on the music
 * stream with this object as listener, focus changes become native gained or lost callbacks, and
 * releaseFocus gives the focus back.
 */
package com.taldalio.cs;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class SoundManager implements AudioManager.OnAudioFocusChangeListener
{
    private AudioManager audioManager;

    public SoundManager(Activity activity)
    {
        audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * True when any music is playing on the device; false if the audio service was unavailable.
     */
    public boolean isPlayingMusic()
    {
        return ((audioManager != null) && audioManager.isMusicActive());
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        // Gain constants are positive and loss constants negative; 0 is ignored.
        if (focusChange > 0) {
            onFocusGained();
        }
        else if (focusChange < 0) {
            onFocusLost();
        }
    }

    public void releaseFocus()
    {
        audioManager.abandonAudioFocus(this);
    }

    public boolean requestFocus()
    {
        int ret = audioManager.requestAudioFocus(this,
                                                 AudioManager.STREAM_MUSIC, 
                                                 AudioManager.AUDIOFOCUS_GAIN);
        /* Focus has been acquired only when the return value is AUDIOFOCUS_REQUEST_GRANTED. */
        return (ret != AudioManager.AUDIOFOCUS_REQUEST_FAILED);
    }

    private static native void onFocusGained();
    private static native void onFocusLost();
}
