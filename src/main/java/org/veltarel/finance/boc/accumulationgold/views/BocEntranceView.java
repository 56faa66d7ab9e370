/*
 * Shows a live buy price and change percent for one default quote variety and acts as an entry
 * button into the trading screens. Quotes arrive through a QuotesRequestBuilder listener, or from
 * an HTTP detail request when the listener asks for one. Both paths post message 206 to
 * QuoteHandler, which stores the prices and repaints the views on the handler's thread. While the
 * host list is scrolling, quotes are parked in pendingQuote and delivered once
 * setIsScrollIdle(true) is called. The host calls startQuotes or restartQuotes to subscribe and
 * unregisterQuotes to stop, and skin changes arrive through EventBus only while the view is
 * attached.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.button.round.RoundButton;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.boc.accumulationgold.activities.AGCurrentTransactionActivity;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.WebViewActivity;

public class BocEntranceView extends RoundLinearLayout {
  private TextView arrowView;
  
  /**
   * Together with sellPrice and marginPercent, this holds the values from the last handled quote.
   * All three stay empty strings until the first message 206 and are passed unchanged to the
   * transaction screen on click.
   */
  private String buyPrice = "";
  
  private Context context;
  
  private RoundButton entranceButton;
  
  /**
   * Created in init with the no-argument Handler constructor, so it posts to the Looper of the
   * thread that builds the view; every quote-driven view update goes through it.
   */
  private QuoteHandler handler;
  
  /**
   * False while the host list scrolls; quotes that arrive then are parked instead of repainting
   * the view. Only setIsScrollIdle writes it.
   */
  private boolean isScrollIdle = true;
  
  private String marginPercent = "";
  
  private TextView marginPercentView;
  
  /**
   * Holds only the newest quote received while scrolling; a later one overwrites it. It is
   * volatile so that the unlocked null check in setIsScrollIdle sees writes made under the view's
   * monitor.
   */
  private volatile QuotesBean pendingQuote;
  
  private TextView priceView;
  
  /**
   * Built once in init with the application context and kept for the view's lifetime; the router's
   * subscribe and unsubscribe calls both receive it.
   */
  private QuotesRequestBuilder<QuotesBean> quotesManager;
  
  // Delivers a quote that arrived while scrolling once the list is idle again.
  private Runnable refreshRunnable = new Runnable() {
      @Override
      public void run() {
        QuotesBean quote;
        // Reading and clearing in one locked step means a quote parked by QuoteListener at the
        // same moment is either taken here or left in place for a later idle call.
        synchronized (BocEntranceView.this) {
          quote = BocEntranceView.this.pendingQuote;
          BocEntranceView.this.pendingQuote = null;
        }
        // The id is checked again so only the default variety reaches the handler; null means
        // nothing was parked or an earlier run already took it.
        if (quote != null && TextUtils.equals(QuotesUtils.defaultVarietyCode, quote.id))
          BocEntranceView.this.handler.obtainMessage(206, quote).sendToTarget(); 
      }
    };
  
  private String sellPrice = "";
  
  public BocEntranceView(Context context) {
    super(context);
    init(context);
  }
  
  public BocEntranceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }
  
  public BocEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }
  
  /**
   * Returns a new listener on each call; init attaches one to the whole view and another to the
   * entrance button, and both behave the same. When logged in, it opens the transaction screen
   * with the latest buy, sell and margin values; otherwise it opens the web view with a title and
   * a page address.
   */
  private View.OnClickListener createClickListener() {
    return new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (CommonBocData.getInstance(BocEntranceView.this.context).isLoggedIn()) {
            AGCurrentTransactionActivity.openActivity(BocEntranceView.this.context, BocEntranceView.this.buyPrice, BocEntranceView.this.sellPrice, BocEntranceView.this.marginPercent);
            return;
          } 
          Intent intent = new Intent(BocEntranceView.this.context, WebViewActivity.class);
          intent.putExtra("title", "积利金");
          intent.putExtra("url", "https://info.example/JLJ");
          BocEntranceView.this.context.startActivity(intent);
        }
      };
  }
  
  private void handleQuoteDetail(GetQuotesDetailModule detailModule) {
    // Forwards the quote only when the handler exists, the detail has a quote and that quote is
    // for the default variety; other ids are dropped.
    if (this.handler != null && detailModule.quotes != null && TextUtils.equals(detailModule.quotes.id, QuotesUtils.defaultVarietyCode)) {
      QuotesBean quotesBean = detailModule.quotes;
      this.handler.obtainMessage(206, quotesBean).sendToTarget();
    } 
  }
  
  /**
   * Called from init, so the listener is registered at construction, but no data flows until
   * startQuotes or restartQuotes subscribes. The 5000 interval is passed to the builder unchanged,
   * and the listener holds this view only weakly.
   */
  private void initQuotes() {
    this.quotesManager = QuotesRequestBuilder.create(this.context.getApplicationContext(), QuotesBean.class);
    this.quotesManager.setInterval(5000);
    QuoteListener quoteListener = new QuoteListener(this);
    this.quotesManager.listenWithType(quoteListener, QuoteSubscriber.QuoteData.QuoteType.QUOTE);
  }
  
  /**
   * Requests one quote detail by id with signed parameters, and only the async callback acts on
   * the result. Status 1000 with non-null data goes to handleQuoteDetail; a null response or any
   * other status (with its desc) goes to onRequestError.
   */
  private void requestQuoteDetail(String id) {
    RequestParams requestParams = new RequestParams("GetQuotesDetail");
    requestParams.put("id", id);
    VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance();
    volleyRequestManager.sendEncryptedRequest(1, ServerUrls.baseApiUrl, RequestSigner.sign(this.context, requestParams), requestParams, GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback() {
          @Override
          public void onAsyncResponse(Object response) {
            handleAsyncResponse((GetQuotesDetailModuleInfo)response);
          }
          
          @Override
          public void onResponse(Object response) {
            handleResponse((GetQuotesDetailModuleInfo)response);
          }
          
          @Override
          public void onErrorResponse(VolleyError error) {
            // The network error itself is replaced by RequestSigner's error message.
            BocEntranceView.this.onRequestError(new VolleyError(RequestSigner.getErrorMessage()));
          }
          
          public void handleAsyncResponse(GetQuotesDetailModuleInfo info) {
            if (info != null) {
              if (info.status == 1000 && info.data != null) {
                BocEntranceView.this.handleQuoteDetail(info.data);
                return;
              } 
              BocEntranceView.this.onRequestError(new VolleyError(info.desc));
              return;
            } 
            BocEntranceView.this.onRequestError(new VolleyError(RequestSigner.getErrorMessage()));
          }
          
          public void handleResponse(GetQuotesDetailModuleInfo info) {}
        });
  }
  
  /**
   * Does nothing if quotesManager is null; otherwise asks the router to subscribe the manager to a
   * one-item list holding the default variety code, using the application context.
   */
  private void subscribeQuotes() {
    if (this.quotesManager != null) {
      ArrayList<String> arrayList = new ArrayList<>();
      arrayList.add(QuotesUtils.defaultVarietyCode);
      Router.getInstance().callWithList(150994944, this.context.getApplicationContext(), this.quotesManager, arrayList);
    } 
  }
  
  /**
   * Colors the margin by the sign of mp. A positive value such as "1.2" shows "1.2%" in red with
   * the up icon. A negative value has every "-" removed, so "-0.35" shows "0.35%" in green with
   * the down icon. A value that parses to zero shows "0.00%" in gray.
   */
  private void updateView(QuotesBean quotesBean) {
    String str = quotesBean.mp;
    if (NumberUtils.parseDouble(str) > 0.0D) {
      this.marginPercentView.setText(String.format("%s%%", new Object[] { str }));
      this.marginPercentView.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
      // Visibility is changed only when needed; the zero branch uses INVISIBLE, so the arrow keeps
      // its space in the layout.
      if (this.arrowView.getVisibility() != View.VISIBLE)
        this.arrowView.setVisibility(View.VISIBLE); 
      this.arrowView.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
      this.arrowView.setText(getResources().getString(R.string.ic_jlj_up));
      return;
    } 
    if (NumberUtils.parseDouble(str) < 0.0D) {
      this.marginPercentView.setText(String.format("%s%%", new Object[] { str.replace("-", "") }));
      this.marginPercentView.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
      if (this.arrowView.getVisibility() != View.VISIBLE)
        this.arrowView.setVisibility(View.VISIBLE); 
      this.arrowView.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
      this.arrowView.setText(getResources().getString(R.string.ic_jlj_down));
      return;
    } 
    this.marginPercentView.setText("0.00%");
    this.marginPercentView.setTextColor(SkinManager.getInstance().getColor(R.color.tr_main_color_gray));
    this.arrowView.setVisibility(View.INVISIBLE);
  }
  
  /**
   * Order matters here: the handler must exist before initQuotes wires the listener that posts to
   * it, and the layout must be inflated before the findViewById lookups. The font is loaded from
   * assets on every construction and applied to the price and margin texts.
   */
  private void init(Context context) {
    this.context = context;
    this.handler = new QuoteHandler(this);
    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
    LayoutInflater.from(this.context).inflate(R.layout.view_boc_entrance, this);
    this.priceView = (TextView)findViewById(R.id.tv_price);
    this.priceView.setTypeface(typeface);
    this.marginPercentView = (TextView)findViewById(R.id.tv_margin_percent);
    this.marginPercentView.setTypeface(typeface);
    this.arrowView = (TextView)findViewById(R.id.tv_arrow);
    this.entranceButton = (RoundButton)findViewById(R.id.bt_entrance);
    setOnClickListener(createClickListener());
    this.entranceButton.setOnClickListener(createClickListener());
    initQuotes();
  }
  
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registering on attach and unregistering on detach means onEvent receives skin changes only
    // while the view is in a window.
    EventBus.getDefault().register(this);
  }
  
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * Recolors the margin text after a skin switch by reading state back from the views. A visible
   * down icon or a negative parsed value gives green, a positive value without the down icon gives
   * red, and anything else gives gray.
   */
  public void onEvent(SkinChangeEvent event) {
    boolean down = this.arrowView.getVisibility() == View.VISIBLE && TextUtils.equals(this.arrowView.getText(), getResources().getString(R.string.ic_jlj_down));
    if (!down && RequestSigner.toDouble(this.marginPercentView.getText().toString()) > 0.0D) {
      this.marginPercentView.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_text_color));
      return;
    } 
    if (down || RequestSigner.toDouble(this.marginPercentView.getText().toString()) < 0.0D) {
      this.marginPercentView.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_text_color));
      return;
    } 
    this.marginPercentView.setTextColor(SkinManager.getInstance().getColor(R.color.tr_main_color_gray));
  }
  
  public void onRequestError(VolleyError error) {}
  
  public void restartQuotes() {
    subscribeQuotes();
  }
  
  /**
   * Setting idle to true while a quote is parked runs refreshRunnable on TaskExecutor to deliver
   * it; setting it to false only changes the flag.
   */
  public void setIsScrollIdle(boolean isScrollIdle) {
    this.isScrollIdle = isScrollIdle;
    if (isScrollIdle && this.pendingQuote != null)
      TaskExecutor.getInstance().execute(this.refreshRunnable); 
  }
  
  public void startQuotes() {
    subscribeQuotes();
  }
  
  public void unregisterQuotes() {
    // Asks the router to unsubscribe the same quotes manager that subscribeQuotes registered.
    Router.getInstance().call(150994945, this.context, this.quotesManager);
  }
  
  /**
   * Static, with a weak reference, so queued messages do not keep the view alive. Messages are
   * dropped when the view is gone, its context is null, or its context is a finishing Activity.
   */
  static class QuoteHandler extends Handler {
    WeakReference<BocEntranceView> viewRef;
    
    public QuoteHandler(BocEntranceView view) {
      this.viewRef = new WeakReference<BocEntranceView>(view);
    }
    
    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      BocEntranceView bocEntranceView = this.viewRef.get();
      if (bocEntranceView == null || bocEntranceView.context == null || (bocEntranceView.context instanceof Activity) && ((Activity)bocEntranceView.context).isFinishing())
        return; 
      // Message 206 carries a QuotesBean: its buy, sell and margin percent are stored for the
      // click listener, the price text shows the buy price, and updateView colors the margin from
      // mp.
      if (message.what == 206) {
        QuotesBean quotesBean = (QuotesBean)message.obj;
        bocEntranceView.buyPrice = quotesBean.getBuy();
        bocEntranceView.sellPrice = quotesBean.getSell();
        bocEntranceView.marginPercent = quotesBean.getMarginPercent();
        bocEntranceView.priceView.setText(quotesBean.getBuy());
        bocEntranceView.updateView(quotesBean);
      } 
    }
  }
  
  /**
   * Receives quote pushes for the manager, holds the view weakly like QuoteHandler and runs the
   * same liveness check before touching it.
   */
  static class QuoteListener implements QuotesListener {
    WeakReference<BocEntranceView> viewRef;
    
    QuoteListener(BocEntranceView view) {
      this.viewRef = new WeakReference<BocEntranceView>(view);
    }
    
    @Override
    public void onAsyncQuotesDataChanged(ArrayList list, Object data) {
      onQuoteChanged(list, (QuotesBean)data);
    }
    
    @Override
    public void onHttpQuotesRequest(ArrayList list) {
      BocEntranceView bocEntranceView = this.viewRef.get();
      if (bocEntranceView == null || bocEntranceView.context == null || (bocEntranceView.context instanceof Activity) && ((Activity)bocEntranceView.context).isFinishing())
        return; 
      // Ignores the given list and requests the detail for the default variety only.
      bocEntranceView.requestQuoteDetail(QuotesUtils.defaultVarietyCode);
    }
    
    /**
     * Ignores quotes for other ids. While the view is not scroll-idle, the quote replaces any
     * parked one and the method returns; otherwise it is posted straight to the handler.
     */
    public void onQuoteChanged(ArrayList list, QuotesBean quotesBean) {
      BocEntranceView bocEntranceView = this.viewRef.get();
      if (TextUtils.equals(QuotesUtils.defaultVarietyCode, quotesBean.id)) {
        if (bocEntranceView == null || bocEntranceView.context == null || (bocEntranceView.context instanceof Activity) && ((Activity)bocEntranceView.context).isFinishing())
          return; 
        if (!bocEntranceView.isScrollIdle) {
          synchronized (bocEntranceView) {
            bocEntranceView.pendingQuote = quotesBean;
          }
          return;
        } 
        bocEntranceView.handler.obtainMessage(206, quotesBean).sendToTarget();
      } 
    }
  }
}
