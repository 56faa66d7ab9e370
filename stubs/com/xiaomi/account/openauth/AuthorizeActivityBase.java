// Stand-in for the Xiaomi account sign-in page.
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * There is no Xiaomi sign-in, so the page answers as a user who cancelled (RESULT_CANCELED) and closes.
 */
public abstract class AuthorizeActivityBase extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Where the sign-in page would show; there is none, so an empty view. */
    protected View getWebView() {
        return new View(this);
    }

    /** There is no sign-in page to load again. */
    protected void refreshWebView() {
    }

    protected abstract void onShowProgress();

    protected abstract void onUpdateProgress(int progress);

    protected abstract void onHideProgress();

    protected abstract void onShowErrorUI();

    protected abstract void onHideErrorUI();
}
