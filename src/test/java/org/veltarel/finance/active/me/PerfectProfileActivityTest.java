package org.veltarel.finance.active.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import backend.Accounts;
import backend.Backend;

import com.veltarel.me.PersonalCenterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.veltarel.finance.Lists;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.StartRunner;
import org.veltarel.finance.Until;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;

/**
 * A new nickname is saved on the user server; one with symbols is refused before sending. An avatar from
 * the gallery, through Mine → 发布 → 编辑 (编辑资料), goes to the image host, becomes the user's and shows on Mine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PerfectProfileActivityTest {

    private Backend backend;
    private final ProxySelector system = ProxySelector.getDefault();

    @Before
    public void setUp() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(system);
        backend.stop();
    }

    @Test
    public void nicknameIsSavedAndSymbolsAreRefused() throws Exception {
        Accounts.User u = SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138012", "13800138012");
        final PerfectProfileActivity activity = Robolectric.buildActivity(PerfectProfileActivity.class).setup().get();
        EditText nick = activity.findViewById(R.id.pt_user_nick).findViewById(R.id.popEdit);

        nick.setText("金价!!");
        Lists.tap(activity.findViewById(R.id.btn_done));
        assertNotNull(nick.getError());
        Until.holds(() -> false, 300);
        assertNull(backend.last("UserWebServer", "user/ChangeInfo"));

        nick.setText("金价观察员");
        Lists.tap(activity.findViewById(R.id.btn_done));
        assertTrue("saved, screen closes", Until.holds(activity::isFinishing));
        assertEquals("金价观察员", u.nick);
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndBecomesTheUsers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Accounts.User u = SignedIn.as(app, backend, "13800138112", "头像用户");
        Servers.routeToBackend(backend, "img.imagehost.example", system);
        File picked = new File(app.getExternalFilesDir(null), "face.jpg");
        // a photo of many colours (its JPEG bytes hold "--", as a photo's do)
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        java.util.Random noise = new java.util.Random(12);
        for (int i = 0; i < 120 * 120; i++) {
            photo.setPixel(i % 120, i / 120, noise.nextInt() | 0xff000000);
        }
        try (OutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Mine → 发布 (the own home page) → 编辑 opens 编辑资料; its 头像 row offers 本地相册
        ActivityController<MainActivity> mine = Robolectric.buildActivity(MainActivity.class, StartRunner.newsLink()).setup();
        MainActivity main = mine.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Lists.tap(main.findViewById(R.id.layout_mine));
        assertTrue(Until.holds(() -> main.findViewById(R.id.rl_item_fabu) != null && main.findViewById(R.id.rl_item_fabu).isShown()));
        Lists.tap(main.findViewById(R.id.rl_item_fabu));
        Activity home = Robolectric.buildActivity(PersonalCenterActivity.class, StartRunner.started(main, PersonalCenterActivity.class)).setup().get();
        assertTrue(Until.holds(() -> home.findViewById(R.id.tv_edit).isShown()));
        Lists.tap(home.findViewById(R.id.tv_edit));
        Activity page = Robolectric.buildActivity(EmptyActivity.class, StartRunner.started(home, EmptyActivity.class)).setup().get();
        Lists.tap(page.findViewById(R.id.view_mine_help_item));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dl_lv_menu);
        Lists.tapRow(menu, 1);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the crop app writes its output file, which the page made
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picked.toPath(), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        assertTrue(backend.calls().toString(), Until.holds(() -> !u.avatar.isEmpty()));
        assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), u.uid + ".jpg").toPath()), backend.images().uploaded(u.uid));
        assertTrue(Until.holds(() -> u.avatar.equals(UserData.getInstance(app).getAvatar())));
        // back on Mine, its avatar is the picture loaded from that address (0: made from no resource, as the placeholder is)
        page.finish();
        home.finish();
        ImageView avatar = main.findViewById(R.id.iv_mine_avatar);
        assertTrue(Until.holds(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == 0));
        mine.pause().stop().destroy();
    }
}
