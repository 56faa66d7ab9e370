package org.ellalix.mediaplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.veltarel.finance.SignedIn;

/** The video screen started with a url plays it through the player. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PreVideoActivityTest {

    @Test
    public void startedVideoPlays() throws Exception {
        String url = "http://127.0.0.1:1/replay/101.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreVideoActivity.start(host, "黄金早评回放", url);
        Intent intent = shadowOf(host).getNextStartedActivity();

        final PreVideoActivity activity = Robolectric.buildActivity(PreVideoActivity.class, intent).setup().get();
        assertTrue(SignedIn.waitUntil(() -> activity.mSpVideoPlayer.isPlaying()));
    }

    @Test
    public void answeredCallPausesVideo() throws Exception {
        String url = "http://127.0.0.1:1/replay/102.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreVideoActivity.start(host, "黄金早评回放", url);
        Intent intent = shadowOf(host).getNextStartedActivity();

        final PreVideoActivity activity = Robolectric.buildActivity(PreVideoActivity.class, intent).setup().get();
        assertTrue(SignedIn.waitUntil(() -> activity.mSpVideoPlayer.isPlaying()));
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mSpVideoPlayer.isPlaying());
    }
}
