/*
 * Base fragment for opening a long or short position on a commodity: initViews builds the contract
 * parameters and subclasses place the order. It first reads the cached variety list from
 * Preferences and copies the first record, unless selectionLocked is set. It then takes overrides
 * from the fragment arguments and copies the record whose FinanceID matches into the fields. When
 * no cached list exists, it posts PFTradeRefreshEvent and waits for onVarietyInfoLoaded to fill
 * the fields. An order goes through checkOrderInput, then submitOrder's confirmation dialog, then
 * the subclass's onOrderConfirmed.
 */
package org.veltarel.finance.spdb.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.spdb.callback.QuotesView;
import org.veltarel.finance.spdb.event.PFTradeRefreshEvent;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeVarietyModule;
import org.veltarel.finance.spdb.models.PFTradeVarietyModuleInfo;
import org.veltarel.finance.spdb.presenter.QuotesPresenter;
import org.veltarel.finance.trade.widget.PaySuccessDialog;
import org.veltarel.finance.trade.widget.TradePriceLayout;

/**
 * 交易页面fragment的父类
 */

public abstract class PFTradeTransactionFragment extends BaseFragment implements QuotesView {

    /**
     * When selectionLocked is true, initViews keeps the preference or argument financeId instead
     * of the first cached variety, and onVarietyInfoLoaded calls requestOrder. buildRep defaults
     * to true, but any argument bundle overwrites it, and getBoolean yields false when the key is
     * absent.
     */
    protected boolean matchMaking,
            doEmpty, // 是否是开空仓
            selectionLocked,
            buildRep = true;
    public AlertDialog infoDialog;
    AlertDialog tipDialog;
    /**
     * Created lazily on the first showLoading call and reused after that.
     */
    protected AlertDialog loadingDialog;
    protected AlertDialog confirmDialog;
    protected Context appContext;
    protected PFTradeHomePositionModuleInfo positionInfo;
    // 品种信息以及默认选中的品种信息
    protected PFTradeVarietyModuleInfo varietyInfo;

    // 参数
    protected String agreementCode = "";
    /**
     * Defaults that stay in use only until a variety record is copied in by initViews,
     * applyVarietyByCode or onVarietyInfoLoaded.
     */
    protected String agreementNo = "0";
    protected String financeId = "6"; //商品id
    protected String rangePercent = "0";
    protected String agreementNo2 = "";// 保证金比例
    protected double minUnit = 1; //最小变动 step
    protected int digits = 2, // 位数
            ratio, tradeUnit;// 单位 unit
    LinearLayout contentLayout;
    // 交易价格view
    TradePriceLayout priceLayout;
    TextView priceText, marginText,
            feeText,
            totalText,
            availableText;
    ImageView arrowIcon;
    EditText priceInput, // 设置的价格
            countInput;// 输入的数量
    protected int grayColor; // 灰色
    protected String lastPrice = "";
    /**
     * submitting is true while the confirm dialog is open and is cleared by either button;
     * useQuotePrice is passed to buildPriceDesc; userVisible mirrors setUserVisibleHint and gates
     * showLoading.
     */
    protected boolean submitting, useQuotePrice = true, userVisible;
    protected PFTradeFragment tradeFragment;
    protected PaySuccessDialog dialogHelper;
    Preferences preferences;
    /**
     * Set when initViews finds no cached list; cleared only once a loaded list's first record
     * matches financeId.
     */
    private boolean varietyMissing; // 品种信息丢失
    Typeface typeface;

    @Override
    public Presenter createPresenter() {
        return createQuotesPresenter();
    }

    /**
     * The casts to QuotesPresenter in the other methods rely on createPresenter returning this
     * object.
     */
    public QuotesPresenter createQuotesPresenter() {
        return new QuotesPresenter(this.getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {

        appContext = getActivity().getApplicationContext();
        preferences = Preferences.getInstance(appContext);
        typeface = Typeface.createFromAsset(appContext.getAssets(), "koudai_mid_black.ttf");
        dialogHelper = new PaySuccessDialog(getActivity());

        grayColor = appContext.getResources().getColor(R.color.tr_main_color_gray);

        // financeId is taken first from preferences, then from the first cached variety, then from
        // the arguments; each later source overwrites the earlier one.
        financeId = preferences.getGoodsPFListQid();

        // 缓存的品种信息json串
        varietyInfo = GsonHolder.getGson().fromJson(preferences.getPFGoodsListData(),
                PFTradeVarietyModuleInfo.class);

        if (varietyInfo != null && varietyInfo.data != null && varietyInfo.data.size() > 0) {
            if (!selectionLocked) {
                financeId = varietyInfo.data.get(0).FinanceID;
                agreementCode = varietyInfo.data.get(0).AgreementCode;
                agreementNo = varietyInfo.data.get(0).AgreementNo;
                rangePercent = varietyInfo.data.get(0).RangePercent;
                tradeUnit = varietyInfo.data.get(0).Unit;
                agreementNo2 = varietyInfo.data.get(0).CautionMoneyPercent;
                digits = varietyInfo.data.get(0).digits;
                minUnit = varietyInfo.data.get(0).minUnit;
                ratio = varietyInfo.data.get(0).Ratio;
            }
        } else {
            // Asks for a fresh variety list; the reply is expected through onVarietyInfoLoaded
            // while varietyMissing stays true.
            EventBus.getDefault().post(new PFTradeRefreshEvent());
            varietyMissing = true;
        }

        // 传递过来的参数
        Bundle bundle = getArguments();
        // Bundle values replace whatever was chosen above; a missing "qid" key leaves financeId
        // null.
        if (bundle != null) {
            matchMaking = bundle.getBoolean("isMatchMaking");
            doEmpty = bundle.getBoolean("isDoEmpty");//是否开空仓
            buildRep = bundle.getBoolean("isBuildRep");
            financeId = bundle.getString("qid");//品种id
            agreementCode = bundle.getString("name");//名称
        }

        // Copies the matching record over any first-record values, so the argument's variety wins
        // when it exists in the list.
        applyVarietyByCode(financeId);
    }

    /**
     * 根据产品id,填充产品信息
     */
    protected void applyVarietyByCode(String financeId) {
        // Only the first record whose FinanceID equals financeId is copied; with no match, the
        // previous values are kept. For example, with ids "5" and "6" and financeId "6", the
        // second record is copied and the loop returns.
        if (varietyInfo == null || varietyInfo.data.isEmpty()) return;
        for (PFTradeVarietyModule module : varietyInfo.data) {
            if (TextUtils.equals(module.FinanceID, financeId)) {
                rangePercent = module.RangePercent;
                agreementNo = module.AgreementNo;
                agreementCode = module.AgreementCode;
                tradeUnit = module.Unit;
                agreementNo2 = module.CautionMoneyPercent;
                digits = module.digits;
                minUnit = module.minUnit;
                ratio = module.Ratio;
                return;
            }
        }
    }

    /**
     * 品种列表加载回来
     */
    public void onVarietyInfoLoaded(PFTradeVarietyModuleInfo varietyInfo) {
        // The new list always replaces the old one. While the variety is missing, only the list's
        // first entry is considered, and only when its FinanceID equals the current financeId;
        // otherwise varietyMissing stays true for the next load.
        this.varietyInfo = varietyInfo;
        if (varietyMissing) {
            // 如果需要重新填充商品信息
            if (!varietyInfo.data.isEmpty()
                    && TextUtils.equals(financeId, varietyInfo.data.get(0).FinanceID)) {
                agreementCode = varietyInfo.data.get(0).AgreementCode;
                agreementNo = varietyInfo.data.get(0).AgreementNo;
                rangePercent = varietyInfo.data.get(0).RangePercent;
                tradeUnit = varietyInfo.data.get(0).Unit;
                agreementNo2 = varietyInfo.data.get(0).CautionMoneyPercent;
                minUnit = varietyInfo.data.get(0).minUnit;
                digits = varietyInfo.data.get(0).digits;
                ratio = varietyInfo.data.get(0).Ratio;
                if (selectionLocked) {
                    requestOrder(financeId, false, true);
                }
                varietyMissing = false;
            }
        } else {
            // Normal case: refresh the fields from the new list for the current financeId.
            applyVarietyByCode(financeId);
        }
    }

    /**
     * Stores the id only; contract fields change on the next applyVarietyByCode or
     * onVarietyInfoLoaded call.
     */
    public void setFinanceId(String financeId) {
        this.financeId = financeId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    /**
     * The first call only builds the dialog and makes it non-cancellable by outside touch; show()
     * runs only on later calls while the dialog is hidden.
     */
    protected void showLoading(Activity activity) {
        if (!userVisible) return;

        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(activity).build();
            loadingDialog.setCanceledOnTouchOutside(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 检查交易输入有效性
     */
    protected boolean checkOrderInput() {
        // A null quote model means no quote has arrived, so the order is refused. A parsed count
        // of zero or less is also refused.
        if (((QuotesPresenter) presenter).getModel() == null) {
            AppUtils.showShortToast(appContext, getString(R.string.pf_opt_failed));
            return false;
        }

        if (NumberUtils.parseInt(countInput.getText().toString().trim()) <= 0) {
            AppUtils.showShortToast(appContext, getString(R.string.pf_min_count_er));
            return false;
        }
        return true;
    }


    protected void submitOrder() {
        QuotesBean quoteBean = (QuotesBean) ((QuotesPresenter) presenter).getModel();
        if (quoteBean == null) {
            AppUtils.showShortToast(appContext, getString(R.string.pf_opt_failed));
            return;
        }
        try {
            submitting = true;
            // The price text is trimmed before parsing but the count text is not; both go to the
            // presenter with useQuotePrice to build the dialog body.
            String priceDesc = ((QuotesPresenter) presenter)
                    .buildPriceDesc(quoteBean.name,
                            NumberUtils.parseDouble(priceInput.getText().toString().trim()),
                            NumberUtils.parseInt(countInput.getText().toString()), useQuotePrice);
            // doEmpty picks the short-open title, otherwise the long-open title.
            String title = doEmpty ? "空头开仓" : "多头开仓";
            confirmDialog = dialogHelper.show(title, priceDesc,
                    getString(R.string.ensure),
                    getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // onOrderConfirmed runs before submitting is cleared, so the subclass
                            // still sees submitting as true.
                            onOrderConfirmed();
                            submitting = false;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogHelper.dismiss();
                            submitting = false;
                        }
                    });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppUtils.showShortToast(appContext, getString(R.string.pf_opt_failed));
        }
    }


    /**
     * 最大可使用手数
     */
    protected int calculateMaxCount() {
        // Divides the parsed lastPrice by the per-lot margin and truncates. For example, 10000 /
        // 3000 = 3.33 gives 3 lots; a non-positive value gives 0.
        double asset = NumberUtils.parseDouble(lastPrice);
        if (asset <= 0) {
            return 0;
        }
        if (TextUtils.equals(lastPrice, "--"))
            return 0;
        if (presenter != null && priceInput != null) {
            // Per-lot margin from the entered price, ratio and the margin percentage in
            // agreementNo2; the zero check avoids dividing by zero, which would give Infinity and
            // cast to Integer.MAX_VALUE.
            double per = ((QuotesPresenter) presenter).calcMargin(priceInput.getText().toString().trim(), ratio, agreementNo2);
            if (per == 0) {
                return 0;
            }
            return (int) (asset / per);
        }

        return 0;
    }

    /**
     * Called by onVarietyInfoLoaded with (financeId, false, true) once a locked selection gets its
     * variety data.
     */
    public abstract void requestOrder(String financeId, boolean b, boolean multipleRequest);

    // 点击回调
    protected abstract void onOrderConfirmed();

}
