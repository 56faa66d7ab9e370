/*
 * Shows the user's message categories in a pull-to-refresh list and keeps local read state and
 * unread counts in step with the server. Every onResume, a pull-to-refresh or a retry tap calls
 * getData, which sends a signed "getList" request carrying the access token and the two stored
 * notice-read times. The callback picks showSuccess, noContent or showError; together with
 * showLoding, each of these leaves exactly one of the list, loading and failure panels visible.
 * showSuccess refills the shared messages list the adapter renders, records the latest notice ids
 * and a summed count, and clears the unread markers. Tapping a row zeroes its count and opens the
 * detail screen.
 */
package org.veltarel.finance.active.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.message.MessagePreference;
import com.veltarel.message.R;
import org.veltarel.finance.bean.NewMessageDetailBean;
import org.veltarel.finance.bean.NewMessageListBean;
import org.veltarel.finance.trade.modules.NewMessageListModule;
import com.veltarel.tcpservice.appTips.AppTipsClient;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.RedPointView;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.redpoint.RedPointCenter;

/***
 * 新消息列表
 */

public class NewMessageListActivity extends AbstractActivity {

    private Context context;
    private CustomListView listView;
    private LinearLayout loadingLayout; //正在加载数据的View
    private LinearLayout failureLayout;
    private Button retryButton;         //重试按钮
    private ImageView failureImage;
    private TextView failureText;

    /**
     * Rows given to the adapter and read by the click handler; showSuccess clears and refills this
     * same instance rather than assigning a new list.
     */
    private ArrayList<NewMessageListBean> messages = new ArrayList<>();
    private NewMessageAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_list);

        // Emoji setup runs on a background task so onCreate does not wait for it; fillItem later
        // uses the same manager to turn previews into spannable text.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(getApplicationContext());
            }
        });
        // Set before any request is made; getData reads user data through it, and the adapter
        // passes it to the image loader and the emoji converter.
        context = getApplicationContext();
        initViews();
        bindListeners();
        setupAdapter();
        // Only the loading panel is shown here; the first fetch comes from onResume, which Android
        // runs after onCreate.
        showLoding();
    }

    private void setupAdapter() {
        adapter = new NewMessageAdapter(this, messages, R.layout.item_new_message_list);
        listView.setAdapter(adapter);
    }


    private void bindListeners() {
        retryButton.setOnClickListener(this);
        // A pull-to-refresh fetches without calling showLoding, so the list stays on screen until
        // a result arrives; every result path calls onRefreshComplete to end the refresh.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewMessageListActivity.this, NewMessageDetailActivity.class);
                // For example, the first message row arrives as position 1 and maps to index 0,
                // while a tap on the header gives -1 and is ignored.
                int positions = position - 1;//减去列表的HeaderView

                if (positions < 0) {
                    return;
                }
                NewMessageListBean bean = messages.get(positions);
                intent.putExtra("type", bean.type);
                intent.putExtra("name", bean.name);
                // Only the in-memory count is zeroed, so the badge reads 0 once onActivityResult
                // redraws the list.
                bean.count = 0;
                // For the two notice types the tap time is saved as the last-read time, and
                // getData sends it as sysNoticeTime or exchangeNoticeTime on the next request;
                // other types only get their count zeroed.
                if (TextUtils.equals(bean.type, "exchangenotice")) {
                    MessagePreference.getInstance().setExchangeNoticeTime(System.currentTimeMillis());
                } else if (TextUtils.equals(bean.type, "sysnotice")) {
                    MessagePreference.getInstance().setNoticeTime(System.currentTimeMillis());
                }
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws whatever the result code is, so the zeroed count shows at once; Android delivers
        // this before onResume, which then fetches the list again.
        if (requestCode == 1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews() {
        listView = (CustomListView) findViewById(R.id.lv_content);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        View backLayout = findViewById(R.id.public_tb_tv_icon1_left);
        backLayout.setOnClickListener(this);

        failureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        failureImage = (ImageView) findViewById(R.id.iv_network_failure);
        failureText = (TextView) findViewById(R.id.tv_network_failure);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id == R.id.btn_network_failure) {//重试
            // Retry switches back to the loading panel before fetching, hiding the failure panel.
            showLoding();
            getData();
        }
    }

    /**
     * 显示正在加载的视图
     */
    public void showLoding() {
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return, including coming back from the detail screen,
        // so the list and counts are refetched each time.
        getData();
    }

    /**
     * 新消息列表获取到后，要更新铃铛的数字
     */
    public void showSuccess(ArrayList<NewMessageListBean> data) {

        //清除一下底栏消息状态
        RequestParams params = new RequestParams("clearmsg");
        // Sends a "clearmsg" request for the msg_unread_num type before the new rows are
        // processed.
        params.put("clearMessageType", "msg_unread_num");
        AppTipsClient.dispatch(this,
                params);

        // Rows whose latest message is a system or exchange notice only record that message's id;
        // all other rows, including those with no latest message, add their count. Example: a
        // sysnotice row with count 3, a trade row with 2 and a chat row with 5 give tradeCount 7.
        int tradeCount = 0;
        for (NewMessageListBean msg : data) {
            if (msg.latest_msg != null && TextUtils.equals(msg.latest_msg.type, "sysnotice")) {
                MessagePreference.getInstance().setNoticeId((long) msg.latest_msg.id);
            } else if (msg.latest_msg != null && TextUtils.equals(msg.latest_msg.type, "exchangenotice")) {
                MessagePreference.getInstance().setExchangeNoticeId((long) msg.latest_msg.id);
            } else {
                tradeCount += msg.count;
            }
        }
        MessagePreference.getInstance().setTradeAndSysCount(tradeCount);

        listView.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // Ends the pull-to-refresh state; noContent and showError do the same.
        listView.onRefreshComplete();

        // The contents are replaced in place before notifying, so the adapter and the click
        // handler both read the new rows.
        messages.clear();
        messages.addAll(data);
        adapter.notifyDataSetChanged();
        //消息列表已经刷新完毕，清除红点
        RedPointCenter.getInstance().clearNode("letter_unread_num");
    }

    /**
     * 新消息列表获取到数据后，数据为空
     */
    public void noContent() {
        // Hides the retry button, which showError shows again; its state depends on which of the
        // two ran last.
        failureLayout.setVisibility(View.VISIBLE);
        failureImage.setImageResource(R.drawable.public_empty_ic_newsempty);
        failureText.setText(getResources().getString(R.string.tr_network_null));
        retryButton.setVisibility(View.GONE);

        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }


    /**
     * 新消息列表获取失败
     */
    public void showError() {
        failureLayout.setVisibility(View.VISIBLE);
        failureImage.setImageResource(R.drawable.public_empty_ic_wifi);
        failureText.setText(getResources().getString(R.string.public_network_fail));
        retryButton.setVisibility(View.VISIBLE);

        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }


    /**
     * 获取网络数据
     */

    @SuppressWarnings("unchecked")
    public void getData() {
        RequestParams params = new RequestParams("getList");
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        // The stored millisecond times are turned into their decimal text by appending them to an
        // empty string.
        params.put("sysNoticeTime", MessagePreference.getInstance().getNoticeTime() + "");
        params.put("exchangeNoticeTime", MessagePreference.getInstance().getExchangeNoticeTime() + "");
        // The signature is computed over the same params object that is sent next to it.
        VolleyRequestManager.getInstance().sendRequest(0,
                ServerUrls.msgUrl,
                RequestSigner.sign(this, params),
                params, NewMessageListModule.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        final NewMessageListModule module = (NewMessageListModule) response;
                        // A response that arrives after the screen has started closing is dropped
                        // without touching any view.
                        if (isFinishing()) {
                            return;
                        }

                        // Only status 1000 with a non-empty list reaches showSuccess; status 1000
                        // with a null or empty list goes to noContent, and a null module or any
                        // other status goes to showError.
                        if (module != null && module.status == 1000) {
                            if (module.data != null && module.data.size() > 0) {
                                showSuccess(module.data);
                            } else {
                                noContent();
                            }
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures get the same failure panel, with the retry button, as a
                        // bad status.
                        showError();
                    }
                });
    }

    public class NewMessageAdapter extends BaseRecyclerAdapter {

        public NewMessageAdapter(Context mContext, List<NewMessageListBean> mList, int mLayoutId) {
            super(mContext, mList, mLayoutId);
        }

        @Override
        public void convert(int mPosition, ViewHolder mHolder, Object mObject) {
            // The cast relies on every item in the list being a NewMessageListBean.
            fillItem(mPosition, mHolder, (NewMessageListBean) mObject);
        }

        public void fillItem(int position, ViewHolder holder, NewMessageListBean bean) {
            /**
             * 设置数据
             */
            holder.setText(R.id.tv_remind_title, bean.name);


            //设置红点
            RedPointView redPointView = (RedPointView) holder.getView(R.id.red_point);
            redPointView.setNum(bean.count);

            // An empty detail bean is stored into the row so the timestamp, type and title reads
            // below work on a row with no latest message.
            if (bean.latest_msg == null) {
                bean.latest_msg = new NewMessageDetailBean();
            }

            long timestamp = NumberUtils.toLong(bean.latest_msg.timestamp);
            // A timestamp that converts to 0 or less hides the time label instead of showing a
            // formatted time.
            if (timestamp <= 0) {
                holder.setVisibility(R.id.tv_remind_time, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_remind_time, View.VISIBLE);
                String time = RequestSigner.formatTime(timestamp);
                holder.setText(R.id.tv_remind_time, time);
            }


            ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
            ImageLoader.load(NewMessageListActivity.this.context, bean.icon, imageView, ImageLoader.options().placeholder(R.drawable.ic_msg_default));
            String str = "";
            // "tcmsg" rows preview the message content; all other types preview the title.
            if (TextUtils.equals("tcmsg", bean.latest_msg.type)) {
                str = bean.latest_msg.content;
            } else {
                str = bean.latest_msg.title;
            }
            // Only the last row hides its divider; with four rows, position 3 hides it and
            // positions 0 to 2 show it.
            if (mDatas != null && position == mDatas.size() - 1) {
                holder.setVisibility(R.id.line, View.GONE);
            } else {
                holder.setVisibility(R.id.line, View.VISIBLE);
            }
            SpannableString spannableString = EmojiManager.getInstance().toSpannable(NewMessageListActivity.this.context, str);
            TextView tv = (TextView) holder.getView(R.id.tv_remind_content);
            tv.setText(spannableString);
        }
    }

}
