package org.veltarel.finance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.Accounts;
import backend.Backend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.AppUtils;

/**
 * A user registered in the backend stand-in and signed in on the app as its login does (the
 * session the stand-in gave, kept in UserData and AccountManager); plus bounded waits.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static Accounts.User as(Context context, Backend backend, String phone, String nick) {
        Accounts.User u = backend.accounts().register(phone, "pw123456", nick);
        String token = backend.accounts().login(u)[0];
        UserBean bean = UserData.getInstance(context.getApplicationContext()).getUserBean();
        bean.uid = u.uid;
        bean.accessToken = token;
        bean.nick = nick;
        bean.phone = phone;
        bean.user = phone;
        bean.phoneValide = true;
        bean.role = 0;
        bean.vip_level = 0;
        AppUtils.saveUserToAccount(bean);
        UserData.getInstance(context.getApplicationContext()).setUserWithPass(bean, "pw123456");
        return u;
    }

    /** Runs the main looper (its clock 100 ms a step) until the condition holds or 15 s pass; answers the condition. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Whether a shown TextView under root holds the text, or a row of a list under root does (the
     * row as its adapter binds it, laid out or not).
     */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof AdapterView && root.isShown() && ((AdapterView<?>) root).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) root).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (holds(row(adapter, i, (ViewGroup) root), text)) {
                    return true;
                }
            }
        }
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) root).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // negative types are the single header/footer views a list keeps (rebinding them would detach them)
                if (adapter.getItemViewType(i) >= 0 && holds(recyclerRow(adapter, i, (RecyclerView) root), text)) {
                    return true;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View row(Adapter adapter, int position, ViewGroup parent) {
        try {
            return adapter.getView(position, null, parent);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static View recyclerRow(RecyclerView.Adapter adapter, int position, RecyclerView parent) {
        try {
            // a detached parent of its own, so the list itself keeps only the rows it laid out
            RecyclerView detached = new RecyclerView(parent.getContext());
            detached.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            RecyclerView.ViewHolder holder = adapter.createViewHolder(detached, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            return holder.itemView;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether a TextView in this row (bound, not attached) holds the text. */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
