/*
 * Plays a click sound at the current system-stream volume. It uses the pooled sound when soundId
 * is nonzero and the platform key-click effect otherwise.
 */
package org.veltarel.finance.widget.datepicker;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 点击声音播放
 */
public class ClickSoundPlayer {
    private AudioManager audioManager;
    private SoundPool soundPool;//声音池
    private int soundId;//声音id
    private float volume;//音量

    /**
     * 播放声音
     */
    public void playClickSound() {
        // Volume is the system level as a fraction of its maximum: 5 of 7 gives about 0.71. The
        // float cast prevents integer division from truncating this to 0.
        volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        if (soundId != 0) {
            soundPool.play(soundId, volume, volume, 0, 0, 1);
        } else {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, volume);
        }
    }
}
