/*
 * Shows one price reminder in a dialog and lets the user reset its time or delete it on the
 * server, reporting every outcome to the owner through the supplied Handler. The constructor
 * builds the dialog and binds its views once; showRemind then fills them and stores the reminder,
 * whose id onClick later reads. Each server action posts a start message, sends a signed encrypted
 * request, and then posts either a status-1000 message or an error message carrying a description,
 * so the Handler's owner drives all follow-up UI.
 */
package org.veltarel.finance.active.me.remind;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.text.DecimalFormat;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.RemindBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class RemindDetailDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    /**
     * Receives all messages posted here: 3321, 3322 and 3323 for deletion, and 47501, 47502 and
     * 47503 for the time reset.
     */
    private Handler handler;
    private TextView titleView/*名称*/, typeView/*方式*/, compareView/*类型*/, chaseView/*基准价格*/,
            priceView/*提醒价格*/, timeView/*过期时间*/, remarkView/*备注*/;
    private Button okButton/*重置*/, cancelButton/*删除*/, ignoreButton/*忽略*/;
    /**
     * Set only by showRemind with a non-null argument; onClick reads its id, so a button press
     * relies on showRemind having stored a reminder first.
     */
    private RemindBean remind;
    /**
     * Prints up to four fraction digits and drops trailing zeros, so 12.50 prints as 12.5 and 3.0
     * prints as 3.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.####");

    public RemindDetailDialog(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The dialog is created once and reused; each later showRemind call refills the same
        // views.
        dialog = new Dialog(context, R.style.public_dialog_style);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_remind_detail, null);
        titleView = (TextView) root.findViewById(R.id.public_dl_tv_title);
        typeView = (TextView) root.findViewById(R.id.tv_remind_fashi);
        compareView = (TextView) root.findViewById(R.id.tv_remind_type);
        chaseView = (TextView) root.findViewById(R.id.tv_remind_jizhui);
        priceView = (TextView) root.findViewById(R.id.tv_remind_price);
        timeView = (TextView) root.findViewById(R.id.tv_remind_time);
        remarkView = (TextView) root.findViewById(R.id.tv_remind_remark);
        // The OK and cancel buttons use ids from another module's R class, so the switch in
        // onClick matches those same ids.
        okButton = (Button) root.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        okButton.setText("");
        cancelButton = (Button) root.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        cancelButton.setText("");
        ignoreButton = (Button) root.findViewById(R.id.dl_btn_bottom_ignore);
        ignoreButton.setText(context.getResources().getText(R.string.public_dialog_cancle));
        // All three buttons share this object as their listener and are told apart by view id in
        // onClick.
        okButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dialog.setContentView(root);
    }

    /**
     * 显示查询到的每一个提醒对象详情
     */
    public void showRemind(RemindBean remind) {
        // A null reminder skips all filling and keeps the previous text and stored reminder, yet
        // the dialog is still shown below.
        if (remind != null) {
            this.remind = remind;
            titleView.setText(this.remind.qname + "");

            String compareStr;
            // Compare values 2 and 3 show the base price row; any other value hides it.
            if (this.remind.compare == 2) {
                compareStr = "" + "" + "";
                chaseView.setVisibility(View.VISIBLE);

            } else if (this.remind.compare == 3) {
                compareStr = "" + "" + "";
                chaseView.setVisibility(View.VISIBLE);

            } else {
                compareStr = "" + "" + "";
                chaseView.setVisibility(View.GONE);
            }

            typeView.setText("" + this.remind.type);
            compareView.setText(compareStr + "");
            chaseView.setText("" + this.remind.init_price);

            // With isFloatPush 1, the text shows a band around init_price. For example, init_price
            // 10 and floatPrice 2.5 give 7.5 and 12.5, and floatPrice 15 gives 0 and 25, because
            // the lower bound is clamped at zero.
            if (this.remind.isFloatPush == 1) {
                double priceForMin = this.remind.init_price - NumberUtils.toDouble(this.remind.floatPrice);
                priceForMin = priceForMin > 0 ?  (priceForMin) : 0;
                String priceForMinString = priceFormat.format(priceForMin);
                String priceForMax = priceFormat.format(this.remind.init_price + NumberUtils.toDouble(this.remind.floatPrice));
                priceView.setText("" + (priceForMinString + "" + priceForMax) );
            } else {
                // Otherwise the single trigger point is shown, with a prefix chosen by whether
                // compare is 1.
                priceView.setText(""   + (this.remind.compare == 1 ? ""  : "") + this.remind.point);
            }

            // Expiry is judged against the wall clock at the moment the dialog is shown; once end
            // is reached, the remaining-time text is replaced.
            long currentTime = System.currentTimeMillis();
            if (currentTime >= remind.end) {
                timeView.setText("");
            } else {
                timeView.setText("" + this.remind.getTimeStr(currentTime, this.remind.end));
            }
            // An empty or null remark clears the text, so a remark from a previously shown
            // reminder does not linger.
            if (!TextUtils.isEmpty(this.remind.remark)) {
                remarkView.setText("" + this.remind.remark);
            } else {
                remarkView.setText("");
            }
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Reset and delete only start their request before dismissing, so their results arrive
        // through the Handler after the dialog has closed.
        switch (v.getId()) {
            case com.veltarel.map.R.id.dl_btn_bottom_ok:
                resetRemindTime(remind.id);
                dialog.dismiss();
                break;
            case com.veltarel.map.R.id.dl_btn_bottom_cancel:
                deleteRemind(remind.id);
                dialog.dismiss();
                break;
            case R.id.dl_btn_bottom_ignore:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Posts 3321 before sending. A response with status 1000 then posts 3322; any other status
     * posts 3323 with the server's desc; a null response or a request error posts 3323 with the
     * generic error text.
     */
    private void deleteRemind(String remindId) {
        final RequestParams params = new RequestParams("DelRemind");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("", remindId);
        handler.obtainMessage(3321).sendToTarget();
        VolleyRequestManager.getInstance().sendEncryptedRequest(0,
                ServerUrls.quoteClientUrl, RequestSigner.signRequest(context.getApplicationContext(), params),
                params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    // Left empty, so nothing is reported from this callback; only onResponse and
                    // onErrorResponse notify the Handler.
                    @Override
                    public void onAsyncResponse(BaseRespModel baseRespModel) {

                    }

                    @Override
                    public void onResponse(BaseRespModel baseRespModel) {

                        // A null model is handled like a failed request and reports the generic
                        // error text.
                        if (baseRespModel != null) {
                            if (baseRespModel.status == 1000) {
                                handler.sendEmptyMessage(3322);
                            } else {
                                handler.obtainMessage(3323, baseRespModel.desc)
                                        .sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3323, RequestSigner.getErrorMessage())
                                    .sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        handler.obtainMessage(3323, RequestSigner.getErrorMessage())
                                .sendToTarget();
                    }
                });
    }

    /**
     * Follows the same message pattern as deleteRemind, using 47501 before sending, 47502 for
     * status 1000 and 47503 for errors.
     */
    private void resetRemindTime(String remindId) {
        final RequestParams params = new RequestParams("RemindResetTime");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("remindId", remindId);
        handler.obtainMessage(47501).sendToTarget();
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.quoteClientUrl, RequestSigner.signRequest(context.getApplicationContext(), params),
                params, BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onAsyncResponse(BaseRespModel baseRespModel) {

                    }

                    @Override
                    public void onResponse(BaseRespModel baseRespModel) {

                        if (baseRespModel != null) {
                            if (baseRespModel.status == 1000) {
                                handler.sendEmptyMessage(47502);
                            } else {
                                handler.obtainMessage(47503, baseRespModel.desc)
                                        .sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(47503, RequestSigner.getErrorMessage())
                                    .sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        handler.obtainMessage(47503, RequestSigner.getErrorMessage())
                                .sendToTarget();
                    }
                });
    }
}
