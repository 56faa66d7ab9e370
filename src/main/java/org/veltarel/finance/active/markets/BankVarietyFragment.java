/*
 * Shows quotes grouped by bank in a pull-to-refresh list. A presenter load fills bankList with one
 * header row per group, followed by rows of up to three quotes, and a Handler applies each result
 * to the views. After a load, a TCP quotes client subscribed with the ids of every shown quote
 * pushes single-quote updates. These are copied into the matching beans and redrawn at most about
 * every 500 ms, while the client's HTTP callback triggers a silent reload with code 0. The adapter
 * picks a header or grid renderer by itemType, and a tap opens QuotesTradeActivity with the flat
 * list of all quotes. The subscription is dropped in onPause and restored through the delayed
 * refreshData in onResume.
 */
package org.veltarel.finance.active.markets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.presenter.TypeQuotesPresenter;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.view.TypeQuotesView;
import org.veltarel.finance.bean.BankVarietyBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.modules.BigQuotesBean;
import org.veltarel.finance.trade.modules.TypeQuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * Acts as the presenter's TypeQuotesView, so load results arrive through showTypeQuotes and the
 * loading callbacks below.
 */
public class BankVarietyFragment extends BaseFragment implements TypeQuotesView {

  // =========================
  // UI
  // =========================
  @BindView(R.id.pr_bank_variety)
  PullToRefreshRecycleView prBankVariety;

  /**
   * Hidden on both the success and the error message; nothing in this class shows it.
   */
  @BindView(R.id.iv_loading_pic)
  ImageView ivLoadingPic;

  /**
   * Loading panel, shown only when no pull-to-refresh is running and the adapter has no rows.
   */
  @BindView(R.id.llyt_loading)
  LinearLayout llLoading;

  /**
   * Empty-state text, made visible after a successful load only when bankList ends up empty.
   */
  @BindView(R.id.tv_market_none_data)
  TextView tvMarketNoneData;

  // =========================
  // Data
  // =========================
  private List<BankVarietyBean> bankList = new ArrayList<>();
  /**
   * Shares the same bankList instance, passed to its constructor and super, so fillBankList
   * changes reach the screen through notifyDataSetChanged; replacing bankList with a new list
   * object would cut that link.
   */
  private BankVarietyAdapter adapter;
  /**
   * Scratch bean used only while fillBankList builds rows: each helper assigns a fresh bean here
   * and addQuoteRow or addBankHeader appends it.
   */
  private BankVarietyBean currentBank;

  // =========================
  // Control
  // =========================
  private FragmentHandler handler;
  /**
   * Counts background (code 0) load failures; the error toast appears on the fourth one, and the
   * count resets after that toast or on any successful load.
   */
  private int errorCount = 0;
  /**
   * False until refreshData has run once; later calls resubscribe directly instead of waiting for
   * the code-1 success message.
   */
  private boolean initialLoaded = false;


  // =========================
  // 生命周期
  // =========================
  @Override
  public Presenter createPresenter() {
    return newPresenter();
  }

  public TypeQuotesPresenter newPresenter() {
    // Passes the application context rather than the activity to the presenter.
    return new TypeQuotesPresenter(getActivity().getApplicationContext());
  }

  @Override
  protected void initViews() {
    // The handler and quotes client must exist before any load or subscribe runs, and
    // initQuotesClient needs getActivity to be non-null here.
    initHandler();
    setupRecyclerView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // handler is null until initViews has run, so no refresh is scheduled before that.
    if (handler != null) {
      // The 500 ms delay defers the load; refreshData re-checks the activity because it may be
      // finishing by then.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          refreshData();
        }
      }, 500);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops pushed updates while the fragment is not in front; refreshData resubscribes on the
    // next resume.
    if (getActivity() != null && quotesClient != null) {
      FloatQuotesTcpHelper.unSubscribe(getActivity(), quotesClient);
    }
  }

  // =========================
  // 初始化
  // =========================
  private void initHandler() {
    handler = new FragmentHandler(this);
    initQuotesClient();
  }

  /**
   * Static with a weak reference so queued messages do not keep the fragment alive; the success
   * result and throttled quote updates reach the views through it.
   */
  static class FragmentHandler extends Handler {
    WeakReference<BankVarietyFragment> fragmentRef;

    FragmentHandler(BankVarietyFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      BankVarietyFragment fragment = fragmentRef.get();
      // Drops the message if the fragment is gone, detached, being removed or its activity is
      // finishing, since the views it touches may no longer be valid.
      if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.isRemoving()) {
        switch (msg.what) {
          // Shows the loading panel only when the list is empty and no pull-to-refresh animation
          // is already showing progress.
          case 3211://loading
            fragment.tvMarketNoneData.setVisibility(View.GONE);
            if (!fragment.prBankVariety.isRefreshing() && (fragment.adapter == null || fragment.adapter.getItemCount() <= 0)) {
              fragment.llLoading.setVisibility(View.VISIBLE);
            }
            break;

          // On success: clears the error count, hides both loading views, sets the empty text from
          // bankList, stops the refresh animation and redraws.
          case 3212://刷新
            fragment.errorCount = 0;
            fragment.ivLoadingPic.setVisibility(View.GONE);
            fragment.llLoading.setVisibility(View.GONE);
            fragment.tvMarketNoneData.setVisibility(View.GONE);
            if (fragment.bankList.size() != 0) {
              fragment.tvMarketNoneData.setVisibility(View.GONE);
            } else {
              fragment.tvMarketNoneData.setVisibility(View.VISIBLE);
            }
            // 刷新
            fragment.prBankVariety.stopRefresh(true);
            fragment.refreshAdapter();

            // arg1 is the requestCode echoed from showTypeQuotes; code 1 loads resubscribe with
            // the ids just loaded, code 0 reloads from the HTTP callback do not.
            if (msg.arg1 == 1) {
              fragment.subscribeQuotes();

            }
            break;

          case 3213://报错
            fragment.ivLoadingPic.setVisibility(View.GONE);
            fragment.llLoading.setVisibility(View.GONE);

            Context context = fragment.getActivity().getApplicationContext();
            // Code 1 failures always toast; code 0 failures toast only when the count passes 3,
            // e.g. three silent failures show nothing and the fourth shows a toast and resets the
            // count to 0.
            if (msg.arg1 == 1) {
              AppUtils.showShortToast(context,
                  context.getResources().getString(R.string.public_network_fail));
            } else {
              fragment.errorCount++;
              if (fragment.errorCount > 3) {
                AppUtils.showShortToast(context,
                    context.getResources().getString(R.string.public_network_fail));

                fragment.errorCount = 0;
              }
            }
            break;

          // Sent by the throttled quote listener after a bean was updated in place.
          case 1:
            fragment.refreshAdapter(); // 刷新适配器
            break;
        }
      }
    }
  }

  // =========================
  // RecyclerView 初始化
  // =========================
  private void setupRecyclerView() {
    // Grid cell taps are routed to openQuotesTrade with the cell's quote and computed index.
    adapter = new BankVarietyAdapter(getActivity(), bankList, new QuoteGridRenderer.QuoteClickListener() {
      @Override
      public void onQuoteClick(QuotesBean quote, int index) {
        openQuotesTrade(quote, index);
      }
    });

    prBankVariety.setAdapter(adapter);
    // Enables pull-to-refresh; a pull always asks for a code 1 load, so its success resubscribes.
    prBankVariety.setRefresh(true);
    // 下拉刷新监听
    prBankVariety.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
      @Override
      public void onRefresh() {
        requestData(1);
      }

      @Override
      public void onLoadMore() {
      }

      @Override
      public void onScrollChange() {
      }
    });
  }

  // =========================
  // 请求数据
  // =========================
  public void refreshData() {
    // Also reached from the delayed onResume runnable, when the activity may already be finishing.
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    requestData(1);

    // On the first call the subscription waits for the code-1 success message; later calls
    // resubscribe at once with the ids already on screen.
    if (!initialLoaded) {
      requestData(1);
      initialLoaded = true;
    } else {
      subscribeQuotes();
    }
  }

  /**
   * what becomes the requestCode handed back to showTypeQuotes and then arg1 of the success
   * message; the first argument is passed through unchanged.
   */
  private void requestData(int what) {
    ((TypeQuotesPresenter) presenter).loadQuotes("1", what);
  }

  private void subscribeQuotes() {
    if (quotesClient != null) {
      // Subscribes with the ids from the adapter, which is an empty list before the first load.
      FloatQuotesTcpHelper.subscribe(getActivity().getApplicationContext(), quotesClient, getQuoteIds());
    }
  }

  /**
   * Created once in initQuotesClient; subscribed and unsubscribed as the fragment resumes and
   * pauses.
   */
  private QuotesRequestBuilder<QuotesBean> quotesClient;

  private void initQuotesClient() {
    if (quotesClient == null) {
      // Reused if already present; interval and listener are set again on each call.
      quotesClient = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
    }
    // The stored refresh time is scaled by 1000, e.g. a setting of 5 gives an interval of 5000.
    quotesClient.setInterval(Preferences.getInstance(getActivity().getApplicationContext()).getAutoRefreshTime() * 1000);
    quotesClient.setListener(new QuotesListener() {
      @Override
      public void onAsyncQuotesDataChanged(ArrayList quoteIds, Object quoteData) {
        onQuoteChanged(quoteIds, (QuotesBean) quoteData);
      }

      @Override
      public void onHttpQuotesRequest(ArrayList quoteIds) {
        // Reloads only while the activity is alive, the network is available, networkType is not
        // -1 and no pull-to-refresh is running; code 0 keeps failures quiet and skips
        // resubscribing.
        if (!getActivity().isFinishing() && RequestSigner.isNetworkAvailable(getActivity().getApplicationContext())
            && DeviceGlobals.networkType != -1
            && prBankVariety != null
            && !prBankVariety.isRefreshing()) {
          requestData(0);
        }
      }


      // Time of the last redraw, kept per listener instance and starting at 0 so the first
      // matching update always redraws.
      private long lastRefreshTime=0;
      public void onQuoteChanged(ArrayList<String> quoteIds, QuotesBean quoteData) {

        // Updates are copied into the beans even when the redraw below is skipped, so a later
        // redraw still shows them.
        int updatedPosition = updateQuote(quoteData);

        // 最多每500毫秒刷新一次
        if (updatedPosition >= 0 && (System.currentTimeMillis() - lastRefreshTime) > 500) {

            // Goes through the handler instead of touching the adapter directly, so the redraw
            // runs on the handler's thread and passes its lifecycle guard.
            handler.sendEmptyMessage(1);

          lastRefreshTime = System.currentTimeMillis();
        }
      }

    });
  }


  /**
   * Copies the new quote into every bean with the same id. Returns the in-row index (0..2) of the
   * last match, or -1 if nothing matched.
   */
  private int updateQuote(QuotesBean newQuote) {
    int updatedPosition = -1;
    // The inner break stops after the first match in a row, but the outer loop goes on, so a quote
    // id present in several rows is updated in each.
    for (BankVarietyBean bankVariety : bankList) {
      if (bankVariety.list != null) {
        for (int i = 0; i < bankVariety.list.size(); i++) {
          QuotesBean quote = bankVariety.list.get(i);
          // TextUtils.equals treats two null ids as equal and a single null as unequal.
          if (TextUtils.equals(quote.getId(), newQuote.id)) {
            // Copies into the existing bean rather than replacing it, so the adapter rows holding
            // that bean show the new values on redraw.
            quote.cloneBean(newQuote);
            updatedPosition = i; // 记录更新的索引位置
            break;
          }
        }
      }
    }

    return updatedPosition;
  }



  private void refreshAdapter() {

    // Redraws every row, since updates do not report which row changed.
    adapter.notifyDataSetChanged();
  }


  private ArrayList<String> getQuoteIds() {
    // Falls back to an empty list when setupRecyclerView has not yet created the adapter.
    if (adapter != null) {
      return adapter.getQuoteIds();
    } else {
      return new ArrayList<>();
    }
  }

  @Override
  public void showTypeQuotes(TypeQuotesModelInfo modelInfo, int requestCode) {

    // A null result is ignored: no success message is sent, so the loading and refresh views keep
    // their current state.
    if (modelInfo == null || modelInfo.data == null) {

      return;
    }

    fillBankList(modelInfo);
    // Posts the success message with the requestCode as arg1, so the view updates and any
    // resubscribe happen in the handler.
    handler.obtainMessage(3212, requestCode, 0).sendToTarget();

  }

  @Override
  public void showLoading() {
    tvMarketNoneData.setVisibility(View.GONE);
    // Uses a threshold of one item here, while the handler's loading message uses zero.
    if (!prBankVariety.isRefreshing() && (adapter == null || adapter.getItemCount() <= 1)) {


      llLoading.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideLoading() {
    llLoading.setVisibility(View.GONE);
  }

  @Override
  public void showEmpty() {

  }

  private void openQuotesTrade(QuotesBean quote, int index) {
    // The analytics event is recorded before the null check, so a tap with no quote is still
    // counted.
    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_zx");
    if (quote == null) return;
    Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
    intent.putExtra("id", quote.getId());
    if (adapter != null) {
      // beans is the flattened list of all quotes in row order, rebuilt by getAllQuotes.
      intent.putParcelableArrayListExtra("beans", adapter.getAllQuotes());
    }
    // The trade screen receives the quote's place in the beans list.
    intent.putExtra("index", adapter != null ? adapter.getAllQuotes().indexOf(quote) : index - 1);
    intent.putExtra("quotesBean", quote);
    getActivity().startActivity(intent);
  }

  // =========================
  // 数据填充
  // =========================
  private void fillBankList(TypeQuotesModelInfo modelInfo) {
    // The list is cleared before the null checks, so a result without a list leaves the screen
    // empty.
    bankList.clear();
    if (modelInfo == null || modelInfo.data == null || modelInfo.data.list == null) return;

    // Each group adds one header row followed by its quote rows, keeping headers in front of their
    // quotes.
    for (BigQuotesBean big : modelInfo.data.list) {
      addBankHeader(big);
      addBankQuotes(big.list);
    }
  }

  /**
   * Header rows use itemType 0 and keep list null, which getAllQuotes and getQuoteIds rely on to
   * skip them; the id is also used for the icon.
   */
  private void addBankHeader(BigQuotesBean big) {
    currentBank = new BankVarietyBean();
    currentBank.bankName = big.getName();
    currentBank.itemType = 0;
    currentBank.id = big.getId();
    bankList.add(currentBank);
  }

  /**
   * Splits quotes into rows of at most three; null or empty lists add no rows, leaving a lone
   * header.
   */
  private void addBankQuotes(List<QuotesBean> quotes) {
    if (quotes == null) return;
    int size = quotes.size();
    if (size <= 0) return;

    if (size <= 3) {
      currentBank = new BankVarietyBean();
      List<QuotesBean> list = new ArrayList<>();
      for (QuotesBean q : quotes) list.add(q);
      addQuoteRow(list);
    } else {
      // Float division so ceil rounds up, e.g. 7 quotes give ceil(2.33) = 3 rows holding indices
      // 0-2, 3-5 and 6.
      for (int i = 0; i < Math.ceil(size / 3f); i++) {
        int base = i * 3;
        currentBank = new BankVarietyBean();
        ArrayList<QuotesBean> list = new ArrayList<>();
        addQuoteIfPresent(quotes, list, base);
        addQuoteIfPresent(quotes, list, base + 1);
        addQuoteIfPresent(quotes, list, base + 2);
        addQuoteRow(list);
      }
    }
  }

  /**
   * Bounds check lets the last row stay shorter than three, e.g. only index 6 of 7 is added.
   */
  private void addQuoteIfPresent(List<QuotesBean> quotes, List<QuotesBean> list, int index) {
    if (quotes != null && list != null && index < quotes.size()) {
      list.add(quotes.get(index));
    }
  }

  /**
   * Relies on the caller having just assigned a fresh currentBank; reusing the previous one would
   * add the same bean twice.
   */
  private void addQuoteRow(List<QuotesBean> list) {
    currentBank.itemType = 1;
    currentBank.list = list;
    bankList.add(currentBank);
  }

  // =========================
  // RecyclerView Adapter
  // =========================
  static class BankVarietyAdapter extends HeaderFooterAdapter {
    /**
     * Renders headers and quote grids from the shared bankList, choosing a renderer by each bean's
     * itemType.
     */
    private Context context;
    private List<BankVarietyBean> banks;
    private QuoteGridRenderer.QuoteClickListener clickListener;
    private BankNameRenderer bankNameRenderer;
    private QuoteGridRenderer quoteRenderer;

    /**
     * Casts every item to BankVarietyBean, so the list must hold only that type.
     */
    @Override
    public Object getItemType(Object o) {
      return getItemType((BankVarietyBean) o);
    }

    public BankVarietyAdapter(Context context, List<BankVarietyBean> banks, QuoteGridRenderer.QuoteClickListener clickListener){
      // The same list goes to the base adapter and to banks, so both see fillBankList changes.
      super(banks);
      this.context = context;
      this.banks = banks;
      this.clickListener = clickListener;
    }

    /**
     * Builds a new list on each call, adding each row's quotes in display order and skipping
     * header rows, whose list is null.
     */
    public ArrayList<QuotesBean> getAllQuotes() {
      ArrayList<QuotesBean> list = new ArrayList<>();
      if (banks != null) {

        for (BankVarietyBean bankVariety : banks) {
          if (bankVariety.list != null && bankVariety.list.size() > 0) {

            list.addAll(bankVariety.list);

          }
        }
      }
      return list;
    }

    public Object getItemType(BankVarietyBean item) {
      return item.itemType;
    }

    /**
     * One renderer per type is created lazily and shared by every row of that type, so
     * QuoteGridRenderer's lastValues spans all quote rows.
     */
    @Override
    public ItemRenderer getRenderer(Object o) {
      // Unboxes the Integer itemType; any value other than 0 or 1 is drawn as a quote grid.
      switch ((Integer) o) {
        case 0: {
          if (bankNameRenderer == null) bankNameRenderer = new BankNameRenderer(context);
          return bankNameRenderer;
        }
        case 1: {
          if (quoteRenderer == null) {
            quoteRenderer = new QuoteGridRenderer(context);
            quoteRenderer.setClickListener(clickListener);
          }
          return quoteRenderer;
        }
        default: {
          if (quoteRenderer == null) {
            quoteRenderer = new QuoteGridRenderer(context);
            quoteRenderer.setClickListener(clickListener);
          }
          return quoteRenderer;
        }
      }
    }

    /**
     * Collects ids in display order without removing duplicates, so a quote shown in two rows is
     * listed twice.
     */
    public ArrayList<String> getQuoteIds() {
      ArrayList<String> ids = new ArrayList<>();
      if (banks != null) {
        for (BankVarietyBean bank : banks) {
          if (bank.list != null) {
            for (QuotesBean quote : bank.list) ids.add(quote.id);
          }
        }
      }
      return ids;
    }
  }

  // =========================
  // RecyclerView Renderer
  // =========================
  static class BankNameRenderer implements ItemRenderer<BankVarietyBean> {
    /**
     * The same context is used for Glide loads on each bind.
     */
    private Context context;
    /**
     * Holds only the most recently bound row's holder, overwritten on each bind.
     */
    private HeaderFooterAdapter.ItemViewHolder holder;

    public BankNameRenderer(Context context) {
      this.context = context;
    }

    @Override
    public int getLayoutId() {
      return R.layout.item_bank_name_variety;
    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public void onBind(Object o, BankVarietyBean data, int position) {
      holder = (HeaderFooterAdapter.ItemViewHolder) o;
      String bankName = data.bankName;
      // An empty name leaves whatever text the recycled view already had.
      if (!TextUtils.isEmpty(bankName)) {
        holder.setText(R.id.tv_bank, bankName);
      }
      // The header at position 1 hides v_top; every other header shows it.
      if (position == 1) {
        holder.setVisibility(R.id.v_top, View.GONE);
      } else {
        holder.setVisibility(R.id.v_top, View.VISIBLE);
      }
      // The icon is loaded on every bind, with the URL built from the bank id.
      Glide.with(context).load("https://cdn.example/TypeQuotesIcon/" + data.id + ".png").into((ImageView) holder.findView(R.id.iv_bank));
    }

    @Override
    public void createPresenter() {

    }

  }

  /**
   * Draws a row of up to three quote cells and flashes a cell's marker when its price changes.
   */
  static class QuoteGridRenderer implements ItemRenderer<BankVarietyBean> {
    private Context context;
    /**
     * Resolved once in the constructor, so a later change to the colour setting only shows in a
     * new renderer.
     */
    private int upColor, downColor, mainGrayColor, grayColor;
    private QuoteClickListener clickListener;
    /**
     * Last price drawn per quote name, shared by all rows; it decides whether bindFloatIcon
     * flashes.
     */
    private Map<String, Double> lastValues = new HashMap<>();

    @Override
    public int getLayoutId() {
      return R.layout.grid_item_custom_quote;
    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public void createPresenter() {

    }

    public QuoteGridRenderer(Context context) {
      this.context = context;
      initColors(context);
    }

    public void setClickListener(QuoteClickListener clickListener) {
      this.clickListener = clickListener;
    }

    @Override
    public void onBind(Object o, BankVarietyBean data, int position) {
      // Empty rows return early, leaving the recycled view with its previous contents.
      if (data == null || data.list == null || data.list.size() <= 0) return;

      final HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) o;
      // The three rlyt_add views are hidden on every bind.
      holder.setVisibility(R.id.rlyt_add1, View.GONE);
      holder.setVisibility(R.id.rlyt_add2, View.GONE);
      holder.setVisibility(R.id.rlyt_add3, View.GONE);

      // Cell count follows list size; the row builder never makes more than three, and any other
      // size binds nothing.
      if (data.list.size() == 1) {
        bindFirstQuote(holder, data.list.get(0), position);
        showOneRow(holder);
      } else if (data.list.size() == 2) {
        bindFirstQuote(holder, data.list.get(0), position);
        bindSecondQuote(holder, data.list.get(1), position);
        showTwoRows(holder);
      } else if (data.list.size() == 3) {
        bindFirstQuote(holder, data.list.get(0), position);
        bindSecondQuote(holder, data.list.get(1), position);
        bindThirdQuote(holder, data.list.get(2), position);
        showThreeRows(holder);
      }
    }

    private void bindFirstQuote(HeaderFooterAdapter.ItemViewHolder holder, QuotesBean quote, int position) {
      holder.setText(R.id.tv_kind_name1, quote.name);
      holder.setOnClickListener(R.id.layout_quotes1, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The index is the row position times three plus the cell, e.g. the second cell of row 4
          // gives 13; openQuotesTrade uses it only when there is no adapter.
          clickListener.onQuoteClick(quote, position * 3);
        }
      });
      bindMarginPrice(quote, (TextView) holder.findView(R.id.tv_margin_price1));
      // The price type is read from SettingData on each bind, so a changed setting shows on the
      // next redraw.
      bindBuyPrice(quote, (TextView) holder.findView(R.id.tv_buy_price1), SettingData.getInstance(context).getShowPriceType());
      bindFloatIcon(quote, (ImageView) holder.findView(R.id.tv_float1), SettingData.getInstance(context).getShowPriceType());
      bindMarginPercent(quote, (TextView) holder.findView(R.id.tv_margin_price_percent1));
    }

    private void showOneRow(HeaderFooterAdapter.ItemViewHolder holder) {
      holder.setVisibility(R.id.llyt_price1, View.VISIBLE);
      holder.setVisibility(R.id.llyt_price2, View.GONE);
      holder.setVisibility(R.id.llyt_price3, View.GONE);
    }

    private void showTwoRows(HeaderFooterAdapter.ItemViewHolder holder) {
      holder.setVisibility(R.id.llyt_price1, View.VISIBLE);
      holder.setVisibility(R.id.llyt_price2, View.VISIBLE);
      holder.setVisibility(R.id.llyt_price3, View.GONE);
    }

    private void showThreeRows(HeaderFooterAdapter.ItemViewHolder holder) {
      holder.setVisibility(R.id.llyt_price1, View.VISIBLE);
      holder.setVisibility(R.id.llyt_price2, View.VISIBLE);
      holder.setVisibility(R.id.llyt_price3, View.VISIBLE);
    }

    private void bindSecondQuote(HeaderFooterAdapter.ItemViewHolder holder, QuotesBean quote, int position) {
      holder.setText(R.id.tv_kind_name2, quote.name);
      holder.setOnClickListener(R.id.layout_quotes2, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onQuoteClick(quote, position * 3 + 1);
        }
      });
      bindMarginPrice(quote, (TextView) holder.findView(R.id.tv_margin_price2));
      bindBuyPrice(quote, (TextView) holder.findView(R.id.tv_buy_price2), SettingData.getInstance(context).getShowPriceType());
      bindFloatIcon(quote, (ImageView) holder.findView(R.id.tv_float2), SettingData.getInstance(context).getShowPriceType());
      bindMarginPercent(quote, (TextView) holder.findView(R.id.tv_margin_price_percent2));
    }

    private void bindThirdQuote(HeaderFooterAdapter.ItemViewHolder holder, QuotesBean quote, int position) {
      holder.setText(R.id.tv_kind_name3, quote.name);
      holder.setOnClickListener(R.id.layout_quotes3, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onQuoteClick(quote, position * 3 + 2);
        }
      });
      bindMarginPrice(quote, (TextView) holder.findView(R.id.tv_margin_price3));
      bindBuyPrice(quote, (TextView) holder.findView(R.id.tv_buy_price3), SettingData.getInstance(context).getShowPriceType());
      bindFloatIcon(quote, (ImageView) holder.findView(R.id.tv_float3), SettingData.getInstance(context).getShowPriceType());
      bindMarginPercent(quote, (TextView) holder.findView(R.id.tv_margin_price_percent3));
    }

    // =========================
    // 绑定辅助方法
    // =========================

    private void bindMarginPrice(QuotesBean quote, TextView tv) {
      // A positive margin gets a '+' prefix and up colour, a negative one keeps its own text in
      // down colour, and zero shows 0.00 in the main gray.
      if (quote.getMarginDouble() > 0) {
        tv.setTextColor(upColor);
        tv.setText("+" + quote.marginString);
      } else if (quote.getMarginDouble() < 0) {
        tv.setTextColor(downColor);
        tv.setText(quote.marginString);
      } else {
        tv.setText("0.00");
        tv.setTextColor(mainGrayColor);
      }
    }

    private void bindBuyPrice(QuotesBean quote, TextView tv, int showPriceType) {
      // Uses the price chosen by showPriceType; a zero or negative value shows '--', while its
      // colour still follows the margin sign.
      String currentPrice = SettingData.getPriceString(quote, showPriceType);
      double currentPriceD = SettingData.getPriceDouble(quote, showPriceType);

      if (currentPriceD > 0) {
        tv.setText(currentPrice);
      } else {
        tv.setText("--");
      }

      if (quote.getMarginDouble() > 0) {
        tv.setTextColor(upColor);
      } else if (quote.getMarginDouble() < 0) {
        tv.setTextColor(downColor);
      } else {
        tv.setTextColor(grayColor);
      }
    }

    /**
     * Strips '%', formats to two decimals and adds '%' again; on the falling branch a formatting
     * exception leaves the stripped raw text.
     */
    private void bindMarginPercent(QuotesBean quote, TextView tv) {
      if (quote.getMarginDouble() > 0) {
        tv.setText("+" + NumberUtils.formatDecimal(quote.mp.replace("%", ""), 2) + "%");
        tv.setTextColor(upColor);
      } else if (quote.getMarginDouble() < 0) {
        String percent = quote.mp.replace("%", "");
        try {
          percent = NumberUtils.formatDecimal(quote.mp.replace("%", ""), 2);
        } catch (Exception e) {
          e.printStackTrace();
        }
        tv.setText(percent + "%");
        tv.setTextColor(downColor);
      } else {
        tv.setText("0.00%");
        tv.setTextColor(mainGrayColor);
      }
    }

    /**
     * Flashes when the price differs from the last one drawn for that name; the first sighting
     * compares against 0, so any nonzero price flashes.
     */
    private void bindFloatIcon(QuotesBean quote, ImageView iv, int showPriceType) {
      double currentPrice = SettingData.getPriceDouble(quote, showPriceType);
      double lastPrice = 0;
      if (lastValues.containsKey(quote.name)) {
        Double temp = lastValues.get(quote.name);
        if (temp != null) lastPrice = temp;
      }
      if (quote.getMarginDouble() > 0) {
        iv.setBackgroundColor(upColor);
        if (currentPrice != lastPrice) playFlashAnimation(iv);
        else iv.setVisibility(View.GONE);
      } else if (quote.getMarginDouble() < 0) {
        iv.setBackgroundColor(downColor);
        if (currentPrice != lastPrice) playFlashAnimation(iv);
        else iv.setVisibility(View.GONE);
      } else {
        iv.setVisibility(View.GONE);
      }
      // Stored after every bind, so the next bind only flashes on a new change.
      lastValues.put(quote.name, currentPrice);
    }

    // 价格变动时的闪烁动画
    private void playFlashAnimation(ImageView v) {
      if (v == null) return;
      v.setVisibility(View.VISIBLE);
      AnimatorSet set = new AnimatorSet();
      ObjectAnimator alphaIn = ObjectAnimator.ofFloat(v, "alpha", 0f, 0.5f).setDuration(200);
      ObjectAnimator alphaOut = ObjectAnimator.ofFloat(v, "alpha", 0.5f, 0f).setDuration(600);
      set.play(alphaIn).before(alphaOut);
      set.start();
    }

    public void initColors(Context context) {
      // When isColor is true, rising is red and falling green; otherwise the two are swapped.
      if (SettingData.getInstance(context).isColor()) {
        upColor = context.getResources().getColor(R.color.quote_red_color);
        downColor = context.getResources().getColor(R.color.quote_green_color);
      } else {
        downColor = context.getResources().getColor(R.color.quote_red_color);
        upColor = context.getResources().getColor(R.color.quote_green_color);
      }

      mainGrayColor = context.getResources().getColor(R.color.tr_main_color_gray);
      grayColor = context.getResources().getColor(R.color.gray);
    }

    /**
     * Called with the tapped quote and its row-based index, row position times three plus the
     * cell.
     */
    interface QuoteClickListener {
      void onQuoteClick(QuotesBean quote, int position);
    }
  }

  // =========================
  // 布局
  // =========================
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_bank_variety;
  }

  @Override
  protected BaseView getViewCallback() {
    return this;
  }
}
