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
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;

/** J26: an article opened from a news list is fetched by its id and shown with its title, source and body. */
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
}
