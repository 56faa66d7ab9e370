/*
 * Shows a confirmation dialog that closes the whole available quantity of one position, keeps its
 * prices current from quotes, and sends the close order to the presenter of the account's market.
 * showDialog puts the position into the arguments. onCreateView registers for EventBus events and
 * builds the views, which picks the market type, loads the cached variety map and creates the
 * quote request. Quotes come either from the subscribed push listener or from an HTTP detail
 * request that the listener asks for, and both paths post to a Handler that calls updatePrice.
 * onResume subscribes and onPause unsubscribes, while variety reload events refill varietyMap and
 * variety, which the confirm button needs before it sends the order.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.AppInitializer;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.event.FlagHolder;
import org.veltarel.finance.event.VisibleFlag;
import org.veltarel.finance.guangxi.presenter.GXTradePresenter;
import org.veltarel.finance.icbc.presenter.ICBCTradePresenter;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.quotes.QuoteSubscriber;
import org.veltarel.finance.spdb.callback.StatusView;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;
import org.veltarel.finance.spdb.models.PFTradeCommitModel;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.presenter.PFTradePresenter;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

public class CloseAllPositionDialogFragment extends DialogFragment {
    /**
     * Failure count shared by all three onEvent handlers. A reload is started only while it is
     * below 3, so after the third failure of any kind no further reload is started.
     */
    private int errorCount;
    private PFTradeClosePositionModule closePositionModule;

    /**
     * Stores the position under the same key that initViews reads back, then shows the dialog with
     * tag "df" through the overridden show.
     */
    public static CloseAllPositionDialogFragment showDialog(FragmentManager fm, PFTradeClosePositionModule pfTradeClosePositionModule) {
        CloseAllPositionDialogFragment fragment = new CloseAllPositionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("close_position_module", pfTradeClosePositionModule);
        fragment.setArguments(args);
        fragment.show(fm, "df");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.public_dialog_style);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard stops a recreated view from registering the same instance twice; onDestroyView
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.close_all_position_dialog, container, false);
        initViews(view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested on the fresh dialog here because it has to be set before
        // the dialog gets its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != dialog.getWindow())
            dialog.getWindow().setDimAmount(0.6f);
        return dialog;
    }

    private TextView newPriceView;
    private TextView entrustPriceView;
    private TextView numView;
    /**
     * Id of the quoted instrument. It filters pushed and HTTP quotes and is the key into
     * varietyMap; it stays empty if no module was passed.
     */
    private String quoteId = "";
    public HashMap<String, PFTradeVarietyModule> varietyMap = new HashMap<>();

    private FragmentHandler handler;
    private Preferences preferences;
    /**
     * initViews replaces this with the map entry for quoteId. That entry is null while the cache
     * is empty, and the confirm button does nothing until an event fills it.
     */
    private PFTradeVarietyModule variety = new PFTradeVarietyModule();
    /**
     * Holds 0, 1 or 2 and selects which cache, loader and presenter are used; initMarketType sets
     * it.
     */
    private int marketType = 0;

    private QuotesRequestBuilder<QuotesBean> quotesRequest;

    private void initViews(View view) {
        // Created first, because both quote paths post to it. It is built on the thread running
        // onCreateView, so updatePrice runs where the views live.
        handler = new FragmentHandler(this);

        // Must run before loadVarietyCache, which branches on marketType.
        initMarketType();

        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        closePositionModule = getArguments().getParcelable("close_position_module");
        // Without a module the views stay unfilled and quotesRequest stays null, so onResume and
        // onPause skip the quote subscription.
        if (closePositionModule == null) {
            return;
        }
        quoteId = closePositionModule.qid;
        TextView tvTitle = (TextView) view.findViewById(R.id.public_dl_tv_title);
        // Direction "1" picks one title and any other value picks the other. The same test sets
        // the price offset in updatePrice and businessWay in commitOrder.
        if (TextUtils.equals(closePositionModule.direct, "1")) {
            tvTitle.setText("多头平仓");
        } else {
            tvTitle.setText("空头平仓");
        }
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(closePositionModule.kname);

        newPriceView = (TextView) view.findViewById(R.id.tv_new_price);
        entrustPriceView = (TextView) view.findViewById(R.id.tv_entrust_price);
        // A zero price shows placeholders, and the confirm button treats the "--" entrust text as
        // not ready.
        if (closePositionModule.newPrice == 0) {
            newPriceView.setText("--");
            entrustPriceView.setText("--");
        } else {
            updatePrice(closePositionModule.newPrice);
        }

        numView = (TextView) view.findViewById(R.id.tv_num);
        // The confirm check parses this shown quantity, while commitOrder sends avaliableAmount
        // from the module directly.
        numView.setText(closePositionModule.avaliableAmount);

        Button cancelBt = (Button) view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        Button okBt = (Button) view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        okBt.setText("一键平仓");
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseAllPositionDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double num = NumberUtils.parseNumber(numView.getText().toString());
                // A zero or negative available quantity shows a toast and keeps the dialog open.
                // The dialog also stays open until a price and the variety are known. Otherwise
                // the dialog closes before the order is sent.
                if (num <= 0) {
                    AppUtils.showToast(getContext().getApplicationContext(), getActivity().getString(R.string.pf_min_count_er));
                    return;
                }
                if (variety == null || TextUtils.equals(entrustPriceView.getText().toString(), "--")) {
                    return;
                }
                CloseAllPositionDialogFragment.this.dismissAllowingStateLoss();
                commitOrder();
            }
        });

        final View linkBtn = view.findViewById(R.id.tv_link);
        linkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the activity that the router resolves for this id, with a fixed page
                // address in the "url" extra.
                Intent part1 = new Intent(getActivity(), (Class) Router.getInstance().getTarget(100663297));
                part1.putExtra("url", "https://act.example/agreement/close-protocol/index.html");
                getActivity().startActivity(part1);
            }
        });
        // variety is read only after loadVarietyCache so that it sees the parsed map. It is null
        // when the cache was empty and a reload was started instead.
        initQuotesRequest();
        loadVarietyCache();

        variety = varietyMap.get(quoteId);
    }

    private void initQuotesRequest() {
        quotesRequest = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        // The listener registered below receives only data of the QUOTE type.
        quotesRequest.setInterval(5000);

        QuotesCallback listener = new QuotesCallback(this);
        quotesRequest.listenWithType(listener, QuoteSubscriber.QuoteData.QuoteType.QUOTE);
    }


    /**
     * Shows the last price, plus an entrust price 20 units away from it: below for direction "1"
     * and above otherwise, where a unit is NumberFormatter.unit(1, digits). For example, with a
     * unit of 0.01, a price of 3500 gives 3499.80 for direction "1" and 3500.20 for the other
     * side. A zero price resets both views to "--".
     */
    public void updatePrice(double newPrice) {
        double price;
        if (newPrice == 0) {
            newPriceView.setText("--");
            entrustPriceView.setText("--");
        } else {
            newPriceView.setText(RequestSigner.formatPrice(newPrice, closePositionModule.digits, false));

            //价格扩大倍数
            if (TextUtils.equals(closePositionModule.direct, "1")) {
                price = newPrice - 20 * NumberFormatter.unit(1, closePositionModule.digits);
            } else {
                price = newPrice + 20 * NumberFormatter.unit(1, closePositionModule.digits);
            }
            entrustPriceView.setText(RequestSigner.formatPrice(price, closePositionModule.digits, false));
        }


    }

    /**
     * Requests GetQuotesDetail for quoteId with a signed request. Only the async callback acts,
     * and it forwards only status 1000 with data. The main-thread response and errors are ignored,
     * so the shown price keeps its last value.
     */
    public void loadQuoteDetail() {
        String function = "GetQuotesDetail";
        RequestParams params = new RequestParams(function);
        params.put("id", quoteId);
        VolleyRequestManager.getInstance().request(
                1, ServerUrls.baseApiUrl,
                RequestSigner.sign(getActivity().getApplicationContext(), params),
                params,
                GetQuotesDetailModuleInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((GetQuotesDetailModuleInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((GetQuotesDetailModuleInfo) o);
                    }

                    public void handleAsyncResponse(GetQuotesDetailModuleInfo response) {
                        if (response != null && response.status == 1000 && response.data != null) {
                            dispatchQuotes(response.data);
                        }
                    }

                    public void handleResponse(GetQuotesDetailModuleInfo response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    private void dispatchQuotes(GetQuotesDetailModule quotesDetail) {
        // Drops quotes for another id or when there is no handler. The Message carries the quote
        // bean to FragmentHandler.
        if (handler != null && quotesDetail.quotes != null && TextUtils.equals(quotesDetail.quotes.id, quoteId)) {
            Message msg = handler.obtainMessage(FragmentHandler.QUOTE, quotesDetail.quotes);
            msg.sendToTarget();
        }
    }

    private void subscribeQuotes() {
        // Skipped when networkType is -1. Otherwise the request and a one-item list holding
        // quoteId go to the router target.
        if (DeviceGlobals.networkType != -1) {
            ArrayList<String> list = new ArrayList<>();
            list.add(quoteId);
            Router.getInstance().invoke(150994944,
                    getActivity().getApplicationContext(),
                    quotesRequest, list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // quotesRequest is null when initViews returned early, so there is nothing to subscribe.
        if (quotesRequest != null) {
            subscribeQuotes();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (quotesRequest != null) {
            // Passes this fragment and the request to the router target on pause, as the
            // counterpart of the subscription in onResume.
            Router.getInstance().invoke(150994945,
                    CloseAllPositionDialogFragment.this, quotesRequest);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            Class<?> DialogFragmentClazz = Class.forName("android.support.v4.app.DialogFragment");
            Object dialogFragment = DialogFragmentClazz.getConstructor().newInstance();
            //设置为false，
            Field dismissed = DialogFragmentClazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(dialogFragment, false);
            Field shown = DialogFragmentClazz.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(dialogFragment, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adds the fragment with commitAllowingStateLoss, so showing it after the activity saved
        // its state does not throw. A dialog added then is not part of that saved state.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * 初始化交易类型
     */
    private void initMarketType() {
        // Stage 1 maps to 0, 2 to 1 and 6 to 2. Any other stage leaves marketType at its initial
        // 0, which is the first branch everywhere.
        int bindAccountType = AccountBindHelper.getAccountStage(getActivity().getApplicationContext());
        if (bindAccountType == 1) {
            marketType = 0;
        } else if (bindAccountType == 2) {
            marketType = 1;
        } else if (bindAccountType == 6) {
            marketType = 2;
        }
    }

    /**
     * 加载品种缓存
     */
    public void loadVarietyCache() {
        // Each branch reads the cached JSON map of its own market. An empty cache starts that
        // market's loader and returns with varietyMap still empty. A parse failure resets the map
        // to empty and also starts the loader. The onEvent handlers below reparse the same caches
        // when their events arrive.
        if (marketType == 0) {
            String varietyLists = preferences.getPFGoodsMapData();
            if (TextUtils.isEmpty(varietyLists)) {
                AppInitializer.loadPFVarieties(getActivity().getApplicationContext());
                return;
            }
            try {
                varietyMap = GsonHolder.get().fromJson(varietyLists, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                }.getType());
            } catch (Exception e) {
                varietyMap = new HashMap<>();
                AppInitializer.loadPFVarieties(getActivity().getApplicationContext());
            }
        } else if (marketType == 1) {
            String varietyLists = preferences.getIcbcGoodsMapData();
            if (TextUtils.isEmpty(varietyLists)) {
                AppInitializer.loadICBCVarieties(getActivity().getApplicationContext());
                return;
            }
            try {
                varietyMap = GsonHolder.get().fromJson(varietyLists, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                }.getType());
            } catch (Exception e) {
                varietyMap = new HashMap<>();
                AppInitializer.loadICBCVarieties(getActivity().getApplicationContext());
            }
        } else if (marketType == 2) {
            String varietyLists = preferences.getGxGoodsMapData();
            if (TextUtils.isEmpty(varietyLists)) {
                AppInitializer.loadGXVarieties(getActivity().getApplicationContext(), true);
                return;
            }
            try {
                varietyMap = GsonHolder.get().fromJson(varietyLists, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                }.getType());
            } catch (Exception e) {
                varietyMap = new HashMap<>();
                AppInitializer.loadGXVarieties(getActivity().getApplicationContext(), true);
            }
        }
    }


    /**
     * Applies a quote only while the fragment is still referenced and attached, with an activity
     * that is not finishing. The weak reference keeps pending messages from holding the fragment.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CloseAllPositionDialogFragment> ref;
        /**
         * Message code shared by the push path and the HTTP path.
         */
        private static final int QUOTE = 205;

        FragmentHandler(CloseAllPositionDialogFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final CloseAllPositionDialogFragment fragment = ref.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing())
                return;

            if (msg.what == QUOTE) {
                QuotesBean mQuotesBean = (QuotesBean) msg.obj;
                fragment.updatePrice(mQuotesBean.getDoubleNowPrice());
            }
        }
    }

    /**
     * Listener for the quote request. It holds the fragment weakly and runs the same liveness
     * check before it posts pushed quotes or starts an HTTP detail load.
     */
    static class QuotesCallback implements com.veltarel.tcpservice.quotes.QuotesListener {
        WeakReference<CloseAllPositionDialogFragment> ref;

        QuotesCallback(CloseAllPositionDialogFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void onAsyncQuotesDataChanged(ArrayList arg0, Object arg1) {
            dispatchQuote(arg0, (QuotesBean) arg1);
        }

        public void dispatchQuote(ArrayList paramArrayList, QuotesBean bean) {
            CloseAllPositionDialogFragment fragment = ref.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing())
                return;
            // Only quotes for this dialog's instrument are posted; the handler then updates the
            // price on its own thread.
            if (TextUtils.equals(fragment.quoteId, bean.id)) {
                Message msg = fragment.handler.obtainMessage(FragmentHandler.QUOTE, bean);
                msg.sendToTarget();
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList paramArrayList) {
            CloseAllPositionDialogFragment fragment = ref.get();
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing())
                return;
            fragment.loadQuoteDetail();
        }
    }

    /**
     * Receives the commit status. Every presenter gets it, and it is null if setCommitCallback was
     * never called.
     */
    private StatusView commitCallback;


    public void setCommitCallback(StatusView commitCallback) {
        this.commitCallback = commitCallback;
    }

    /**
     * 全仓平仓
     */
    private void commitOrder() {
        // Builds a single close order for the whole available amount and sends it through the
        // presenter of the current marketType. It runs after the dialog is dismissed and reads
        // variety.AgreementNo, which relies on the non-null check in the confirm handler.
        PFTradeCommitModel data = new PFTradeCommitModel();
        // The displayed entrust text is sent as it is. The confirm handler only calls this once a
        // nonzero price has been shown.
        data.entrustPrice = entrustPriceView.getText().toString();
        data.karatEvenFlag = "1";
        // Follows the title choice: "1" for direction "1" and "0" for any other value.
        data.businessWay = TextUtils.equals(closePositionModule.direct, "1") ? "1" : "0";
        data.entrustAmount = closePositionModule.avaliableAmount;
        data.agreementNo = variety.AgreementNo;

        // marketType 0 calls the PF presenter with no extra code; the other two markets pass 2.
        if (marketType == 0) {
            PFTradePresenter presenter = new PFTradePresenter(getActivity().getApplicationContext());
            presenter.commitTrade(data, commitCallback);
        } else if (marketType == 1) {
            //商行
            ICBCTradePresenter presenter = new ICBCTradePresenter(getActivity().getApplicationContext());
            presenter.commitTrade(data, commitCallback, 2);
        } else if (marketType == 2) {
            //平仓 2
            GXTradePresenter presenter = new GXTradePresenter(getActivity().getApplicationContext());
            presenter.commitEntrust(data, commitCallback, 2); // 2为平仓委托
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Counterpart of the registration in onCreateView, so events stop reaching a fragment that
        // has no views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles the result of a PF variety reload and reads the PF cache whatever marketType is. A
     * false flag counts a failure and retries while errorCount is below 3. For example, three
     * false events in a row give counts 1, 2 and 3, so only the first two start a reload. A true
     * flag reparses the cache and refreshes variety.
     */
    public void onEvent(FlagHolder flagHolder) {
        if (!flagHolder.flag) {
            errorCount++;
            if (errorCount < 3) {
                AppInitializer.loadPFVarieties(getActivity().getApplicationContext());
            }
            return;
        }
        final String varietyLists = preferences.getPFGoodsMapData();
        try {
            varietyMap = GsonHolder.get().fromJson(varietyLists, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
            }.getType());
        } catch (Exception e) {
            errorCount++;
            if (errorCount < 3) {
                AppInitializer.loadPFVarieties(getActivity().getApplicationContext());
            }
        }
        // A null map counts as a failure and is replaced by an empty one, so the lookup below does
        // not throw.
        if (varietyMap == null) {
            errorCount++;
            if (errorCount < 3) {
                AppInitializer.loadPFVarieties(getActivity().getApplicationContext());
            }
            varietyMap = new HashMap<>();
        }
        variety = varietyMap.get(quoteId);
    }

    /**
     * Same pattern for the ICBC cache, driven by VisibleFlag.visible. Here a parse failure also
     * resets the map to empty.
     */
    public void onEvent(VisibleFlag flag) {

        if (!flag.visible) {
            errorCount++;
            if (errorCount < 3) {
                AppInitializer.loadICBCVarieties(getActivity().getApplicationContext());
            }
            return;
        }
        final String varietyLists = preferences.getIcbcGoodsMapData();
        try {
            varietyMap = GsonHolder.get().fromJson(varietyLists, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
            }.getType());

        } catch (Exception e) {
            errorCount++;
            varietyMap = new HashMap<>();
            if (errorCount < 3) {
                AppInitializer.loadICBCVarieties(getActivity().getApplicationContext());
            }
        }
        if (varietyMap == null) {
            errorCount++;
            if (errorCount < 3) {
                AppInitializer.loadICBCVarieties(getActivity().getApplicationContext());
            }
            varietyMap = new HashMap<>();
        }
        variety = varietyMap.get(quoteId);
    }

    /**
     * Same pattern for the GX cache, driven by the enabled field. loadGXVarieties gets true, as in
     * loadVarietyCache.
     */
    public void onEvent(org.veltarel.finance.guangxi.state.FlagHolder flag) {

        if (!flag.enabled) {
            errorCount++;
            if (errorCount < 3) {
                AppInitializer.loadGXVarieties(getActivity().getApplicationContext(), true);
            }
            return;
        }
        final String varietyLists = preferences.getGxGoodsMapData();
        try {
            varietyMap = GsonHolder.get().fromJson(varietyLists, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
            }.getType());

        } catch (Exception e) {
            errorCount++;
            varietyMap = new HashMap<>();
            if (errorCount < 3) {
                AppInitializer.loadGXVarieties(getActivity().getApplicationContext(), true);
            }
        }
        if (varietyMap == null) {
            errorCount++;
            if (errorCount < 3) {
                AppInitializer.loadGXVarieties(getActivity().getApplicationContext(), true);
            }
            varietyMap = new HashMap<>();
        }
        // variety stays null when the reparsed map has no entry for quoteId, so the confirm button
        // still does nothing.
        variety = varietyMap.get(quoteId);
    }
}
