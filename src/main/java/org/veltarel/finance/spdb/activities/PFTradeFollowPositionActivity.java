/*
 * Prepares a follow order for one quote. It reads the operate type, direction, follow price and
 * qid from string extras, checks trade access through AccountBindHelper, then asks
 * PFTradePresenter for funds and positions. On success it hosts PFTradeFollowPositionFragment with
 * a PFTradeClosePositionModule built from that result. Presenter results come back through the
 * FundsPositionView callbacks, and failures or empty results end in a dialog, a toast or finish().
 * The flags isFirst, isCheckedSuccess and isLoginSuccess are set in onActivityResult and read in
 * onResume; they decide whether a resume re-checks access, waits for a StringIntPair event, or
 * closes the screen, and a delayed handler message re-runs the check if that event does not come
 * within ten seconds.
 */
package org.veltarel.finance.spdb.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.spdb.callback.FundsPositionView;
import org.veltarel.finance.spdb.fragments.PFTradeFollowPositionFragment;
import org.veltarel.finance.spdb.models.PFTradeClosePositionModule;
import org.veltarel.finance.spdb.models.PFTradeHomeMineModuleInfo;
import org.veltarel.finance.spdb.models.PFTradeHomeMoneyModule;
import org.veltarel.finance.spdb.models.PFTradeHomePositionModule;
import org.veltarel.finance.spdb.models.StringIntPair;
import org.veltarel.finance.spdb.presenter.PFTradePresenter;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.AccountBindHelper;

public class PFTradeFollowPositionActivity extends AbstractActivity implements FundsPositionView {
    /**
     * Bundle key under which the built PFTradeClosePositionModule is passed to
     * PFTradeFollowPositionFragment as its arguments.
     */
    public static final String EXTRA_CLOSE_POSITION_MODULE = "close_position_module";
    private PFTradePresenter tradePresenter;

    /**
     * Created once by showLoading and reused afterwards; it is non-cancelable, so the user cannot
     * dismiss it while a position load is running.
     */
    private AlertDialog loadingDialog15;

    private FollowPositionHandler handler;

    /**
     * 1 for an opening follow and 0 for a closing one, which needs an existing position; set only
     * from the "isOpen" extra in onCreate.
     */
    private int operateType;

    /**
     * Either 1 or -1; its string form is matched against each position's direct field and copied
     * into the module's direct.
     */
    private int direction;

    /**
     * Quote id from the extras; picks the position to close and is copied into the module.
     */
    private String qid = "";

    private String followPrice = "";

    /**
     * Set in onActivityResult when the result is RESULT_OK and consumed by the next onResume; if
     * it is false on any resume after the first, the screen finishes.
     */
    private boolean isCheckedSuccess = false;
    /**
     * Set after a login result with request code 1; tells the next onResume to skip its own access
     * check, because the StringIntPair event or message 121 will run it instead.
     */
    private boolean isLoginSuccess = false;
    /**
     * True only until the first onResume, which therefore always runs the access check.
     */
    private boolean isFirst = true;


    /**
     * All values are passed as strings and normalised in onCreate, so anything other than "1" for
     * operateType or direction falls back to close and to -1 respectively.
     */
    public static void openActivity(Context outContext, String operateType, String direction,
                                    String followPrice, String qid) {
        Intent intent = new Intent(outContext, PFTradeFollowPositionActivity.class);
        intent.putExtra("isOpen", operateType);
        intent.putExtra("direction", direction);
        intent.putExtra("followPrice", followPrice);
        intent.putExtra("qid", qid);
        outContext.startActivity(intent);
        if (outContext instanceof Activity) {
            ((Activity) outContext).overridePendingTransition(R.anim.cricle_comment_ppw,
                    R.anim.cricle_comment_close_ppw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pf_activity_trade_follow_position);
        if (getIntent() == null) {
            finish();
            return;
        }
        // The isRegistered check avoids EventBus rejecting a second registration of the same
        // subscriber; registration is what lets onEvent receive StringIntPair posts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The handler holds only a weak reference, so a pending delayed message does not keep the
        // activity alive.
        handler = new FollowPositionHandler(this);
        isFinishToMainActivity = true;


        tradePresenter = new PFTradePresenter(getApplicationContext());
        tradePresenter.attachView(this);

        // Example: any value that NumberFormatter.parseInt does not read as 1, such as "0" or "2",
        // becomes 0 here; direction likewise maps 1 to 1 and every other value to -1.
        operateType = NumberFormatter.parseInt(getIntent().getStringExtra("isOpen")) == 1 ? 1 : 0;
        direction = NumberFormatter.parseInt(getIntent().getStringExtra("direction")) == 1 ? 1 : -1;
        followPrice = TextUtils.isEmpty(getIntent().getStringExtra("followPrice")) ? "" :
                getIntent().getStringExtra("followPrice");

        qid = getIntent().getStringExtra("qid");

    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.public_trans));

        Logger.logDebug("PFTrade-follow", "isFirst: " + isFirst);
        Logger.logDebug("PFTrade-follow", "isCheckedSuccess: " + isCheckedSuccess);
        Logger.logDebug("PFTrade-follow", "isLoginSuccess: " + isLoginSuccess);

        // Trace: the first resume runs checkLoginStatus. After a login result with RESULT_OK,
        // onActivityResult sets both flags before this runs, so this branch is taken and only
        // isLoginSuccess is cleared, leaving the check to onEvent or message 121. Any other
        // resume, such as after a cancelled login or a return from the background, finishes the
        // screen.
        if (isFirst || isCheckedSuccess) {
            isFirst = false;
            isCheckedSuccess = false;

            if (!isLoginSuccess) {
                checkLoginStatus();
            } else {
                isLoginSuccess = false;
            }

        } else {
            //isCheckedSuccess == false : 用户从 checkin 返回后页面   用户取消了登录
            finish();
        }
    }

    /**
     * Asks AccountBindHelper about trade access for channel type index 1 with the saved channel
     * token. In the callback only onAccessDenied acts: it starts a non-refresh funds position load
     * and shows the loading dialog, while onAccessGranted does nothing here.
     */
    private void checkLoginStatus() {
        AccountBindHelper.checkTradeAccess(this, AccountBindHelper.channelTypes[1], 1,
                AccountBindHelper.getSavedChannelToken(getApplicationContext())
                , new AccountBindHelper.TradeActionCallback() {
                    @Override
                    public void onAccessGranted() {
                    }

                    @Override
                    public void onAccessDenied() {
                        tradePresenter.loadFundsPosition(false);
                        showLoading();
                    }
                });
    }

    /**
     * Repeated calls neither create a second dialog nor show the same one twice.
     */
    public void showLoading() {
        if (loadingDialog15 == null) {
            loadingDialog15 = DialogHelper.create2(this).showLoadingDialog();
            loadingDialog15.setCancelable(false);
            loadingDialog15.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog15.isShowing()) {
            loadingDialog15.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result leaves isCheckedSuccess false, so the following onResume closes the
        // screen.
        isCheckedSuccess = resultCode == Activity.RESULT_OK;

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Logger.logDebug("PFTrade-follow", "登录成功");
                    showLoading();
                    isLoginSuccess = true;

                    // re-check the trade status if no status event arrives in time
                    handler.sendEmptyMessageDelayed(121, 10000L);
                    break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void dismissLoading() {
        if (loadingDialog15 != null && loadingDialog15.isShowing()) {
            loadingDialog15.dismiss();
        }
    }

    @Override
    public void onFundsPositionSuccess(PFTradeHomeMineModuleInfo moduleInfo, boolean isClickReflash) {
        Logger.logDebug("PFTrade-follow", "funds position:", "获取商品持仓成功");

        dismissLoading();

        if (moduleInfo != null && moduleInfo.data != null && moduleInfo.data.info != null) {
            FragmentManager manager = getSupportFragmentManager();

            FragmentTransaction transaction = manager.beginTransaction();

            Fragment fragment = new PFTradeFollowPositionFragment();

            Bundle bundle = new Bundle();

            PFTradeHomeMoneyModule homeMoneyModule = moduleInfo.data.info;


            // Closing needs a position whose qid equals this qid and whose direct equals the
            // direction as text, and the first match wins. Example: with direction -1, only a
            // position with direct "-1" matches, so a "1" position with the same qid is skipped.
            if (operateType == 0) {
                //平仓 需要有持仓单
                Logger.logDebug("PFTrade-follow", "当前单子状况为---平仓");
                PFTradeHomePositionModule positionModule =null;
                boolean hasPositionOrder=false;
                if (moduleInfo.data.positions != null && moduleInfo.data.positions.size() > 0) {
                    for (PFTradeHomePositionModule item : moduleInfo.data.positions) {
                        if(TextUtils.equals(item.qid,qid) &&TextUtils.equals(item.direct,""+direction)){
                            hasPositionOrder=true;
                            positionModule =item;
                            Logger.logDebug("PFTrade-follow", "有对应方向的持仓单");
                            break;
                        }
                    }

                }

                if(hasPositionOrder){
                    //如果有定单走下面的逻辑
                    bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE,
                            buildClosePositionModule(homeMoneyModule,positionModule));
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.fl_parent, fragment);
                    transaction.commit();
                }else {
                    // No match is reported as no data with isClickReflash false; for closing, that
                    // shows the blocking notice and then finishes.
                    onFundsPositionNoData(false);
                }

            } else {
                Logger.logDebug("PFTrade-follow", "当前单子状况为---开仓");
                // Opening needs no position: the module carries only the available margin, qid,
                // direction, operate type and follow price.
                PFTradeClosePositionModule modul = new PFTradeClosePositionModule();
                modul.enableBailMoney = homeMoneyModule.enableBailMoney;
                modul.qid=qid;
                modul.direct=""+direction;
                modul.operateType = operateType;
                modul.followPrice = followPrice;
                bundle.putParcelable(EXTRA_CLOSE_POSITION_MODULE,modul);
                fragment.setArguments(bundle);
                transaction.replace(R.id.fl_parent, fragment);
                transaction.commit();
            }
        } else {
            // A missing info block goes through the failure path, whose dialog offers a retry.
            onFundsPositionFailed(new VolleyError(getResources().getString(R.string.tr_network_no_net)), false);
        }
    }

    /**
     * Copies display fields from the position and margin from the funds, while followPrice comes
     * from the extras rather than the position. If either argument is null, an empty module is
     * returned.
     */
    private PFTradeClosePositionModule buildClosePositionModule(PFTradeHomeMoneyModule moneyModule,
                                                                PFTradeHomePositionModule positionModule) {
        if (moneyModule == null || positionModule == null) {
            return new PFTradeClosePositionModule();
        }

        PFTradeClosePositionModule pModule = new PFTradeClosePositionModule();
        pModule.qid = positionModule.qid;
        pModule.direct = positionModule.direct;
        pModule.kname = positionModule.kname;
        pModule.consultFlat = positionModule.consultFlat;
        pModule.Ratio = positionModule.Ratio;
        //最新价使用交易持仓的
        pModule.newPrice = positionModule.newPrice;
        pModule.followPrice = followPrice;
        pModule.digits = positionModule.digits;

        // An average price that is null or parses to zero is shown as "--" instead of a number.
        if (tradePresenter.getEvenPrice(positionModule) != null && NumberUtils.parseDouble(tradePresenter.getEvenPrice(positionModule)) != 0) {
            pModule.averagePrice = tradePresenter.getEvenPrice(positionModule);
        } else {
            pModule.averagePrice = "--";
        }

        // Total comes from the presenter's position volume and available from its hold volume.
        pModule.totalAmount = tradePresenter.getPositionVolume(positionModule);
        pModule.avaliableAmount = tradePresenter.getHoldVolume(positionModule);
        pModule.enableBailMoney = moneyModule.enableBailMoney;
        return pModule;
    }


    @Override
    public void onFundsPositionFailed(VolleyError error, boolean isClickReflash) {
        Logger.logDebug("PFTrade-follow", "funds position:", "获取商品持仓失败");
        dismissLoading();

        AlertDialog alertDialog;

        alertDialog = DialogHelper.create2(this).showConfirmDialog(getResources().getString(R.string.tr_network_no_net), "重试", "我知道了",
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        dialog.dismiss();
                        loadingDialog15.show();
                        tradePresenter.loadFundsPosition(false);
                    }
                },

                new DialogHelper.DialogClickListener() {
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
    public void onFundsPositionNoData(boolean isClickReflash) {
        Logger.logDebug("PFTrade-follow", "funds position:", "无持仓数据");

        dismissLoading();
        if(operateType==0){
            final AlertDialog alertDialog = DialogHelper.create2(this).showMessageWithListener("无对应方向持仓单，无法进行平仓跟单操作", "我知道了", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }else {
            if(isClickReflash){
                AppUtils.showShortToast(this,"当前为清算状态, 无法进行跟单");
            }
            finish();
        }
    }

    @Override
    public void setHttpQuotesError() {

    }

    @Override
    public void setHttpQuotesResponse(QuotesModelInfo quotesModelInfo, boolean isSuccess) {

    }

    @Override
    public void setHttpQuotesAync(QuotesModelInfo quotesModelInfo) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (tradePresenter != null) {
            tradePresenter.detachView();
        }
    }

    /**
     * EventBus delivers StringIntPair posts here by its onEvent naming rule. The pending timeout
     * message 121 is cancelled first, so the access check runs once for this event rather than
     * again ten seconds later.
     */
    public void onEvent(StringIntPair stringIntPair) {
        Logger.logDebug("PFTrade-follow", "GetTdStatuesSuccess");

        if(handler != null){
            handler.removeMessages(121);
        }

        checkLoginStatus();
    }

    /**
     * Runs the delayed access re-check. Because of the weak reference and the isFinishing test, a
     * message that fires after the screen has closed does nothing.
     */
    static class FollowPositionHandler extends Handler{
        WeakReference<PFTradeFollowPositionActivity> activityRef;

        FollowPositionHandler(PFTradeFollowPositionActivity activity){
            activityRef=new WeakReference<PFTradeFollowPositionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PFTradeFollowPositionActivity activity=activityRef.get();
            if(activity==null||activity.isFinishing()){
                return;
            }

            Logger.logDebug("PFTrade-follow", "查询当前状态");

            switch (msg.what){
                    case 121:
                        activity.checkLoginStatus();
                        break;
                }

        }
    }
}
