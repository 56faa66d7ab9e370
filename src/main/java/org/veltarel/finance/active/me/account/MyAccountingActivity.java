/*
 * Shows the signed-in user's accounting positions in a pull-to-refresh list and fetches current
 * quotes for them. Each onResume either asks an anonymous user to log in or register, or shows the
 * loading view and requests the position list. Network callbacks never touch views; they post
 * messages to ActivityHandler, which handles them on the thread that created it in onCreate. A
 * successful position load resets the adapter data and the quote-id index, then requests quotes
 * for those ids, and the quote reply patches each position in place. Tapping a row or picking a
 * type on the add screen opens the accounting screen for that quote.
 */
package org.veltarel.finance.active.me.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.setting.SingleTypeActivity;
import org.veltarel.finance.bean.PosItemBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.PosListModelInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;
import com.veltarel.account.LoginNavigator;

/**
 * 持仓记账模块
 */
@Deprecated
public class MyAccountingActivity extends AbstractActivity {
    private LayoutInflater inflater;
    private TextView backButton;
    private ImageView detailButton;
    private ImageView addButton;
    private PullToRefreshListView pullListView;
    /**
     * Each successful position load points this field at the list carried by the message, and the
     * adapter is given that same list.
     */
    private ArrayList<PosItemBean> positions = new ArrayList<PosItemBean>();
    private PositionAdapter adapter;
    private ListView listView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private LinearLayout loadingLayout;
    /**
     * Maps a quote id to the index of its position in positions. It is filled during a position
     * load and read when quotes arrive. Entries are only added or overwritten, never removed, and
     * when two positions share a quote id the later index wins.
     */
    private Map<String, Integer> indexByQuoteId = new HashMap<String, Integer>();
    private AlertDialog loginDialog;
    private ActivityHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_accounting);
        // Created in onCreate on the main thread, so the no-argument Handler posts its messages to
        // that thread's looper.
        handler = new ActivityHandler(this);
        pullListView = (PullToRefreshListView) findViewById(R.id.pos_list);
        listView = pullListView.getRefreshableView();
        backButton = (TextView) findViewById(R.id.public_tb_tv_icon1_left);
        detailButton = (ImageView) findViewById(R.id.public_tb_iv_right1);
        addButton = (ImageView) findViewById(R.id.public_tb_iv_right);
        emptyLayout = (LinearLayout) findViewById(R.id.llyt_null);
        emptyText = (TextView) findViewById(R.id.tv_loadTxt);
        emptyImage = (ImageView) findViewById(R.id.tv_empty);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        inflater = LayoutInflater.from(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AccountingDetailActivity.class));
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1000 is matched in onActivityResult, which reads the chosen qid and
                // qname from the returned intent.
                MyAccountingActivity.this.startActivityForResult(new Intent(getApplicationContext(), SingleTypeActivity.class), 1000);
            }
        });
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads positions. The pull indicator is reset by onRefreshComplete in
                // both the success and the failure message.
                loadPositions();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The click position is reduced by one before indexing the adapter, so list row 1
                // maps to adapter item 0.
                String qid = adapter.getQuotesAt(position - 1).getId();
                String qname = adapter.getQuotesAt(position - 1).getName();
                openAccounting(qid, qname);
            }
        });
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so coming back from the accounting or login screens reloads
        // the list. An empty uid is taken to mean no signed-in user.
        if (UserData.getInstance(getApplicationContext()).getUserBean().uid.equals("")) {
            loginDialog = DialogHelper.create2(this).showTwoButtonDialog("登录",
                    "您还未登录，请先登录后在进行操作，谢谢，如果您还没有示例应用的帐号，请点击免费注册！", "立即登录", "免费注册", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            // Both buttons dismiss through the loginDialog field, which holds the
                            // dialog created on this resume.
                            loginDialog.dismiss();
                            LoginNavigator.toLogin(MyAccountingActivity.this, "", -1);
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            loginDialog.dismiss();
                            LoginNavigator.toRegister(MyAccountingActivity.this, -1);
                        }
                    });
            // Cancelling the dialog, instead of pressing either button, closes this screen.
            loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            loadPositions();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the add button's request are handled, and a null data intent is
        // ignored.
        if (data != null && requestCode == 1000) {
            openAccounting(data.getStringExtra("qid"), data.getStringExtra("qname"));
        }
    }


    private void openAccounting(String qid, String qname) {
        // Both the row click and the type picker go through this method, and an empty qid opens
        // nothing.
        if (!qid.equals("")) {
            Intent intent = new Intent(MyAccountingActivity.this, AccountingActivity.class);
            intent.putExtra("qid", qid);
            intent.putExtra("qname", qname);
            startActivity(intent);
        }
    }

    private void loadPositions() {
        String methodName = "PosList";
        String url = ServerUrls.quoteClientUrl;
        RequestParams signParams = new RequestParams(methodName);
        // The access token is put into the parameters before RequestSigner.sign runs, so it is
        // among the values passed to the signer.
        signParams.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        Map<String, String> sign = RequestSigner.sign(getApplicationContext(), signParams);
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, url, sign, signParams, PosListModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object result) {
                handleAsyncResponse((PosListModelInfo) result);
            }

            @Override
            public void onResponse(Object result) {
                handleResponse((PosListModelInfo) result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3513, RequestSigner.defaultErrorMessage()).sendToTarget();
            }

            public void handleAsyncResponse(PosListModelInfo result) {
            }

            // A status of 1000 with non-null data counts as success and posts 3512 with that data.
            // Any other status posts 3513 with the server's desc text, and a null result posts the
            // default error text.
            public void handleResponse(PosListModelInfo result) {
                if (result != null) {
                    if (result.status == 1000 && result.data != null) {
                        handler.obtainMessage(3512, result.data).sendToTarget();
                    } else {
                        handler.obtainMessage(3513, result.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(3513, RequestSigner.defaultErrorMessage()).sendToTarget();
                }
            }
        });

    }

    /**
     * ids is the JSON array of quote ids built in the 3512 case, and it is sent in its string
     * form.
     */
    private void loadQuotes(JSONArray ids) {
        String methodName = "GetBatchQuotes";
        String url = ServerUrls.baseApiUrl;

        RequestParams signParams = new RequestParams(methodName);
        signParams.put("ids", ids.toString());
        signParams.put("from", "MyAccountingActivity");
        Map<String, String> sign = RequestSigner.sign(getApplicationContext(), signParams);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, url, sign, signParams, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object result) {
                handleAsyncResponse((QuotesModelInfo) result);
            }

            @Override
            public void onResponse(Object result) {
                handleResponse((QuotesModelInfo) result);
            }

            // Errors are dropped here, so a failed quote fetch leaves each position with the
            // quotes it arrived with.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            public void handleAsyncResponse(QuotesModelInfo result) {
            }

            public void handleResponse(QuotesModelInfo result) {
                // Only a status 1000 reply with data posts 3514; any other reply changes nothing.
                if (result != null && result.status == 1000 && result.data != null) {
                    handler.obtainMessage(3514, result.data).sendToTarget();
                }

            }
        });
    }


    // 3512: positions loaded, 3513: load failed, 3514: quotes loaded
    private class ActivityHandler extends Handler {
        WeakReference<MyAccountingActivity> activityRef;

        ActivityHandler(MyAccountingActivity activity) {
            activityRef = new WeakReference<MyAccountingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler holds the activity weakly. Messages that arrive after the activity is
            // collected, or while it is finishing, are dropped.
            MyAccountingActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 3512:
                    if (activity.loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                        pullListView.setVisibility(View.VISIBLE);
                    }
                    List<String> ids = new ArrayList<String>();
                    activity.pullListView.onRefreshComplete();
                    activity.positions.clear();
                    activity.positions = (ArrayList<PosItemBean>) msg.obj;
                    // The adapter is created on the first load and only handed the new list after
                    // that. This happens before the empty check, so an empty reply still clears
                    // the rows.
                    if (activity.adapter == null) {
                        activity.adapter = new PositionAdapter(activity, activity.positions);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setBeanList(activity.positions);
                        activity.adapter.notifyDataSetChanged();
                    }
                    if (activity.positions == null || activity.positions.size() == 0) {
                        emptyText.setText("暂无记账");
                        emptyImage.setImageResource(R.drawable.public_empty_ic_julu);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        // Example: positions [P0 with quote a, P1 with null quotes, P2 with quote
                        // b] gives indexByQuoteId a→0 and b→2, and ids [a, b].
                        for (int i = 0; i < activity.positions.size(); i++) {
                            if (activity.positions.get(i) == null) {
                                continue;
                            }
                            if (activity.positions.get(i).quotes != null) {
                                indexByQuoteId.put(activity.positions.get(i).quotes.id, i);
                                ids.add(activity.positions.get(i).quotes.id);
                            }
                        }
                    }

                    // Quotes are requested even when ids is empty, and the array is then sent as
                    // [].
                    loadQuotes(new JSONArray(ids));
                    break;
                case 3513:
                    // On failure the list stays visible and the empty view shows a retry hint. The
                    // pull-to-refresh state is also reset so the user can pull again.
                    if (activity.loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                        pullListView.setVisibility(View.VISIBLE);
                    }
                    emptyImage.setImageResource(R.drawable.public_empty_ic_wifi);
                    emptyText.setText("加载失败,下拉重新加载");
                    emptyLayout.setVisibility(View.VISIBLE);
                    activity.pullListView.onRefreshComplete();
                    // The toast appears on every failed load, including pull refreshes, as well as
                    // the empty-state text set above.
                    AppUtils.showShortToast(activity.getApplicationContext(), "加载失败，请重试");
                    break;
                case 3514:
                    ArrayList<QuotesBean> q = (ArrayList<QuotesBean>) msg.obj;
                    // Nothing is patched when the reply or the current positions are empty.
                    if (activity == null || q == null || q.size() == 0 || activity.positions == null || activity.positions.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < q.size(); i++) {
                        if (q.get(i) == null) {
                            continue;
                        }
                        // Each returned quote replaces the quotes object at the index recorded for
                        // its id in the 3512 case. With the example map, a quote with id b is
                        // written into positions[2].
                        int index = indexByQuoteId.get(q.get(i).id);
                        activity.positions.get(index).quotes = q.get(i);
                    }
                    // The adapter is refreshed the same way as after a position load, so the
                    // patched quotes are redrawn.
                    if (activity.adapter == null) {
                        activity.adapter = new PositionAdapter(activity, activity.positions);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setBeanList(activity.positions);
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;

            }
        }
    }
}
