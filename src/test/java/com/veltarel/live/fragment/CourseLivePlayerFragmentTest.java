package com.veltarel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.veltarel.finance.openaccount.fragments.BindGoldCodeFragmentTest.readable;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.ellalix.mediaplayer.playercontroller.PlayerViewWrapper;
import org.ellalix.mediaplayer.playercontroller.mobilenet.MobileNetFlag;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.Until;
import org.veltarel.finance.trade.activities.CourseLiveActivity;

/**
 * Course live: the course page (opened as its card on the Markets page opens it; that page stops on the
 * fear-and-greed card's first-commit colours, README) asks the live server for the course and plays its stream
 * while the course is on air, on a page that covers its window; a course that has not started plays nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class CourseLivePlayerFragmentTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
        MobileNetFlag.getInstance().setMobileDataAllowed(false);
    }

    @Test
    public void anOnAirCoursePlaysItsStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000018", "学员");

        // not started yet: the page asks, and plays nothing
        CourseLiveActivity waiting = Robolectric.buildActivity(CourseLiveActivity.class).setup().get();
        assertTrue(backend.calls().toString(), Until.holds(() -> backend.last("LiveRoom/app", "selectGroupConfig") != null));
        Until.holds(() -> false, 500);
        assertTrue(TextUtils.isEmpty(((PlayerViewWrapper) waiting.findViewById(R.id.player_view)).getUrl()));
        waiting.finish();

        // on air: the course's stream plays
        backend.live().courseLive.put("liveStatus", 1);
        final CourseLiveActivity course = Robolectric.buildActivity(CourseLiveActivity.class).setup().get();
        final PlayerViewWrapper player = (PlayerViewWrapper) course.findViewById(R.id.player_view);
        assertTrue(backend.calls().toString(), Until.holds(() -> !TextUtils.isEmpty(player.getUrl())));
        assertEquals("rtmp://127.0.0.1/course/t101", player.getUrl());
        // the page drops the window's background: its own layout covers the window, opaque
        Drawable ground = ((ViewGroup) course.findViewById(android.R.id.content)).getChildAt(0).getBackground();
        assertTrue(ground != null && ground.getOpacity() == PixelFormat.OPAQUE);

        // by day, on mobile data (Robolectric's network), the player's tip and 继续播放 read >= 4.5:1 on the nearest ground
        // behind them; tapping 继续播放 hands the stream to the player, which (no stream is served here) offers 重新播放
        View decor = course.getWindow().getDecorView();
        assertTrue(Until.holds(() -> Lists.tapTarget(decor, "继续播放") != null));
        assertTrue("the tip reads", Lists.shows(decor, "当前为移动网络，继续播放将消耗流量") && readable(player));
        Lists.tap(Lists.tapTarget(decor, "继续播放"));
        assertTrue(Until.holds(() -> Lists.tapTarget(decor, "继续播放") == null && Lists.tapTarget(decor, "重新播放") != null));
        assertTrue("重新播放 reads", readable(player));
    }

    @Test
    public void aCoursePausedOffScreenStaysPausedWhenTheNetworkChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000018", "学员");
        backend.live().courseLive.put("liveStatus", 1);
        MobileNetFlag.getInstance().setMobileDataAllowed(true);
        ActivityController<CourseLiveActivity> course = Robolectric.buildActivity(CourseLiveActivity.class).setup();
        PlayerViewWrapper player = (PlayerViewWrapper) course.get().findViewById(R.id.player_view);
        assertTrue(Until.holds(() -> !TextUtils.isEmpty(player.getUrl()) && !player.isBuffering()));

        // the page leaves the screen, which pauses the stream; a network change must not start it again
        course.pause();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("still paused", player.isBuffering());
    }
}
