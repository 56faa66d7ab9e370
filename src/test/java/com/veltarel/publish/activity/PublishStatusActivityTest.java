package com.veltarel.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import backend.Backend;

import java.io.File;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veltarel.publish.service.CommitRichTextService;
import com.veltarel.publish.service.CommitStatusService;
import com.welnolin.camera.gallery.NewGalleryActivity;
import com.welnolin.camera.gallery.NewGalleryActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;

/**
 * From the Explore tab's publish button, a status with two pictures from the phone's gallery and a
 * quoted variety goes through CommitStatusService (pictures to the image host, then the post) to the
 * circle server; an empty one is refused on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class PublishStatusActivityTest {

    private Backend backend;
    private final ProxySelector system = ProxySelector.getDefault();

    @After
    public void tearDown() {
        ProxySelector.setDefault(system);
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void statusWithTwoPicturesAndAQuoteBecomesAPost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        String uid = SignedIn.as(app, backend, "13900000004", "writer").uid;
        NewGalleryActivityTest.Pictures.paths = new String[2];
        for (int i = 0; i < 2; i++) {
            File picture = new File(app.getExternalFilesDir(null), i + ".jpg");
            Files.write(picture.toPath(), new byte[8000]);
            NewGalleryActivityTest.Pictures.paths[i] = picture.getPath();
        }
        Robolectric.setupContentProvider(NewGalleryActivityTest.Pictures.class, "media");
        // the image host named in the upload (img.publish.example) is the backend's, as the phone's DNS has it
        Servers.routeToBackend(backend, "img.publish.example", system);

        PublishStatusActivity publish = fromExploreTab(app, R.id.llyt_mood, PublishStatusActivity.class);
        Lists.tap(publish.findViewById(R.id.public_tb_tv_right));
        assertEquals("请说点什么吧!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Servers.startedService(app, CommitStatusService.class));

        // two pictures from the gallery
        Lists.tap(publish.findViewById(R.id.iv_add_picture));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dl_lv_menu);
        menu.performItemClick(null, 1, 1);
        Activity gallery = answer(publish, NewGalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.rv_picture);
        assertTrue(Until.holds(() -> grid.getChildCount() == 2));
        Lists.tap(grid.getChildAt(0));
        Lists.tap(grid.getChildAt(1));
        Lists.tap(gallery.findViewById(R.id.btn_confirm));
        handBack(publish, gallery);

        // a quoted variety, found by its name
        Lists.tap(publish.findViewById(R.id.iv_add_quote));
        Activity search = answer(publish, Activity.class);
        EditText input = first(search.findViewById(R.id.et_search), EditText.class);
        input.setText("白银T+D");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.lv_search);
        assertTrue(Until.holds(() -> Lists.tapTarget(results, "白银T+D") != null));
        Lists.tap(Lists.tapTarget(results, "白银T+D"));
        handBack(publish, search);

        // an emoji from the panel (the emoji table's first), then the words
        Lists.tap(publish.findViewById(R.id.iv_add_emoji));
        assertTrue(Until.holds(() -> first(publish.findViewById(R.id.el_bottom_emoji), GridView.class) != null));
        GridView faces = first(publish.findViewById(R.id.el_bottom_emoji), GridView.class);
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        ((EditText) publish.findViewById(R.id.ret_content)).append("long silver");
        Lists.tap(publish.findViewById(R.id.public_tb_tv_right));
        runService(app, Servers.startedService(app, CommitStatusService.class));
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> {
            synchronized (backend.content().posts) {
                return !backend.content().posts.isEmpty() && uid.equals(backend.content().posts.get(0).get("uid"));
            }
        }));
        Map<String, Object> post = backend.content().posts.get(0);
        assertTrue(String.valueOf(post), String.valueOf(post.get("content")).contains("[微笑]long silver"));
        assertEquals("two pictures of their own", 2, new java.util.HashSet<Object>((List<?>) post.get("images")).size());
        assertEquals(Collections.singletonList("6"), post.get("quotes"));
    }

    /** A share channel tapped off and on again is the one the post is shared to. */
    @Test
    public void shareChannelTappedOffAndOnAgainIsShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000006", "sharer");
        PublishStatusActivity publish = fromExploreTab(app, R.id.llyt_mood, PublishStatusActivity.class);
        Lists.tap(publish.findViewById(R.id.iv_add_share));
        RecyclerView channels = publish.findViewById(R.id.rv_bottom_share);
        assertTrue(Until.holds(() -> channels.isShown() && channels.getChildCount() > 0));
        for (int i = 0; i < 3; i++) {
            Lists.tap(channels.getChildAt(0));
        }
        ((EditText) publish.findViewById(R.id.ret_content)).append("long gold");
        Lists.tap(publish.findViewById(R.id.public_tb_tv_right));
        Intent started = Servers.startedService(app, CommitStatusService.class);
        assertNotNull(started);
        assertEquals(SHARE_MEDIA.WEIXIN, started.getSerializableExtra("publish_share_key"));
    }

    /** A long article from the same menu's 长文: refused without a title, then sent with its title and text. */
    @Test
    public void longArticleBecomesAnArticlePost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        String uid = SignedIn.as(app, backend, "13900000005", "author").uid;
        RichEditorActivity editor = fromExploreTab(app, R.id.llyt_article, RichEditorActivity.class);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            body.append("第").append(i + 1).append("段：金价在美联储议息前后的走势回顾。");
        }
        first(editor.findViewById(R.id.et_content), EditText.class).setText(body);
        Lists.tap(editor.findViewById(R.id.public_tb_tv_right));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.et_title)).setText("年末黄金展望");
        Lists.tap(editor.findViewById(R.id.public_tb_tv_right));
        runService(app, Servers.startedService(app, com.veltarel.publish.service.CommitRichTextService.class));
        assertTrue(backend.calls().toString(), SignedIn.waitUntil(() -> {
            synchronized (backend.content().posts) {
                return !backend.content().posts.isEmpty() && uid.equals(backend.content().posts.get(0).get("uid"));
            }
        }));
        Map<?, ?> article = (Map<?, ?>) backend.content().posts.get(0).get("article");
        assertEquals("年末黄金展望", article.get("title"));
        assertTrue(String.valueOf(article.get("body")).contains("第40段：金价"));
    }

    /**
     * The system restarts a publish service killed mid-send without its intent (it is sticky): the service
     * stops, and its foreground "sending" notification with it.
     */
    @Test
    public void publishServiceRestartedWithoutItsIntentStops() throws Exception {
        CommitStatusService status = Robolectric.buildService(CommitStatusService.class).create().get();
        status.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(status).isStoppedBySelf());
        CommitRichTextService article = Robolectric.buildService(CommitRichTextService.class).create().get();
        article.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(article).isStoppedBySelf());
    }

    /** MainActivity's Explore tab, its publish button, the menu's entry, and the screen that entry opens. */
    static <T extends Activity> T fromExploreTab(Application app, int entry, Class<T> screen) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup().get();
        // a tap within 350 ms of onResume counts as a double tap: the user taps a while after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Lists.tap(main.findViewById(R.id.layout_explorer));
        assertTrue(Until.holds(() -> main.findViewById(R.id.iv_publish).isShown()));
        Lists.tap(main.findViewById(R.id.iv_publish));
        Lists.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry));
        Intent started = StartRunner.started(main, screen);
        assertNotNull(screen.getSimpleName(), started);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The first shown view of the type under v (a group once it holds its children), or null. */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown() && (!(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() > 0)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen the activity started for a result, opened. */
    private static Activity answer(Activity from, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull(next);
        try {
            return Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName()).asSubclass(type), next.intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen's result handed back to the activity that started it. */
    private static void handBack(Activity to, Activity answered) {
        ShadowActivity.IntentForResult asked = shadowOf(to).getNextStartedActivityForResult();
        assertTrue(answered.isFinishing());
        shadowOf(to).receiveResult(asked.intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    /** The started service run as the system runs it (and listed as running, as the service checks). */
    static void runService(Application app, Intent started) throws Exception {
        assertNotNull(started);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Service.class), started)
                .create().startCommand(0, 1);
    }
}
