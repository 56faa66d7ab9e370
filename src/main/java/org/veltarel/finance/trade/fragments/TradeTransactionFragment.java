/*
 * Abstract base class for the screens that enter an order for one product. initViews reads the
 * trade-direction flags, qid and name from the arguments, and it reads display settings and a
 * cached goods list, stored as JSON, from Preferences and SettingData. The view fields are not
 * assigned in this class, but validateInput and showConfirmDialog read them. validateInput checks
 * the presenter's model, the price, the quantity against the available amount, and the price
 * range. showConfirmDialog then builds an order summary and calls submitOrder when the user
 * confirms. Subclasses provide loadData, submitOrder and releaseResources; releaseResources runs
 * before the view is destroyed.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.activities.TradeTransactionActivity;
import org.veltarel.finance.trade.activities.TransferActivity;
import org.veltarel.finance.trade.event.TradeEmptyModel;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.presenter.TradeOrderPresenter;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TradeGoodsListModule;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.trade.views.TradeTransactionView;
import org.veltarel.finance.trade.widget.PaySuccessDialog;
import org.veltarel.finance.trade.widget.TradePriceLayout;
import org.veltarel.finance.util.RequestSigner;

/**
 * 交易界面父类
 */

public abstract class TradeTransactionFragment extends BaseFragment<TradeOrderPresenter> implements TradeTransactionView {

    //商品数据
    QuotesBean quotes;

    protected String qid = "";

    /**
     * Number of decimal places for prices; it starts at 2 and is not changed in this class.
     */
    protected int scale = 2;

    //商品名称
    protected String name = "";

    TradePriceLayout priceLayout;

    EditText priceInput;

    EditText countInput;

    TextView nameView;

    LinearLayout priceContainer;

    TextView rangeText;

    TextView marketPriceText;

    TextView hintText;

    TextView totalText;

    ImageView arrowIcon;

    TextView bidText;

    TextView askText;

    AlertDialog dialog;

    Preferences preferences;
    Typeface typeface;

    int riseColor, fallColor, grayColor;
    int riseBackground, fallBackground, grayBackground;

    public boolean autoRefresh = true;

    /**
     * Price display type taken from SettingData in initViews, replacing the default of 3.
     */
    int decimalDigits = 3;

    /**
     * Taken from preferences.isShowMargin() in initViews.
     */
    boolean isQuickOrder = true;

    //是否匹配
    protected boolean isMatchMaking;

    protected Context context;

    protected boolean isDoEmpty;

    //是否市价
    protected boolean isMarketPrice = true;

    public boolean isSelected;

    //是否买入
    protected boolean isBuildRep = true;

    protected boolean isChecked;

    protected TradeGoodsListModule goodsList;

    public void setGoodsList(TradeGoodsListModule goodsList) {
        this.goodsList = goodsList;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    //fragment 是否对用户可见
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
    }


    protected TradeTransactionActivity.RefreshListener listener;

    public void setListener(TradeTransactionActivity.RefreshListener listener) {
        this.listener = listener;
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public TradeOrderPresenter createPresenter() {
        return new TradeOrderPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The application context, not the activity, is stored, so later resource and toast calls
        // do not keep a reference to the activity.
        context = getActivity().getApplicationContext();
        preferences = Preferences.getInstance(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
        isQuickOrder = preferences.isShowMargin();
        decimalDigits = SettingData.getInstance(context).getShowPriceType();

        grayColor = context.getResources().getColor(R.color.tr_main_color_gray);
        // The background fields hold drawable resource ids, while the colour fields hold resolved
        // colour values.
        grayBackground = R.drawable.public_button_bg_gray;
        initColors(context);
        goodsList = GsonHolder.getGson().fromJson(preferences.getGoodsListData(), TradeGoodsListModule.class);

        dialogBuilder = new PaySuccessDialog(getActivity());
        Bundle bundle = getArguments();
        // getBoolean returns false for a missing key and getString returns null. So when a bundle
        // is present without "qid" or "name", those fields become null instead of the "" default.
        if (bundle != null) {
            isMatchMaking = bundle.getBoolean("isMatchMaking");
            isDoEmpty = bundle.getBoolean("isDoEmpty");
            isBuildRep = bundle.getBoolean("isBuildRep");
            qid = bundle.getString("qid");
            name = bundle.getString("name");
        }
    }


    @Override
    public void onDestroyView() {
        // Resources are released before super.onDestroyView, so subclasses can still reach their
        // views while cleaning up.
        releaseResources();
        super.onDestroyView();
    }

    /**
     * 子类实现资源释放
     */
    public abstract void releaseResources();

    public abstract void loadData(String qid);

    protected void showLoadingDialog(Activity activity) {
        // If the fragment is not visible to the user, no dialog is created or shown.
        if (!userVisible) return;
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(activity).createLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private AlertDialog loadingDialog;

    protected AlertDialog orderDialog;
    private AlertDialog transferDialog;

    protected PaySuccessDialog dialogBuilder;

    /**
     * 表单验证
     */
    protected boolean validateInput() {
        // Without the presenter's model there are no available quantities to check against, so
        // validation fails with a generic toast.
        TradeTransactionModel data = presenter.getModel();
        if (data == null) {
            AppUtils.showShortToast(context, getString(R.string.tr_opt_failed));
            return false;
        }
        try {
            //价格
            double price;
            // At market price, the displayed market price must parse to a positive number. A limit
            // price is only checked against the range at the end.
            if (isMarketPrice) {
                price = NumberUtils.toDouble(marketPriceText.getText().toString().trim());
                if (price <= 0) {
                    AppUtils.showShortToast(context, getString(R.string.tr_price_err));
                    return false;
                }
            } else {
                price = NumberUtils.toDouble(priceInput.getText().toString().trim());
            }
            String money_total = countInput.getText().toString().trim();
            // Buy orders are limited by bqty and all other orders by sqty. For example, with bqty
            // 3 and a count of "5", 5 > 3, so the transfer dialog opens and validation fails.
            int available = isBuildRep ? data.bqty : data.sqty;
            if (NumberUtils.toInt(money_total) > available) {
                this.transferDialog = DialogHelper.create2(getActivity()).showTwoButtonDialog(getString(R.string.confirm_title), getString(R.string.tr_money_not_enough), getString(R.string.tr_transfer), getString(R.string.cancel), new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View Button, AlertDialog dialog) {

                        TradeExchangeModel exchangeModel = TradeData.getInstance(getActivity().getApplicationContext()).getCurrentExchangeAccount();
                        // For an account with this sign_way value and sign_status 0, a
                        // TradeEmptyModel event is posted instead of opening TransferActivity. In
                        // both cases the dialog is then dismissed.
                        if (TextUtils.equals("yibao",exchangeModel.sign_way) && exchangeModel.sign_status==0){
                            EventBus.getDefault().post(new TradeEmptyModel());
                            transferDialog.dismiss();

                        }else {
                            startActivity(new Intent(getActivity(), TransferActivity.class));
                            transferDialog.dismiss();
                        }
                    }
                }, null);
                return false;
            }
            //数量必填
            else if (NumberUtils.toInt(money_total) <= 0) {
                AppUtils.showShortToast(context, getString(R.string.tr_min_count_er));
                return false;
            }
            //价格范围有效性验证
            if (!isMarketPrice) {
                // rangeText is expected to read "min-max" and both ends are inclusive. For
                // example, "10.50-12.00" accepts 11 and 12.00 but rejects 12.01.
                String[] range = rangeText.getText().toString().split("-");
                double priceMin = NumberUtils.toDouble(range[0]);
                double priceMax = NumberUtils.toDouble(range[1]);
                if (price >= priceMin && price <= priceMax) {
                    //价格有效
                    return true;
                } else {
                    AppUtils.showShortToast(context, getString(R.string.tr_price_outof_range, rangeText.getText().toString()));
                    return false;
                }
            } else {
                return true;
            }
        } catch (NumberFormatException ex) {
            AppUtils.showShortToast(context, getString(R.string.tr_opt_failed));
            ex.printStackTrace();
            return false;

        }
    }

    /**
     * 下单二次确认对话框
     */
    protected void showConfirmDialog() {
        TradeTransactionModel data = presenter.getModel();
        if (data == null) {
            AppUtils.showShortToast(context, getString(R.string.tr_opt_failed));
            return;
        }
        try {
            StringBuilder details = new StringBuilder();
            details.append("商品：");
            details.append(data.name);
            details.append("\n");
            details.append("委托价格：");
            double price;
            // At market price the summary labels both the price and the amount as subject to the
            // executed market price.
            if (isMarketPrice) {
                details.append(marketPriceText.getText().toString().trim()).append(" (以成交市价为准)");
                price = NumberUtils.toDouble(marketPriceText.getText().toString().trim());
            } else {
                details.append(priceInput.getText().toString().trim());
                price = NumberUtils.toDouble(priceInput.getText().toString().trim());
            }
            //计算实时金额
            String money;
            double Counts = NumberUtils.toDouble(countInput.getText().toString().trim());
            // amount = count × price. For example, a count of 2 at 1.5 gives "3.0".
            money = String.valueOf(NumberUtils.multiply(Counts, price));
            //参考手续费
            double feeReverence = NumberUtils.multiply(NumberUtils.toDouble(money), feeRate);

            if (feeReverence < 0.01) {
                feeReverence = 0.01;
            }
            String fee = RequestSigner.formatDecimal(feeReverence, 2, false);
            details.append("\n");
            details.append("委托数量：");
            details.append(countInput.getText().toString());
            details.append("\n");
            details.append("金额：");
            details.append(money);
            if (isMarketPrice) {
                details.append(" (以成交市价为准)");
            }
            details.append("\n").append("参考手续费：").append(fee);

            String butTitle;
            // Outside matchmaking, the title combines direction and open/close: normal orders give
            // buy-open or sell-close, and orders with isDoEmpty set give sell-open or buy-close,
            // depending on isBuildRep. In matchmaking only buy or sell is shown.
            if (!isMatchMaking) {
                if (!this.isDoEmpty) {
                    butTitle = isBuildRep ? "买入开仓" : "卖出平仓";
                } else {
                    butTitle = isBuildRep ? "卖出开仓" : "买入平仓";
                }
            } else {
                if (!this.isDoEmpty) {
                    butTitle = "买入";
                } else {
                    butTitle = "卖出";
                }
            }
            // The dialog is kept in orderDialog, and submitOrder runs only from its confirm
            // button.
            this.orderDialog = dialogBuilder.show(butTitle, details.toString(), getString(R.string.ensure), getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitOrder();
                }
            }, null);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            AppUtils.showShortToast(context, getString(R.string.tr_opt_failed));
        }
    }

    /**
     * 委托
     */
    protected abstract void submitOrder();


    /**
     * Rate used in showConfirmDialog. It is not assigned in this class, so it stays 0.0 unless a
     * subclass sets it, and the fee then shows the 0.01 floor.
     */
    protected double feeRate;

    public void initColors(Context context) {
        // The setting is read through the field context, while colours are read through the
        // parameter. When isColor is true, rises are red and falls are green; otherwise both the
        // colours and the backgrounds are swapped.
        if (SettingData.getInstance(this.context).isColor()) {
            riseColor = context.getResources().getColor(R.color.public_red_color);
            riseBackground = R.drawable.public_corner_bg_red;
            fallBackground = R.drawable.public_corner_bg_green;
            fallColor = context.getResources().getColor(R.color.public_green_color);
        } else {
            fallColor = context.getResources().getColor(R.color.public_red_color);
            riseColor = context.getResources().getColor(R.color.public_green_color);
            fallBackground = R.drawable.public_corner_bg_red;
            riseBackground = R.drawable.public_corner_bg_green;
        }
    }
}
