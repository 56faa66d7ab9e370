package com.veltarel.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.Backend;
import backend.Call;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.veltarel.finance.Lists;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;

/** An article opened from a news list is fetched by its id and shown with its title, source and body. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewsDetailTest {

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void articleIsFetchedAndShown() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        // the gold closing report of a past Friday
        String id = "d" + LocalDate.of(2026, 12, 11).toEpochDay() + "t2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("newsId", id).putExtra("type", "2");
        Activity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // the X5 view draws through a platform WebView inside it
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) a.findViewById(R.id.webview)).getChildAt(0));
        for (int i = 0; i < 300 && web.getLastLoadDataWithBaseURL() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Call detail = backend.last("NewsDetail");
        assertEquals(id, detail.param("newsId"));
        JsonObject article = new JsonParser().parse(detail.reply()).getAsJsonObject().getAsJsonObject("data");
        assertNotNull(web.getLastLoadDataWithBaseURL());
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>" + article.get("title").getAsString() + "</br></h3>"));
        assertTrue(html.contains(article.get("createtime").getAsString()));
        assertTrue(html.endsWith(article.get("content").getAsString().replaceAll("<img", "<img onClick='window.addimglistner.openImage(this.src)' ")));
    }

    /**
     * The title bar's menu enlarges the article's text one step and collects it for the signed-in
     * user under its id and title; collecting it again is refused and the collection keeps one entry.
     */
    @Test
    public void menuEnlargesTheTextAndCollectsTheArticleOnce() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        backend.Accounts.User u = org.veltarel.finance.SignedIn.as(RuntimeEnvironment.getApplication(), backend, "13800138026", "用户8026");
        String id = "d" + LocalDate.of(2026, 12, 11).toEpochDay() + "t3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("newsId", id).putExtra("type", "3");
        Activity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertTrue(org.veltarel.finance.Until.holds(() -> backend.last("NewsDetail") != null && backend.last("NewsDetail").reply() != null));
        org.veltarel.finance.Until.holds(() -> false, 300);
        String title = new JsonParser().parse(backend.last("NewsDetail").reply()).getAsJsonObject().getAsJsonObject("data").get("title").getAsString();
        int before = com.veltarel.news.NewsDataManager.getInstance().getNewsTextSize();

        // the title bar's menu carries its word; the share control shows its picture with no word laid over it
        android.view.View bar = (android.view.View) a.findViewById(R.id.iv_right).getParent();
        assertTrue(Lists.shows(bar, "更多"));
        android.widget.ImageView share = a.findViewById(R.id.iv_right1);
        assertTrue(share.isShown() && share.getDrawable() != null && !Lists.shows(bar, "分享"));
        for (int i = 0; i < 2; i++) {
            Lists.tap(a.findViewById(R.id.iv_right));
            android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            if (i == 0) {
                Lists.tap(menu.getContentView().findViewById(R.id.tv_text_up));
                assertTrue(com.veltarel.news.NewsDataManager.getInstance().getNewsTextSize() > before);
            }
            Lists.tap(menu.getContentView().findViewById(R.id.ll_fav));
            final int calls = i + 1;
            assertTrue(org.veltarel.finance.Until.holds(() -> backend.calls("NewsAddCollect").size() == calls
                    && backend.last("NewsAddCollect").reply() != null));
        }
        Call first = backend.calls("NewsAddCollect").get(0);
        assertEquals(id, first.param("newsId"));
        assertEquals(title, first.param("title"));
        assertTrue(backend.last("NewsAddCollect").reply().contains("已收藏"));
        assertEquals(1, u.collects.size());
    }
}
