/*
 * Hosts the copy-trade ("跟单") screen for one instrument. It reads the open/close flag, direction,
 * follow price and qid from the launch intent. It then waits for the presenter to report funds and
 * positions through the FundsPositionView callbacks, and turns the result into a
 * PFTradeClosePositionModule handed to ICBCTradeFollowPositionFragment. For a close order the
 * module is built from the held position whose qid and direction match. For an open order it is
 * built from the intent values plus the available margin. Activity results and an EventBus event
 * drive a delayed account-status message and decide whether the screen survives its next onResume.
 */
package org.veltarel.finance.icbc.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.icbc.fragments.ICBCTradeFollowPositionFragment;
import org.veltarel.finance.icbc.presenter.ICBCTradePresenter;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMoneyModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.StringIntPair;
import org.veltarel.finance.trade.modules.QuotesModelInfo;

/**
 * 跟单
 */

public class ICBCTradeFollowPositionActivity extends AbstractActivity implements FundsPositionView {
    /**
     * Argument key under which the built position module is put into the fragment's Bundle.
     */
    public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";
    private static final String TAG = "ICBCTrade-follow";
    /**
     * Delays the account-status message after a login result. It holds the activity only weakly.
     */
    private ActivityHandler handler;
    /**
     * Created lazily by showLoading and reused afterwards, so at most one loading dialog exists
     * per activity.
     */
    private AlertDialog loadingDialog13;
    private ICBCTradePresenter fundsPresenter;
    /**
     * Either 1 or -1 after onCreate. It is compared as a string ("1" or "-1") with a position's
     * direct field.
     */
    private int direction;

    private String qid = "";
    /**
     * 1 for an open order, 0 for a close order; it selects the branch in onFundsPositionSuccess
     * and onFundsPositionNoData.
     */
    private int isOpen;

    private String followPrice = "";
    /**
     * Set in onActivityResult and consumed by the next onResume; only a RESULT_OK result keeps the
     * screen open.
     */
    private boolean isChecked = false;
    private boolean isLoggedIn = false;
    /**
     * Lets the very first onResume pass without needing an activity result.
     */
    private boolean isFirst = true;

    /**
     * Every value travels as a String extra and is parsed and normalised in onCreate. The slide
     * transition is applied only when the caller is an Activity.
     */
    public static void openActivity(Context context, String isOpen, String direction, String followPrice, String qid) {
        Intent intent = new Intent(context, ICBCTradeFollowPositionActivity.class);
        intent.putExtra("isOpen", isOpen);
        intent.putExtra("direction", direction);
        intent.putExtra("followPrice", followPrice);
        intent.putExtra("qid", qid);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pf_activity_trade_follow_position);
        // Without an intent none of the extras can be read, so the screen closes before
        // registering anything.
        if (getIntent() == null) {
            finish();
            return;
        }
        // The guard avoids a double registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler = new ActivityHandler(this);

        isFinishToMainActivity = true;
        fundsPresenter = new ICBCTradePresenter(getApplicationContext());
        fundsPresenter.attachView(this);
        // Only a value that parses to 1 means open. For example "1" gives 1, while "0" or "abc"
        // give 0 (close).
        isOpen = NumberFormatter.parseInt(getIntent().getStringExtra("isOpen")) == 1 ? 1 : 0;
        // Any value other than 1 is treated as the opposite direction. For example "2" or "0" both
        // become -1.
        direction = NumberFormatter.parseInt(getIntent().getStringExtra("direction")) == 1 ? 1 : -1;
        // An empty or missing follow price is stored as "" so later copies into the module never
        // carry null.
        followPrice = TextUtils.isEmpty(getIntent().getStringExtra("followPrice")) ? "" : getIntent().getStringExtra("followPrice");
        qid = getIntent().getStringExtra("qid");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.public_trans));
        Logger.logDebug(TAG, "isFirst: " + isFirst);
        Logger.logDebug(TAG, "isCheckedSuccess: " + isChecked);
        Logger.logDebug(TAG, "isLoginSuccess: " + isLoggedIn);
        // onActivityResult runs before onResume when returning from a started activity. So after
        // the first resume the screen stays only if a RESULT_OK result has just arrived. The flag
        // is then cleared, and a later resume with no fresh result finishes the activity.
        if (!isFirst && !isChecked) {
            finish();
        } else {
            isFirst = false;
            isChecked = false;
            if (isLoggedIn) {
                isLoggedIn = false;
            }
        }
    }


    /**
     * The dialog cannot be dismissed by the user; only dismissLoading, called from each funds
     * callback, hides it.
     */
    public void showLoading() {
        if (loadingDialog13 == null) {
            loadingDialog13 = DialogHelper.create2(this).showLoadingDialog();
            loadingDialog13.setCancelable(false);
            loadingDialog13.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog13.isShowing()) {
            loadingDialog13.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every result, so a cancelled or failed child activity makes the following
        // onResume close this screen.
        isChecked = resultCode == Activity.RESULT_OK;
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is treated as a login result. The status message is sent 10 seconds
            // later, and it is cancelled earlier if a StringIntPair event arrives.
            if (requestCode == 1) {
                Logger.logDebug(TAG, "登录成功");
                showLoading();
                this.isLoggedIn = true;
                handler.sendEmptyMessageDelayed(ActivityHandler.MSG_QUERY_CUR_ACCOUNT_STATUS, 10 * 1000);
            }
        }

    }


    /**
     * Applies the same transition pair on exit as openActivity uses on entry.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    private void dismissLoading() {
        if (loadingDialog13 != null && loadingDialog13.isShowing()) {
            loadingDialog13.dismiss();
        }
    }


    @Override
    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo fundsPositionModel, boolean isBack) {
        Logger.logDebug(TAG, "funds position:", "获取商品持仓成功");
        dismissLoading();
        // Missing model, data or info is handled like a network failure, which shows the retry
        // dialog.
        if (fundsPositionModel == null || fundsPositionModel.data == null || fundsPositionModel.data.info == null) {
            onFundsPositionFailed(new VolleyError(getResources().getString(R.string.tr_network_no_net)), false);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new ICBCTradeFollowPositionFragment();
            Bundle bundle = new Bundle();
            PFTradeHomeMoneyModule fundsPositionModule = fundsPositionModel.data.info;
            boolean hasPosition = false;
            // Close order: a fragment is shown only if a held position exists for this qid in this
            // direction.
            if (isOpen == 0) {
                Logger.logDebug(TAG, "当前单子状况为---平仓");
                PFTradeHomePositionModule homePositionModule = null;
                if (fundsPositionModel.data.positions != null && fundsPositionModel.data.positions.size() > 0) {
                    for (PFTradeHomePositionModule model : fundsPositionModel.data.positions) {
                        // The first position matching both qid and direction wins. For example,
                        // qid "A" with direction -1 matches only an entry with direct "-1".
                        if (TextUtils.equals(model.qid, qid) && TextUtils.equals(model.direct, direction + "")) {
                            Logger.logDebug(TAG, "有对应方向的持仓单");
                            homePositionModule = model;
                            hasPosition = true;
                            break;
                        }
                    }
                }
                // With no matching position the no-data path runs with isBack false, which shows
                // the "no position in this direction" dialog.
                if (hasPosition) {
                    bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, buildClosePositionModule(fundsPositionModule, homePositionModule));
                    fragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fl_parent, fragment);
                    fragmentTransaction.commit();
                } else {
                    onFundsPositionNoData(false);
                }

            } else {
                // Open order: no existing position is needed; the module carries the intent values
                // and the available margin only.
                Logger.logDebug(TAG, "当前单子状况为---开仓");
                PFTradeClosePositionModule postionModel = new PFTradeClosePositionModule();
                postionModel.enableBailMoney = fundsPositionModule.enableBailMoney;
                postionModel.qid = qid;
                postionModel.direct = direction + "";
                postionModel.operateType = isOpen;
                postionModel.followPrice = followPrice;
                bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE, postionModel);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_parent, fragment);
                fragmentTransaction.commit();
            }

        }
    }

    /**
     * Copies display fields from the matched position and derives average price, total and
     * available volume through the presenter. If either input is null, an empty module is
     * returned.
     */
    private PFTradeClosePositionModule buildClosePositionModule(PFTradeHomeMoneyModule fundsPositionModel, PFTradeHomePositionModule positionModule) {
        if (fundsPositionModel == null || positionModule == null) {
            return new PFTradeClosePositionModule();
        }
        PFTradeClosePositionModule postionModel = new PFTradeClosePositionModule();
        postionModel.qid = positionModule.qid;
        postionModel.direct = positionModule.direct;
        postionModel.kname = positionModule.kname;
        postionModel.consultFlat = positionModule.consultFlat;
        postionModel.Ratio = positionModule.Ratio;
        postionModel.newPrice = positionModule.newPrice;
        postionModel.followPrice = followPrice;
        postionModel.digits = positionModule.digits;
        // A null or exact "0.00" average price is shown as "--"; any other string, e.g. "0.000",
        // is kept as is.
        if (fundsPresenter.getEvenPrice(positionModule) == null || TextUtils.equals(fundsPresenter.getEvenPrice(positionModule), "0.00")) {
            postionModel.averagePrice = "--";
        } else {
            postionModel.averagePrice = fundsPresenter.getEvenPrice(positionModule);
        }
        postionModel.totalAmount = fundsPresenter.getTotalHold(positionModule);
        postionModel.avaliableAmount = fundsPresenter.getHoldVolume(positionModule);
        postionModel.enableBailMoney = fundsPositionModel.enableBailMoney;
        return postionModel;
    }


    @Override
    public void onFundsPositionFailed(VolleyError error, boolean isBack) {
        Logger.logDebug(TAG, "funds position:", "获取商品持仓失败");
        dismissLoading();
        // "重试" dismisses the dialog, shows the loading dialog again and re-queries funds with
        // isBack false; "我知道了" closes the screen. The dialog cannot be dismissed any other way.
        AlertDialog alertDialog = DialogHelper.create2(this).showConfirmDialog(getResources().getString(R.string.tr_network_no_net), "重试", "我知道了", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                loadingDialog13.show();
                fundsPresenter.queryPersonalCapital(false);
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void onFundsPositionNoData(boolean isBack) {
        Logger.logDebug(TAG, "funds position:", "无持仓数据");
        dismissLoading();
        // For open orders the screen just closes; the settlement toast appears only when isBack is
        // true. For close orders a modal message explains there is no matching position, and
        // closing it finishes the activity.
        if (isOpen != 0) {
            if (isBack) {
                AppUtils.showShortToast(this, "当前为清算状态, 无法进行跟单");
            }
            finish();
        } else {
            AlertDialog alertDialog = DialogHelper.create2(this).showMessageWithListener("无对应方向持仓单，无法进行平仓跟单操作", "我知道了", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        }
    }


    /**
     * Quote callbacks are required by FundsPositionView; this screen takes no action on them.
     */
    @Override
    public void setHttpQuotesResponse(QuotesModelInfo quotesModelInfo, boolean isBack) {

    }

    @Override
    public void setHttpQuotesAync(QuotesModelInfo quotesModelInfo) {

    }

    @Override
    public void setHttpQuotesError() {

    }

    /**
     * Unregistering and detaching the view stop EventBus events and presenter callbacks from
     * reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (fundsPresenter != null) {
            fundsPresenter.detachView();
        }
    }

    /**
     * Receiving this event cancels the pending delayed account-status query.
     */
    public void onEvent(StringIntPair pair) {
        Logger.logDebug(TAG, "GetTdStatuesSuccess");
        if (handler != null) {
            handler.removeMessages(ActivityHandler.MSG_QUERY_CUR_ACCOUNT_STATUS);
        }
    }

    /**
     * Static nested class with a weak reference, so a delayed message still queued does not keep a
     * closed activity alive.
     */
    static class ActivityHandler extends Handler {
        private static final int MSG_QUERY_CUR_ACCOUNT_STATUS = 121;
        WeakReference<ICBCTradeFollowPositionActivity> activityRef;

        ActivityHandler(ICBCTradeFollowPositionActivity activity) {
            activityRef = new WeakReference<ICBCTradeFollowPositionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ICBCTradeFollowPositionActivity activity = activityRef.get();

            // Messages that arrive after the activity is gone or finishing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            Logger.logDebug(TAG, "查询当前状态");
            switch (msg.what) {
                case MSG_QUERY_CUR_ACCOUNT_STATUS:
                    break;
            }
        }
    }


}
