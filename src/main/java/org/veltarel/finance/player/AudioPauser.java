/*
 * Pauses a shared MediaPlayer only while it is playing and records that, so resume restarts it
 * only when this class did the pausing.
 */
package org.veltarel.finance.player;

import android.media.MediaPlayer;

public class AudioPauser {

    private static boolean paused;
    private static MediaPlayer player;

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

}
