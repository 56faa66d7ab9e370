/*
 * Shows a full-screen bottom popup with two columns: accounts on the left, and on the right the
 * quotes for the chosen account. PositionListPresenter loads the data and reports back through the
 * PositionListView methods, each of which sets which list, loading spinner or error text is
 * visible in each column. show() reads the last chosen quote and account, stored as JSON in
 * Preferences, attaches the presenter and starts loading accounts. Loaded accounts and quotes are
 * pre-checked to match that saved pair. Tapping an account loads its quotes. Tapping a quote tells
 * OnQuoteSelectedListener, closes the popup and saves the pair as the new default. Closing
 * animates first, and the handler then closes the window after 500 ms and notifies the presenter.
 */
package org.veltarel.finance.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.widget.adapter.PositionAccountAdapter;
import org.veltarel.finance.widget.adapter.PositionQuoteAdapter;
import org.veltarel.finance.widget.module.PositionAccountItemModule;
import org.veltarel.finance.widget.module.PositionQuoteItemModule;

public class PositionPopup implements PositionListView
{

    private View contentView;
    private PopupWindow popupWindow;
    private ConstraintLayout contentLayout;
    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;

    private RelativeLayout closeLayout;

    private TextView leftErrorView;
    private TextView rightErrorView;

    private LoadingLayout leftLoading;
    private LoadingLayout rightLoading;

    private Activity activity;
    private OnQuoteSelectedListener listener;

    private PositionPopupHandler dismissHandler;

    /**
     * Backing lists shared by reference with the two adapters; they are cleared and refilled in
     * place, never replaced.
     */
    private List<PositionAccountItemModule> accountItems = new ArrayList<>();
    private List<PositionQuoteItemModule> quoteItems = new ArrayList<>();

    private HeaderFooterAdapter<PositionAccountItemModule> accountAdapter;
    private HeaderFooterAdapter<PositionQuoteItemModule> quoteAdapter;

    /**
     * Position of the checked account in accountItems, used when a quote tap saves the account
     * alongside the quote.
     */
    private int selectedAccountIndex;
    /**
     * Set to the account index restored in showAccounts and not changed by account taps.
     * showQuotes compares it with selectedAccountIndex to restore the saved quote only while the
     * user is still on that account.
     */
    private int pendingQuoteIndex;

    /**
     * Account whose quotes were last requested; the right-hand error text retries with it.
     */
    private String selectedAccountId;

    /**
     * Restored from Preferences on each show() and used only to pre-check matching entries; not
     * updated until the next show().
     */
    private PositionQuoteItemModule savedQuote;
    private PositionAccountItemModule savedAccount;

    private PositionListPresenter dataLoader;

    public static class PositionPopupHandler extends Handler
    {

        WeakReference<PositionPopup> ownerRef;

        PositionPopupHandler(PositionPopup owner)
        {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final PositionPopup owner = ownerRef.get();
            // Handler's own handleMessage does nothing here; message 0 is the one that dismiss()
            // posts.
            super.handleMessage(msg);
            if (msg.what == 0)
            {
                // A collected owner or missing window drops the message.
                if (null == owner || owner.popupWindow == null)
                    return;

                owner.popupWindow.dismiss();
                // The presenter learns of the close only after the window is actually gone.
                if(owner.dataLoader != null)
                    owner.dataLoader.onDismiss();
            }
        }
    }

    private void initView()
    {
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_widget_position_pop, null);
        contentLayout = (ConstraintLayout) contentView.findViewById(R.id.cons_content);
        leftRecycler = (RecyclerView) contentView.findViewById(R.id.left_recycle);
        rightRecycler = (RecyclerView) contentView.findViewById(R.id.right_recycle);


        leftRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rightRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));


        leftErrorView = (TextView) contentView.findViewById(R.id.tv_left_error);
        rightErrorView = (TextView) contentView.findViewById(R.id.tv_right_error);

        leftLoading = (LoadingLayout) contentView.findViewById(R.id.loading_left);
        rightLoading = (LoadingLayout) contentView.findViewById(R.id.loading_right);

        closeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_close);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        // Covers the whole screen in both directions; the sheet itself is contentLayout, which is
        // animated on its own.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
    }

    private void initListeners()
    {
        closeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });


        leftErrorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The left error text doubles as a retry button for the account list when it is
                // clickable.
                dataLoader.loadAccounts();
            }
        });

        rightErrorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Retry for the quote list uses the account id kept from the last request.
                dataLoader.loadQuotes(selectedAccountId);
            }
        });
    }

    public PositionPopup(Activity a, OnQuoteSelectedListener l)
    {
        activity = a;
        dismissHandler = new PositionPopupHandler(this);
        listener = l;
        initView();
        initListeners();

        accountAdapter = createAccountAdapter();
        // Adapters are built over the same lists that the show methods refill, so
        // notifyDataSetChanged is enough after an update.
        accountAdapter.setItems(accountItems);

        quoteAdapter = createQuoteAdapter();
        quoteAdapter.setItems(quoteItems);

        leftRecycler.setAdapter(accountAdapter);
        rightRecycler.setAdapter(quoteAdapter);

        // Presenter uses the application context, but it is only attached to this view in show().
        dataLoader = new PositionListPresenter(activity.getApplicationContext());
    }

    public void show()
    {
        // Both saved values are parsed with Gson into item models, so their stored JSON must match
        // those classes.
        if(!TextUtils.isEmpty(Preferences.getInstance(activity).getWidgetQuoteMsg()))
            savedQuote = GsonHolder.getGson().fromJson(Preferences.getInstance(activity).getWidgetQuoteMsg(),PositionQuoteItemModule.class);
        if(!TextUtils.isEmpty(Preferences.getInstance(activity).getWidgetQuoteMsg()))
            savedAccount = GsonHolder.getGson().fromJson(Preferences.getInstance(activity).getWidgetAccountMsg(),PositionAccountItemModule.class);

        // Already showing: the saved values are still re-read, but no reload is started.
        if (popupWindow != null && !popupWindow.isShowing())
        {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_in));
            dataLoader.attachView(PositionPopup.this);
            dataLoader.loadAccounts();
        }
    }

    private HeaderFooterAdapter<PositionAccountItemModule> createAccountAdapter()
    {
        return new HeaderFooterAdapter<PositionAccountItemModule>(accountItems)
        {
            @Override
            public ItemRenderer getRenderer(Object object)
            {
                // A renderer is created per row, each holding its own click listener; index is the
                // row's position in accountItems.
                return new PositionAccountAdapter(accountItems, new PositionAccountAdapter.OnItemClickListener()
                {
                    @Override
                    public void onClick(int index)
                    {
                        // Single choice: exactly the tapped account is checked and the rest are
                        // cleared.
                        for (int i = 0; i < accountItems.size(); i++)
                        {
                            PositionAccountItemModule module = accountItems.get(i);
                            if (i == index)
                            {
                                module.isChecked = true;
                            }
                            else
                            {
                                module.isChecked = false;
                            }
                        }

                        selectedAccountIndex = index;
                        accountAdapter.notifyDataSetChanged();

                        // Starts the quote load for the tapped account; the right column follows
                        // the presenter's callbacks.
                        dataLoader.loadQuotes(accountItems.get(index).id);
                        selectedAccountId = accountItems.get(index).id;
                    }
                });
            }
        };
    }

    private HeaderFooterAdapter<PositionQuoteItemModule> createQuoteAdapter()
    {
        return new HeaderFooterAdapter<PositionQuoteItemModule>(quoteItems)
        {
            @Override
            public ItemRenderer getRenderer(Object object)
            {

                return new PositionQuoteAdapter(quoteItems, new PositionAccountAdapter.OnItemClickListener()
                {
                    @Override
                    public void onClick(int index)
                    {
                        // Single choice among the quotes, as for accounts.
                        for (int i = 0; i < quoteItems.size(); i++)
                        {
                            PositionQuoteItemModule module = quoteItems.get(i);
                            if (i == index)
                            {
                                module.isChecked = true;
                            }
                            else
                            {
                                module.isChecked = false;
                            }
                        }


                        quoteAdapter.notifyDataSetChanged();
                        // The listener is called before dismiss() starts the exit animation, and
                        // the choice is persisted last.
                        if(listener != null)
                            listener.onQuoteSelected(quoteItems.get(index));
                        dismiss();
                        // Both quote and account are saved as JSON so that the next show() can
                        // pre-check them. Example: tapping quote 1 while account 2 is checked
                        // saves quoteItems[1] and accountItems[2].
                        Preferences.getInstance(leftRecycler.getContext()).setWidgetQuoteMsg(GsonHolder.getGson().toJson(quoteItems.get(index)));
                        Preferences.getInstance(leftRecycler.getContext()).setWidgetAccountMsg(GsonHolder.getGson().toJson(accountItems.get(selectedAccountIndex)));
                    }
                });
            }
        };
    }

    public void dismiss()
    {
        // Only the exit animation runs here; the window stays up until the handler message 500 ms
        // later. contentLayout is set in the constructor, so the check is false only before
        // initView runs.
        if (contentLayout != null)
        {
            contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_out));
            // the popup itself is dismissed once the exit animation has finished
            dismissHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public void showAccounts(List<PositionAccountItemModule> models)
    {

        // A null or empty result switches the left column to the non-clickable no-data text and
        // requests no quotes.
        if (models == null || models.size() == 0)
        {
            showEmptyAccounts();
            return;
        }

        // Left list becomes visible, and a spinner is shown on the right while the quotes for the
        // chosen account load.
        leftRecycler.setVisibility(View.VISIBLE);
        leftLoading.setVisibility(View.GONE);
        leftErrorView.setVisibility(View.GONE);

        rightRecycler.setVisibility(View.GONE);
        rightLoading.setVisibility(View.VISIBLE);
        rightErrorView.setVisibility(View.GONE);




        // In-place refill keeps the adapter's reference to the same list valid.
        accountItems.clear();
        accountItems.addAll(models);
        int selectedIndex = 0;
        // Pre-checks the account whose id matches the saved one. With no match, every account is
        // unchecked yet index 0 still supplies the quotes. With several matches, the last one sets
        // the index.
        if (null != savedAccount)
        {
            for (int i = 0; i < accountItems.size(); i++)
            {

                PositionAccountItemModule module = accountItems.get(i);
                if (TextUtils.equals(module.id, savedAccount.id))
                {
                    selectedIndex = i;
                    module.isChecked = true;
                }
                else
                {
                    module.isChecked = false;
                }
            }

        }
        else
        {
            // With nothing saved, the first account is checked by default.
            accountItems.get(0).isChecked = true;
        }

        dataLoader.loadQuotes(models.get(selectedIndex).id);
        selectedAccountId = models.get(selectedIndex).id;

        accountAdapter.setItems(accountItems);
        accountAdapter.notifyDataSetChanged();

        // Both indexes start equal, so the first showQuotes after this may restore the saved
        // quote.
        selectedAccountIndex = selectedIndex;
        pendingQuoteIndex = selectedIndex;

        final int scrollIndex = selectedIndex;
        // Scrolls after the posted layout pass, so the adapter change is in place when the list
        // scrolls to the checked account.
        leftRecycler.post(new Runnable() {
            @Override
            public void run() {
                if(leftRecycler != null)
                    leftRecycler.smoothScrollToPosition(scrollIndex);
            }
        });
    }

    @Override
    public void showLoading()
    {
        // Despite the name, this shows the clickable network-failure text on the left, which
        // retries the account load, and clears the right column.
        leftRecycler.setVisibility(View.GONE);
        leftLoading.setVisibility(View.GONE);
        leftErrorView.setVisibility(View.VISIBLE);
        leftErrorView.setClickable(true);
        leftErrorView.setText(activity.getResources().getString(R.string.public_network_time_fail));

        rightRecycler.setVisibility(View.GONE);
        rightLoading.setVisibility(View.GONE);
        rightErrorView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading()
    {

        // Shows only the left spinner; both lists and the right column are hidden.
        leftRecycler.setVisibility(View.GONE);
        leftLoading.setVisibility(View.VISIBLE);
        leftErrorView.setVisibility(View.GONE);

        rightRecycler.setVisibility(View.GONE);
        rightLoading.setVisibility(View.GONE);
        rightErrorView.setVisibility(View.GONE);
    }

    /**
     * Left error text is shown but not clickable, so this no-data state offers no retry.
     */
    public void showEmptyAccounts()
    {
        leftRecycler.setVisibility(View.VISIBLE);
        leftLoading.setVisibility(View.GONE);
        leftErrorView.setVisibility(View.VISIBLE);
        leftErrorView.setClickable(false);
        leftErrorView.setText("暂无数据");

        rightRecycler.setVisibility(View.GONE);
        rightLoading.setVisibility(View.GONE);
        rightErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showQuotes(List<PositionQuoteItemModule> models)
    {
        // A null or empty result shows the non-clickable no-data text on the right.
        if (models == null || models.size() == 0)
        {
            showEmptyQuotes();
            return;
        }

        leftRecycler.setVisibility(View.VISIBLE);
        leftLoading.setVisibility(View.GONE);
        leftErrorView.setVisibility(View.GONE);

        rightRecycler.setVisibility(View.VISIBLE);
        rightLoading.setVisibility(View.GONE);
        rightErrorView.setVisibility(View.GONE);

        quoteItems.clear();
        quoteItems.addAll(models);


        // Stays 0 when nothing matches, so the list then scrolls to the top.
        int selectedIndex = 0;
        if(null != savedQuote){
            for (int i = 0; i < quoteItems.size(); i++)
            {
                PositionQuoteItemModule module = quoteItems.get(i);
                // Example: accounts loaded with saved account at index 2 set both indexes to 2. If
                // the user then taps account 0, selectedAccountIndex becomes 0, so no quote of
                // account 0 is checked even if its qid matches.
                if (module.qid.equals(savedQuote.qid) && pendingQuoteIndex == selectedAccountIndex)
                {
                    selectedIndex = i;
                    module.isChecked = true;
                }
                else
                {
                    module.isChecked = false;
                }
            }
        }
        // With no saved quote, existing isChecked values from the models are left as they came.
        quoteAdapter.setItems(quoteItems);
        quoteAdapter.notifyDataSetChanged();

        final int scrollIndex = selectedIndex;
        rightRecycler.post(new Runnable() {
            @Override
            public void run() {
                if(rightRecycler != null)
                    rightRecycler.smoothScrollToPosition(scrollIndex);
            }
        });
    }

    @Override
    public void showEmpty()
    {
        leftRecycler.setVisibility(View.VISIBLE);
        leftLoading.setVisibility(View.GONE);
        leftErrorView.setVisibility(View.GONE);

        // Same layout as after accounts load: left list visible, right column waiting on its
        // spinner.
        rightRecycler.setVisibility(View.GONE);
        rightLoading.setVisibility(View.VISIBLE);
        rightErrorView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmpty()
    {
        leftRecycler.setVisibility(View.VISIBLE);
        leftLoading.setVisibility(View.GONE);
        leftErrorView.setVisibility(View.GONE);

        // Right error text becomes a retry for the quotes of selectedAccountId, showing the
        // network-failure message.
        rightErrorView.setClickable(true);
        rightErrorView.setText(activity.getResources().getString(R.string.public_network_time_fail));

        rightRecycler.setVisibility(View.GONE);
        rightLoading.setVisibility(View.GONE);
        rightErrorView.setVisibility(View.VISIBLE);
    }

    public void showEmptyQuotes()
    {
        leftRecycler.setVisibility(View.VISIBLE);
        leftLoading.setVisibility(View.GONE);
        leftErrorView.setVisibility(View.GONE);

        // Not clickable, so an empty quote list cannot be retried from here.
        rightErrorView.setClickable(false);
        rightErrorView.setText("暂无数据");

        rightRecycler.setVisibility(View.GONE);
        rightLoading.setVisibility(View.GONE);
        rightErrorView.setVisibility(View.VISIBLE);
    }

    public interface OnQuoteSelectedListener
    {
        void onQuoteSelected(PositionQuoteItemModule module);
    }
}
