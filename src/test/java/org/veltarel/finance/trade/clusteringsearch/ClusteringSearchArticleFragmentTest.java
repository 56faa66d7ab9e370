package org.veltarel.finance.trade.clusteringsearch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import backend.Backend;

import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;

/** The article tab of the search loads its first page when shown. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ClusteringSearchArticleFragmentTest {

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** The search server answers this method with success and no data. */
    private static void answerWithoutData(Backend backend, String rtp) throws Exception {
        ClassLoader loader = Backend.class.getClassLoader();
        Class<?> handler = Class.forName("backend.Routes$Handler", true, loader);
        Object empty = Proxy.newProxyInstance(loader, new Class<?>[] {handler},
                (proxy, method, args) -> new JsonParser().parse("{\"status\":1000,\"desc\":\"\"}"));
        Method on = Class.forName("backend.Routes", true, loader).getDeclaredMethod("on", String.class, String.class, handler);
        on.setAccessible(true);
        on.invoke(ReflectionHelpers.getField(backend, "routes"), "ClusteringSearch/search", rtp, empty);
    }

    @Test
    public void aSuccessWithoutArticlesEndsTheLoaderWithTheRetryView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        answerWithoutData(backend, "articleQuery");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClusteringSearchArticleFragment page = new ClusteringSearchArticleFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ClusteringSearchViewModel.searchKey = "黄金";
        page.setUserVisibleHint(true);
        assertTrue(Until.holds(() -> backend.last("articleQuery") != null));
        assertTrue(Until.holds(() -> page.getView().findViewById(R.id.btn_network_failure).isShown(), 5000));
        assertFalse(page.getView().findViewById(R.id.llyt_loading).isShown());
    }
}
