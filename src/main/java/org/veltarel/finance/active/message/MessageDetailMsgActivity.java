/*
 * Shows one notice in detail. It reads the message id, title and optional notice type from the
 * launching intent, requests the notice from the server, and fills the title, time and content
 * views. The network callback formats the result and only posts codes to a DetailMessageHandler,
 * which switches between the loading panel, the failure panel and the filled content. The handler
 * holds the activity weakly and checks the bound view fields, which onDestroy clears through the
 * unbinder, so responses that arrive after teardown change nothing. The failure panel's button
 * sends the same request again.
 */
package org.veltarel.finance.active.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import org.veltarel.finance.bean.NewsBean;
import org.veltarel.finance.trade.modules.NoticeDetailModelInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class MessageDetailMsgActivity extends AbstractActivity {
    @BindView(R.color.public_tab_top_text_press_color)
    TextView tvCTitle;
    @BindView(R.color.data_calendar_star_grey_color)
    TextView tvTime;
    @BindView(R.color.public_tab_top_text_normal_color)
    TextView tvContent;
    @BindView(R.color.tr_main_color_50red)
    TextView tv_title;
    @BindView(R.color.sk_tab_s_text)
    LinearLayout llyt_loading;
    @BindView(R.color.sk_net_holder)
    LinearLayout llyNetWork;
    @BindView(R.color.aqua_gradient_end)
    Button btnNetWork;
    @BindView(R.color.sk_border)
    ImageView ivNetWork;

    /**
     * Created in onCreate with the no-argument constructor, so its messages run on the main
     * thread; loadDetail posts to it and needs it set first.
     */
    Handler handler;
    Unbinder unbinder;
    /**
     * Stays empty until onCreate reads the intent; the retry button only reloads when it holds a
     * value.
     */
    String msgId = "";
    /**
     * Sent as the noticeType parameter only when non-empty.
     */
    String noticeType = "";

    // public_tb_tv_icon1_left, btn_network_failure
    @OnClick({2131493224, 2131492963})
    public void onClickBack(View view) {
        // Both ids come from com.veltarel.message.R, the same ids that the view binding attaches
        // these clicks to.
        int viewId = view.getId();
        if (viewId == com.veltarel.message.R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (viewId == com.veltarel.message.R.id.btn_network_failure) {
            // Without an id there is nothing to ask for, so a retry tap is ignored.
            if (!TextUtils.isEmpty(msgId)) {
                loadDetail(msgId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veltarel.message.R.layout.tr_activity_msg_detail);
        unbinder = ButterKnife.bind(this);
        // The handler has to exist before loadDetail runs at the end of onCreate, because
        // loadDetail posts the loading code to it straight away.
        handler = new DetailMessageHandler(this);

        // This default title is kept only when getIntent() returns null; otherwise the titleStr
        // extra replaces it.
        String title = "系统公告";
        if (getIntent() != null) {
            msgId = getIntent().getStringExtra("msgId");
            title = getIntent().getStringExtra("titleStr");
            noticeType = getIntent().getStringExtra("noticeType");
        }

        tv_title.setText(title);
        loadDetail(msgId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before bind ran. unbind also nulls every view field,
        // which the handler's null checks rely on.
        if (null != unbinder)
            unbinder.unbind();
    }

    private void loadDetail(String msgId) {
        RequestParams params = new RequestParams("GetNoticeDetail");
        params.put("id", msgId);
        if (!TextUtils.isEmpty(noticeType)) {
            params.put("noticeType", noticeType);
        }
        // Shows the loading panel and hides the failure panel before the request goes out, so a
        // retry from the failure panel flips the panels back.
        handler.sendEmptyMessage(3291);
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                0, ServerUrls.quoteClientUrl,
                RequestSigner.sign(getApplicationContext(), params), params,
                NoticeDetailModelInfo.class,
                new VolleyRequestManager.RequestCallback<NoticeDetailModelInfo>() {

                    @Override
                    public void onAsyncResponse(NoticeDetailModelInfo noticeDetailModelInfo) {
                        //UI无关的操作
                        if (noticeDetailModelInfo != null) {
                            if (noticeDetailModelInfo.status == 1000 && noticeDetailModelInfo.data != null) {
                                // The timestamp is read as milliseconds since the epoch and
                                // formatted in the device's default time zone; for example 0 gives
                                // 1970-01-01 00:00:00 in a UTC zone. A new formatter per response
                                // means no instance is shared between calls.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                noticeDetailModelInfo.data.setTime(df.format(new Date(noticeDetailModelInfo.data.timestamp)));
                                // The data object rides in msg.obj, and the handler casts it to
                                // NewsBean.
                                handler.obtainMessage(3292, noticeDetailModelInfo.data).sendToTarget();
                            } else {
                                // Any status other than 1000, or a missing data object, ends on
                                // the failure panel; the text carried with the message isn't shown
                                // by the handler.
                                handler.obtainMessage(3293, noticeDetailModelInfo.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3293, RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    // Left empty because the whole result is handled in onAsyncResponse.
                    @Override
                    public void onResponse(NoticeDetailModelInfo noticeDetailModelInfo) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        handler.obtainMessage(3293, RequestSigner.getErrorMessage()).sendToTarget();
                    }
                });
    }

    /**
     * Static, holding only a weak reference, so queued messages don't keep a destroyed activity
     * alive.
     */
    static class DetailMessageHandler extends Handler {
        WeakReference<MessageDetailMsgActivity> activityRef;

        DetailMessageHandler(MessageDetailMsgActivity activity) {
            activityRef = new WeakReference<MessageDetailMsgActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageDetailMsgActivity activity = activityRef.get();
            // Once the activity is gone or finishing, every code is dropped.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 3291:
                        // These checks skip the update when unbind has already cleared the view
                        // fields.
                        if (activity.llyt_loading != null && activity.llyNetWork != null) {
                            activity.llyt_loading.setVisibility(View.VISIBLE);
                            activity.llyNetWork.setVisibility(View.GONE);
                        }
                        break;
                    case 3292:
                        if (activity.llyt_loading != null && activity.llyNetWork != null) {
                            NewsBean newsBean = (NewsBean) msg.obj;
                            activity.llyt_loading.setVisibility(View.GONE);
                            activity.llyNetWork.setVisibility(View.GONE);
                            // With a null bean the panels are still hidden, but the text views
                            // keep their previous contents.
                            if (newsBean != null) {
                                activity.tvCTitle.setText(newsBean.getTitle());
                                activity.tvContent.setText(newsBean.getContent());
                                activity.tvTime.setText("" + newsBean.getTime());
                            }
                        }
                        break;
                    case 3293:
                        if (activity.llyt_loading != null && activity.llyNetWork != null) {
                            activity.llyt_loading.setVisibility(View.GONE);
                            activity.llyNetWork.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
