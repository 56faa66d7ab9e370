/*
 * Shows a pull-to-refresh list of custom quotes whose data comes from a bound view model. The view
 * is inflated once and reused on later onCreateView calls. When the view model flags updated
 * quotes, the list goes through FragmentHandler to updateList, which fills one of two adapters
 * depending on the show-list-view preference and ends the pull-refresh. Refreshes come from
 * pull-refresh events, becoming visible, resuming and postRefresh. The view model's refresh timer
 * starts on resume or when shown and stops on pause or when hidden. The EventBus registration
 * lasts from onCreate to onDestroy.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.veltarel.finance.ContentFragment;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.CustomQuoteEditActivity;
import org.veltarel.finance.active.markets.CustomQuotesAdapter;
import org.veltarel.finance.active.markets.SimpleQuotesAdapter;
import org.veltarel.finance.b.AllQuotesBinding;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GloableData;
import org.ellalix.log.Logger;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.events.PullRefreshEvent;
import org.veltarel.finance.events.QuoteClickEvent;
import org.veltarel.finance.events.TrendThumbEvent;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.i.QuotesViewModel;

/**
 * 自选行情Fragment，使用了DataBinding实现
 */

public class AllQuotesCustomDatabindingFragment extends ContentFragment {

    public QuotesViewModel viewModel;
    private Preferences preferences;
    /**
     * Last value passed to setUserVisibleHint; the delayed refreshRunnable only refreshes while it
     * is true.
     */
    boolean visibleToUser;
    /**
     * Starts true and becomes false once the fragment is shown; onResume only refreshes when it is
     * false and the fragment is visible.
     */
    boolean hasBeenVisible = true;
    private SimpleQuotesAdapter quoteAdapter;
    private CustomQuotesAdapter listAdapter;
    /**
     * Preference value from the last adapter choice, compared in onResume to notice a change made
     * elsewhere.
     */
    private boolean lastCustomMode;
    private AllQuotesBinding binding;
    private FragmentHandler fragmentHandler;
    private String pageTag = "allquotes";
    public CustomQuotesData quotesData;
    /**
     * Time of the last forced redraw of the time thumbnails; pull-refresh redraws them at most
     * once per 60 seconds.
     */
    private long lastRefreshTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentHandler = new FragmentHandler(this);
        EventBus.getDefault().register(this);
        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        quotesData = CustomQuotesData.getInstance(getActivity().getApplicationContext());
        lastCustomMode = preferences.isShowListView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is only null on the first call; later calls reuse the view and detach it from
        // its old parent, since Android will not add a view that already has one.
        if (binding == null) {
            viewModel = new QuotesViewModel(getActivity());
            binding = DataBindingUtil.inflate(inflater, R.layout.r8, container, false);
            binding.setViewModel(viewModel);
            setupListView();

            binding.getViewModel().errorCount.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    // For example, the toast shows when the count reaches 4, then the count
                    // restarts from 0.
                    if (binding.getViewModel().errorCount.get() > 3) {
                        if (getActivity() != null)
                            RequestSigner.showToast(getActivity().getApplicationContext(), "加载失败");
                        binding.getViewModel().errorCount.set(0);
                    }
                }
            });

            binding.getViewModel().quotesUpdated.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    // Message 6 carries the current quotes to the main thread, where the handler
                    // drops it if the activity is gone.
                    fragmentHandler.obtainMessage(6, binding.getViewModel().quotes).sendToTarget();
                }
            });

            binding.getViewModel().loadData();

        } else {
            //判断binding.getRoot() 是否有parent,如果有，从parent中删除
            if (binding.getRoot().getParent() != null) {
                ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
            }
        }
        return binding.getRoot();
    }


    private void setupListView() {
        // Set at view creation, so a pull within the first 60 seconds does not force a thumbnail
        // redraw.
        lastRefreshTime = System.currentTimeMillis();
        ListView listView = binding.quotesListView.getRefreshableView();
        listView.setSelector(R.color.by);
    }

    public void onEvent(PullRefreshEvent pullRefreshEvent) {
        Logger.debug("AllQuotesListRefreshEvent==============");
        String label = "上次更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        pullRefreshEvent.refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Only the custom list adapter is redrawn; the signature string gets the new time first.
        // For example, a pull 30 seconds after the last redraw skips this, but one at 90 seconds
        // redraws and restarts the timer.
        if (System.currentTimeMillis() - lastRefreshTime > 60000  && listAdapter!=null) {
            lastRefreshTime = System.currentTimeMillis();
            GloableData.setSignatureString(String.valueOf(lastRefreshTime));
            Logger.debug("分时缩略，CustomFragment pull refresh ----"+GloableData.getSignatureString() );
            listAdapter.notifyDataSetChanged();
        }
        // The data refresh runs on every pull, whether or not the thumbnails were redrawn.
        refreshData(true);
    }

    //刷新数据
    public void refreshData(boolean inEvent) {

        if (binding.loadingView == null || getActivity() == null || getActivity().isFinishing())
            return;

        // loadState is reset to 0 only when no pull is in progress and the view model holds an
        // empty list.
        if (binding.quotesListView != null && !binding.quotesListView.isRefreshing()
                && binding.getViewModel().quotes != null && binding.getViewModel().quotes.size() <= 0) {
            binding.getViewModel().loadState.set(0);
        }

        // inEvent is true only for the pull-refresh path.
        binding.getViewModel().refresh(inEvent);
    }


    private void updateList(ArrayList<QuotesBean> quotes) {
        if (binding == null || binding.quotesListView == null) {
            return;
        }
        // A true preference uses CustomQuotesAdapter with time charts and an edit item, set
        // through the binding; false uses SimpleQuotesAdapter set directly on the list. A null
        // quotes list keeps the adapter's previous quotes.
        if (preferences.isShowListView()) {
            if (listAdapter == null) {
                listAdapter = new CustomQuotesAdapter(getActivity());
                listAdapter.setShowTimeChart(true);
                listAdapter.setShowEditItem(true);
                if (quotes != null) {
                    listAdapter.setQuotes(quotes);
                }
                listAdapter.loadCustomQuotes();
                binding.setAdapter(listAdapter);
            } else {
                listAdapter.loadCustomQuotes();
                if (quotes != null) {
                    listAdapter.setQuotes(quotes);
                }
                listAdapter.notifyDataSetChanged();
            }
        } else {
            if (quoteAdapter == null) {
                quoteAdapter = new SimpleQuotesAdapter(getActivity());
                quoteAdapter.setOnQuoteClickListener(new SimpleQuotesAdapter.OnQuoteClickListener() {
                    @Override
                    public void onQuoteClick(final QuotesBean quote, final int position) {
                        // A null quote opens the edit screen; any other quote opens its trade
                        // screen.
                        if (quote == null) {
                            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_edit");
                            Intent intent = new Intent(getActivity(), CustomQuoteEditActivity.class);
                            startActivity(intent);
                        } else {
                            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_zx");
                            Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                            intent.putExtra("id", quote.id);
                            // The whole list and the position are passed along with the id.
                            intent.putParcelableArrayListExtra("beans", quoteAdapter.getQuotes());
                            intent.putExtra("index", position);
                            intent.putExtra("view", "CustomQuoteFragment click_price_zx");
                            startActivity(intent);
                        }

                    }
                });

                quoteAdapter.loadCustomQuotes();
                if (quotes != null) {
                    quoteAdapter.setQuotes(quotes);
                }
                binding.quotesListView.setAdapter(quoteAdapter);
            } else {
                quoteAdapter.loadCustomQuotes();
                if (quotes != null) {
                    quoteAdapter.setQuotes(quotes);
                }
                quoteAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEvent(TrendThumbEvent event) {
        // Redraws the thumbnails only when the event time is more than 60 seconds old and the
        // custom list adapter exists.
        if (System.currentTimeMillis() - event.time > 60000 && listAdapter != null) {
            lastRefreshTime = System.currentTimeMillis();
            GloableData.setSignatureString(String.valueOf(lastRefreshTime));
            Logger.debug("分时缩略，CustomFragment notify change----" + GloableData.getSignatureString());
            listAdapter.notifyDataSetChanged();
        }
    }

    public void onEvent(QuoteClickEvent quoteClickEvent) {

        //防止获取listAdapter时，其为空
        if (listAdapter == null || listAdapter.getCount() <= (quoteClickEvent.position - 1)) {
            return;
        }
        if (quoteClickEvent.position >= listAdapter.getCount()) {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_edit");
            Intent intent = new Intent(getActivity(), CustomQuoteEditActivity.class);
            startActivity(intent);
        } else {
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_zx");
            QuotesBean quote = listAdapter.getQuote(quoteClickEvent.position - 1);
            if (quote != null) {
                Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                intent.putExtra("id", quote.getId());
                intent.putParcelableArrayListExtra("beans", quoteClickEvent.quotes);
                intent.putExtra("index", quoteClickEvent.position - 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("isViewAlive==onResume");
        // Reloads custom quotes on every resume, so changes made elsewhere show up.
        if (listAdapter != null) listAdapter.loadCustomQuotes();

        // If the preference changed while away, the matching adapter is put back on the list, but
        // only if it was already created.
        if (preferences.isShowListView() != lastCustomMode) {
            if (preferences.isShowListView()) {
                if (listAdapter != null)
                    binding.quotesListView.setAdapter(listAdapter);
            } else {
                if (quoteAdapter != null)
                    binding.quotesListView.setAdapter(quoteAdapter);
            }
            lastCustomMode = preferences.isShowListView();
        }

        if (visibleToUser && !hasBeenVisible) {
            refreshData(false);
        }
        if (binding != null)
            binding.getViewModel().refreshTimer.setRunning(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null)
            binding.getViewModel().refreshTimer.setRunning(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When shown, a refresh runs after 500 ms and the timer starts; when hidden, the timer
        // stops. fragmentHandler is null before onCreate, so no refresh is queued then.
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            hasBeenVisible = false;
            if (fragmentHandler != null) {
                fragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(false);
                    }
                }, 500);
            }
            if (binding != null)
                binding.getViewModel().refreshTimer.setRunning(true);
        } else {
            if (binding != null)
                binding.getViewModel().refreshTimer.setRunning(false);
        }
    }


    //延时刷新数据
    public void postRefresh() {
        // The delayed refresh only runs if the fragment is still visible 1.5 seconds later.
        if (binding.quotesListView != null) {
            fragmentHandler.postDelayed(refreshRunnable, 1500);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (visibleToUser) {
                refreshData(false);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, and cancels the view model's loader before the
        // fragment goes away.
        EventBus.getDefault().unregister(this);
        binding.getViewModel().dataLoader.cancel();
        super.onDestroy();
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive; messages are dropped
     * once it is gone or its activity is finishing.
     */
    static class FragmentHandler extends Handler {
        WeakReference<AllQuotesCustomDatabindingFragment> fragmentRef;

        FragmentHandler(AllQuotesCustomDatabindingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final AllQuotesCustomDatabindingFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                if (fragment.binding.quotesContainer == null)
                    return;
                switch (msg.what) {
                    case 6:
                        if (msg.obj != null)
                            fragment.updateList((ArrayList<QuotesBean>) msg.obj);
                        // The pull-refresh ends even when the message carried no quotes.
                        fragment.binding.quotesListView.onRefreshComplete();
                        break;
                }
            }
        }
    }

}
