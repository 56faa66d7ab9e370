/*
 * Shows a live room's header: a status label, a battle label that reports taps to a listener, and
 * a flipper that cycles quote cards for the room's kinds. setKindModules stores the kinds and
 * subscribes their ids for push quotes. Pushed beans are merged into the held list in updateQuote,
 * and a message to FragmentHandler redraws the flipper. When no quotes are held, a message instead
 * asks the presenter for an HTTP load, whose result arrives in showQuotes and replaces both the
 * list and its ids. The subscription is dropped in onStop and before a card is opened.
 */
package com.veltarel.live.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.live.R;
import com.veltarel.live.model.KindModule;
import com.veltarel.live.presenter.LiveHeadPresenter;
import com.veltarel.live.subscribe.QuotesSubscribeHelper;
import com.veltarel.live.view.QuotesView;
import com.veltarel.live.widget.ZLViewFlipper;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import cn.feng.skin.manager.loader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.utils.NumberUtils;
import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.util.RequestSigner;

public class LivingHeadFragment extends BaseFragment<LiveHeadPresenter> implements View.OnClickListener,QuotesView {

    //已因无行情而请求过HTTP行情，等待结果
    public boolean emptyNotified = false;
    /**
     * showQuotes rebuilds both from one list, but setKindModules refills quoteIds alone, so
     * updateQuote finds a bean by its id.
     */
    private List<QuotesBean> quotes = new ArrayList<>();
    private ArrayList<String> quoteIds = new ArrayList<>();

    private TextView tvLiveStatus;
    private TextView tvBattleSituation;
    /**
     * Cycles the quote cards; the callbacks set in initFlipper fill each card through
     * bindQuoteItem.
     */
    private ZLViewFlipper<QuotesBean> viewFlipper;
    /**
     * Created only in initQuoteRequest at the end of initViews, so subscribe and unsubscribe calls
     * that pass it must come after that.
     */
    private QuotesRequestBuilder<QuotesBean> quotesManager;
    private Typeface typeface;

    /**
     * Kinds given to setKindModules; message 1003 builds its HTTP request ids from this list, not
     * from quoteIds.
     */
    private ArrayList<KindModule> kindModules = new ArrayList<>();
    //价格小数点位数
    private int decimalPlaces = 3;
    //涨跌额
    private boolean marginAsAmount = true;
    /**
     * Filled by initColors; which of red and green means a rise depends on the user's colour
     * setting.
     */
    private int upColor;
    private int downColor;
    private int grayColor;

    private BattleClickListener battleClickListener;

    /**
     * Created with the fragment, so its messages run on the looper of the thread that built the
     * fragment.
     */
    private FragmentHandler handler = new FragmentHandler(this);

    @Override
    public LiveHeadPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_living_head;
    }

    public LiveHeadPresenter newPresenter() {
        return new LiveHeadPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Order matters: colours come first, bindListeners needs tvBattleSituation from
        // setupViews, and quotesManager only exists once initQuoteRequest has run last.
        initColors();
        setupViews();
        bindListeners();
        loadSettings();
        initQuoteRequest();
    }

    public void initColors() {
        grayColor = getResources().getColor(R.color.tr_main_color_gray);
        // When isColor() is true, rises are red and falls green; otherwise the two colours are
        // swapped.
        if(SettingData.getInstance(getActivity().getApplicationContext()).isColor()) {
            upColor = getResources().getColor(R.color.public_red_color);
            downColor = getResources().getColor(R.color.public_green_color);
        } else {
            downColor = getResources().getColor(R.color.public_red_color);
            upColor = getResources().getColor(R.color.public_green_color);
        }
    }

    private void setupViews(){
        // The font is loaded once here and set on the price and change texts of every card in
        // bindQuoteItem.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "koudai_mid_black.ttf");

        tvLiveStatus = (TextView) rootView.findViewById(R.id.tv_live_status);
        tvBattleSituation = (TextView) rootView.findViewById(R.id.tv_battle_situation);
        Drawable drawableBattle = SkinManager.getInstance().getDrawable(R.drawable.living_icon_battle);
        tvBattleSituation.setCompoundDrawablesWithIntrinsicBounds(drawableBattle, null, null, null);
        viewFlipper = (ZLViewFlipper<QuotesBean>) rootView.findViewById(R.id.vf_live_float);
        initFlipper();
    }

    private void loadSettings() {
        // Replaces the default of 3 price decimals with the user's setting for all later card
        // binding.
        decimalPlaces = SettingData.getInstance(getActivity().getApplicationContext()).getShowPriceType();
        // The router result is unboxed to a boolean: true shows the change as an amount, false as
        // a percentage.
        marginAsAmount = (boolean) Router.getInstance().invokeForResult(301989907, getActivity());
    }

    private void bindListeners(){
        tvBattleSituation.setOnClickListener(this);
    }

    private void initQuoteRequest(){
        quotesManager = QuotesRequestBuilder.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesManager.setInterval(6000);
        quotesManager.setListener(new QuotesListener() {
            @Override
            public void onAsyncQuotesDataChanged(ArrayList arrayList, Object o) {
                // The raw-typed callback object is cast to QuotesBean and merged by updateQuote.
                updateQuote(arrayList, (QuotesBean) o);
            }

            @Override
            public void onHttpQuotesRequest(ArrayList ids) {
                if(handler != null) {
                    // The HTTP fallback is posted to the handler so it runs on the handler's
                    // looper rather than inside this callback.
                    handler.sendEmptyMessage(1003);
                }
            }
        });
    }

    private void initFlipper() {
        viewFlipper.setFlipInterval(5000);
        viewFlipper.setRes(R.layout.living_content_view_float_kind);
        viewFlipper.refreshViews();
        viewFlipper.setChangeStateListner(new ZLViewFlipper.ChangeStateListener<QuotesBean>() {
            @Override
            public void onItemShown(View itemView, QuotesBean bean) {
                bindQuoteItem(itemView, bean);
            }



            @Override
            public void onViewsReady(ArrayList<View> views, ArrayList<QuotesBean> quoteBeans) {
                // Binds each prepared card to the bean at the same index, so quoteBeans must hold
                // at least as many items as views.
                int count = views.size();
                for(int i = 0; i < count; i++) {
                    bindQuoteItem(views.get(i), quoteBeans.get(i));
                }
            }



            @Override
            public void onClick(QuotesBean bean, int position) {
                if(bean == null) {
                    return;
                }
                // A null bean does nothing; otherwise push updates stop before routing away with
                // the tapped bean, the whole list and its position.
                QuotesSubscribeHelper.unsubscribeQuotes(getActivity(),quotesManager);
                Router.getInstance().invoke(301989906, getActivity(),bean,quotes,position);


            }
        });
    }

    public void bindQuoteItem(View itemView, QuotesBean bean){
        if(itemView == null || bean == null) {
            // A missing card or bean is only recorded as an analytics event and the card is left
            // unchanged.
            MobclickAgent.onEvent(getActivity().getApplicationContext(), "LivingContentFragment QuoteBean is null");
            return;
        }
        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        tvPrice.setTypeface(typeface);
        TextView tvMargin = (TextView) itemView.findViewById(R.id.tv_margin);
        tvMargin.setTypeface(typeface);
        TextView tvKind = (TextView) itemView.findViewById(R.id.tv_kind_name);
        tvKind.setText(bean.name);

        // Values are shown when the router returns true for the bean's id or the formatted price
        // is non-zero; otherwise a gray placeholder is shown.
        boolean isFiveRecharge = (boolean) Router.getInstance().invokeForResult(637534209,bean.id);
        double price = SettingData.getPriceDouble(bean,decimalPlaces);
        if(isFiveRecharge || price != 0){
            tvPrice.setText(SettingData.getPriceString(bean,decimalPlaces));
            // Strips the percent sign so the number can be formatted and the sign re-added, e.g.
            // mp "1.25%" is formatted from "1.25" and, for a rise, shown as "+" plus the result
            // plus "%".
            String hasPercent = bean.mp.replace("%", "");
            // The sign of the change picks the colour: 0.35 gets a "+" prefix and upColor, -0.35
            // gets no prefix (the minus must come from marginString or mp) and downColor, and 0
            // gets gray zeros.
            if (bean.getMarginDouble() > 0) {
                if(marginAsAmount) {
                    tvMargin.setText("+" + bean.marginString);
                } else {
                    tvMargin.setText("+" + NumberUtils.format(hasPercent) + "%");
                }
                tvPrice.setTextColor(upColor);
                tvMargin.setTextColor(upColor);
            }else if (bean.getMarginDouble()< 0) {
                if(marginAsAmount) {
                    tvMargin.setText(bean.marginString);
                } else {
                    tvMargin.setText(NumberUtils.format(hasPercent) + "%");
                }
                tvPrice.setTextColor(downColor);
                tvMargin.setTextColor(downColor);
            }else{
                tvMargin.setText(marginAsAmount ? "0.00" : "0.00%");
                tvPrice.setTextColor(grayColor);
                tvMargin.setTextColor(grayColor);
            }
        } else {
            // No price: dashes and a zero change, both gray, in the same amount or percent form as
            // above.
            tvPrice.setText("--");
            if (marginAsAmount) {
                tvMargin.setText("0.00");
            } else {
                tvMargin.setText("0.00%");
            }
            tvPrice.setTextColor(grayColor);
            tvMargin.setTextColor(grayColor);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the battle label uses this listener; with no BattleClickListener set the tap is
        // ignored.
        if(id == R.id.tv_battle_situation) {
            if(battleClickListener != null) {
                battleClickListener.onBattleClick();
            }
        }
    }

    /**
     * Each of the three status methods does nothing until setupViews has found tvLiveStatus.
     */
    public void showNotStarted(){
        if(tvLiveStatus!=null){
            Drawable drawableStart = SkinManager.getInstance().getDrawable(R.drawable.living_content_status_pause);
            tvLiveStatus.setText("未开始");
            tvLiveStatus.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);
            tvLiveStatus.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }
    }

    public void showLiving(){
        if(tvLiveStatus!=null){
            Drawable drawableStart = SkinManager.getInstance().getDrawable(R.drawable.living_content_status);
            tvLiveStatus.setText("直播中");
            tvLiveStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.public_tab_inpage_sliding_press_color));
            tvLiveStatus.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);
        }
    }

    public void showFinished() {
        if(tvLiveStatus!=null){
            tvLiveStatus.setText("已完结");
            tvLiveStatus.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            // Clears the icon that the other two states set.
            tvLiveStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setBattleClickListener(BattleClickListener battleClickListener) {
        this.battleClickListener = battleClickListener;
    }

    public void setKindModules(ArrayList<KindModule> kindModules) {
        // A null list leaves the previous kinds and subscription as they were.
        if(kindModules != null) {
            this.kindModules = kindModules;
            JSONArray jsonArray = new JSONArray();
            for(KindModule module : kindModules) {
                jsonArray.put(module.id);
            }
            // The ids go through a JSON array and RequestSigner.toStringList before being
            // subscribed; quoteIds is replaced here, not merged.
            quoteIds = RequestSigner.toStringList(jsonArray);
            QuotesSubscribeHelper.subscribeQuotes(getActivity(), quotesManager, quoteIds);
        }
    }


    /**
     * 更新推送品种行情
     */
    private void updateQuote(ArrayList<String> arrayList, QuotesBean bean){
        // A push for a held id updates the matching bean in place and redraws; a push while
        // nothing is held triggers one HTTP load, and emptyNotified blocks repeats until
        // showQuotes or refreshQuotes clears it.
        if(quoteIds.contains(bean.id) && !quotes.isEmpty()) {
            // Finds the bean by id, as quotes and quoteIds may differ in order.
            for (QuotesBean oldBean : quotes) {
                if (bean.id.equals(oldBean.id)) {
                    oldBean.cloneBean(bean);
                    break;
                }
            }
            // The redraw is posted even when no held bean matched the id.
            handler.sendEmptyMessage(1722);
        } else {
            if(quotes.isEmpty() && !emptyNotified) {
                handler.sendEmptyMessage(1003);
                emptyNotified = true;
            }
        }
    }


    @Override
    public void showQuotes(List<QuotesBean> beanList) {
        // The flag is cleared before the activity check, so a later empty push can request again
        // even when this result is dropped.
        if (emptyNotified) {
            emptyNotified = false;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Filled in place, so the list object the handler redraws from stays the same; quoteIds is
        // then rebuilt in the same order.
        quotes.clear();
        quotes.addAll(beanList);

        List<String> ids = new ArrayList<>();
        for (QuotesBean bean : quotes) {
            ids.add(bean.id);
        }
        quoteIds.clear();
        quoteIds.addAll(ids);

        viewFlipper.setData((ArrayList)quotes);
    }

    @Override
    public void refreshQuotes() {
        if (emptyNotified) {
            emptyNotified = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // In this class only setKindModules subscribes, so push quotes resume only when it is
        // called again.
        QuotesSubscribeHelper.unsubscribeQuotes(getActivity(), quotesManager);
    }

    @Override
    public void onDestroy() {
        // Drops queued 1722 and 1003 messages so none reach the flipper or presenter after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    //================Handler
    static class FragmentHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a finished fragment alive; a message is
         * ignored once the fragment is collected.
         */
        WeakReference<LivingHeadFragment> fragmentRef;

        FragmentHandler(LivingHeadFragment element){
            this.fragmentRef = new WeakReference<>(element);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LivingHeadFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                //推送行情已更新，刷新列表
                case 1722:
                    // Hands over the same list again so the flipper redraws with the beans
                    // updateQuote changed in place.
                    fragment.viewFlipper.setData((ArrayList) fragment.quotes);
                    break;
                //通过HTTP请求品种行情
                case 1003:
                    // Built from kindModules; with no kinds set the presenter receives "[]".
                    JSONArray jsonArray = new JSONArray();
                    for(KindModule module : fragment.kindModules) {
                        jsonArray.put(module.id);
                    }
                    fragment.presenter.loadHeadQuotes(jsonArray.toString());
                    break;
            }
        }
    }




    /**
     * 定义接口，监听Battle点击事件
     */
    public interface BattleClickListener {
        void onBattleClick();
    }

}
