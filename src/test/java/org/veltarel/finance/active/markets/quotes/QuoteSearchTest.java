package org.veltarel.finance.active.markets.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Lists;
import org.veltarel.finance.LoadingActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.Servers;
import org.veltarel.finance.Until;
import org.veltarel.finance.active.markets.CustomQuoteEditActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CustomQuotesData;

/** The watchlist's add page searches varieties on the search server and adds a found one to the watchlist, which
 * the watch-list editor below it then shows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuoteSearchTest {

    private Backend backend;

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    private static View findRow(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchFindsTheVarietyAndAddsItToTheWatchlist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        CustomQuotesData.getInstance(app).clearQuotes();
        // the start screen keeps the start config's hot search word
        Robolectric.buildActivity(LoadingActivity.class).create();
        assertTrue(Until.holds(() -> !Preferences.getInstance(app).getHotSearch().isEmpty()));
        Activity edit = Robolectric.buildActivity(CustomQuoteEditActivity.class).setup().get();
        Lists.tap(edit.findViewById(R.id.tv_add));
        Intent next = shadowOf(app).getNextStartedActivity();
        FragmentActivity host = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Fragment page = host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof QuoteSearchVarietyFragment);

        EditText input = editText(page.getView().findViewById(R.id.et_search));
        assertEquals("大家都在搜“黄金T+D”", input.getHint().toString());
        input.setText("白银T+D");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View add = null;
        for (int i = 0; i < 300 && add == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            add = findRow(page.getView(), R.id.ll_add_quote);
            if (add == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull("a result row", add);
        View row = (View) add.getParent();
        while (findRow(row, R.id.tv_search_quote) == null) {
            row = (View) row.getParent();
        }
        assertEquals("白银T+D", ((TextView) findRow(row, R.id.tv_search_quote)).getText().toString());

        assertFalse(CustomQuotesData.getInstance(app).containsQuote("6"));
        Lists.tap(add);
        assertTrue(CustomQuotesData.getInstance(app).containsQuote("6"));
        // the editor below the search shows the added quote as its chip
        assertEquals(1, ((ViewGroup) edit.findViewById(R.id.my_category)).getChildCount());

        // an empty search searches the hint's word
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Until.holds(() -> findRow(page.getView(), R.id.tv_search_quote) != null
                && "黄金T+D".equals(((TextView) findRow(page.getView(), R.id.tv_search_quote)).getText().toString())));
    }
}
