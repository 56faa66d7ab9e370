/*
 * Lists the messages of one category, chosen by the "type" intent extra, page by page with
 * pull-to-refresh and load-more. getData posts a signed request named after that category with a
 * page number. Its callback hands the result to setDataSuccess or setDataError, which replace or
 * extend the shared messages list, keep the page counter in step, switch between the loading,
 * list, error and empty states, and clear the category's unread markers. A tap on an item goes
 * through redirect, which opens the notice detail screen, a routed page or a web page depending on
 * the item's action; for circle messages it then asks the server to mark them read, and listItem
 * updates the local copies. MessageListAdapter picks a layout per item type and fills it with a
 * binder kept for that layout.
 */
package org.veltarel.finance.active.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.message.MessagePreference;
import com.veltarel.message.R;
import com.veltarel.message.item.ContentBinder;
import com.veltarel.message.item.ExchangeNoticeBinder;
import com.veltarel.message.item.MessageItemBinder;
import com.veltarel.message.item.MsgTypeBinder;
import com.veltarel.message.item.NoopBinder;
import com.veltarel.message.item.NoticeBinder;
import com.veltarel.message.item.TradeNewsBinder;
import org.veltarel.finance.trade.modules.CircleMsgReadStatusInfo;
import org.veltarel.finance.bean.NewMessageDetailBean;
import org.veltarel.finance.trade.modules.NewMessageDetailInfo;
import org.veltarel.finance.trade.modules.NewMessageDetailModule;
import com.veltarel.tcpservice.appTips.AppTipsClient;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.router.Router;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.redpoint.RedPointCenter;

public class NewMessageDetailActivity extends AbstractActivity {
    private TextView titleView;
    /**
     * The list category, used as the request name in getData and compared in setDataSuccess to
     * choose which unread marker to clear.
     */
    private String type;
    /**
     * Title shown in the title bar, filled in initAdapter before findViews reads it.
     */
    private String name;
    private RelativeLayout contentLayout;
    private LinearLayout loadingLayout;
    private CustomListView listView;
    private MessageListAdapter adapter;
    /**
     * Backing list handed to the adapter; setDataSuccess replaces or extends it, item clicks index
     * into it, and listItem edits its beans in place.
     */
    private ArrayList<NewMessageDetailBean> messages = new ArrayList<NewMessageDetailBean>();
    /**
     * Page of the most recent request: refresh and retry reset it to 1, load-more raises it, and
     * setDataError lowers it again when a later page fails.
     */
    private int page = 1;
    /**
     * Layout id passed to every binder that MessageListAdapter creates.
     */
    private int itemLayoutId;
    private LinearLayout errorLayout;
    /**
     * Application context used to look up the user's access token for each request.
     */
    private Context appContext;
    private ImageView emptyImage;
    private TextView errorText;
    private Button retryButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_detail);
        appContext = getApplicationContext();
        // initAdapter has to run before findViews, which sets the adapter on the list and the
        // title from name; bindListeners needs the views that findViews looks up.
        initAdapter();
        findViews();
        bindListeners();
        // The first load shows the loading panel and asks for page 1.
        showLoding();
        getData(page);
    }

    private void initAdapter() {
        // Emoji setup is handed to the task executor rather than run inline in onCreate.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(getApplicationContext());
            }
        });
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        // With no type the method returns before building the adapter, so adapter stays null and
        // name is left as read from the intent.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        // A missing name falls back to a fixed title.
        if (TextUtils.isEmpty(name)) {
            name = "通知";
        }
        itemLayoutId = R.layout.item_group_member_layout;

        adapter = new MessageListAdapter(this, messages, new ItemTypeSupport<NewMessageDetailBean>() {
            @Override
            public int getViewTypeCount() {
                // Five types are declared, but getItemViewType reports 0 for every item; the
                // layout for each item comes from getLayoutId.
                return 5;
            }

            @Override
            public int getItemViewType(int position, NewMessageDetailBean item) {
                return 0;
            }

            @Override
            public int getLayoutId(int i, NewMessageDetailBean listBean) {
                int layoutId;
                // For example "tradeMsg" maps to the trader layout, while "sysnotice" and any
                // unlisted type both map to the common layout.
                switch (listBean.type) {
                    case "tcmsg":
                        layoutId = R.layout.list_item_newmsg_circle;
                        break;
                    case "exchangenotice":
                        layoutId = R.layout.list_item_newmsg_exchange;
                        break;
                    case "sysnotice":
                        layoutId = R.layout.list_item_newmsg_common;
                        break;
                    case "sysmsg":
                        layoutId = R.layout.list_item_newmsg_msg;
                        break;
                    case "tradeMsg":
                        layoutId = R.layout.list_item_newmsg_trader;
                        break;
                    default:
                        layoutId = R.layout.list_item_newmsg_common;
                        break;

                }
                return layoutId;
            }

        });
    }

    private void bindListeners() {
        retryButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the list doesn't map to a message, so position p shows
                // messages[p-1]; a tap at position 3 opens messages.get(2).
                int index = position - 1;
                if (index < 0) {
                    return;
                }
                NewMessageDetailBean bean = messages.get(index);
                if (bean == null) {
                    return;
                }

                redirect(bean);
            }
        });
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which makes setDataSuccess replace the list instead
                // of appending.
                page = 1;
                getData(page);
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the request; setDataError lowers it back if the
                // request fails.
                page++;
                getData(page);
            }
        });
    }

    public void redirect(NewMessageDetailBean bean) {
        if (bean == null) {
            return;
        }

        String action = bean.action;
        // This title stays when the type matches none of the cases below.
        String titleStr = "通知";
        if (TextUtils.equals(action, "CONTENT")) {
            if (TextUtils.equals("exchangenotice", bean.type)) {
                titleStr = "交易所公告";
            } else if (TextUtils.equals("sysnotice", bean.type)) {
                titleStr = "系统公告";
            } else if (TextUtils.equals("sysmsg", bean.type)) {
                titleStr = "系统通知";
            } else if (TextUtils.equals("traderMsg", bean.type)) {
                titleStr = "交易达人提醒";
            }
            // msgId, titleStr and noticeType are the extras that MessageDetailMsgActivity reads;
            // the numeric id is sent as text.
            Intent intent = new Intent(this, MessageDetailMsgActivity.class);
            if (!TextUtils.isEmpty(bean.noticeType)) {
                intent.putExtra("noticeType", bean.noticeType);
            }
            intent.putExtra("msgId", "" + bean.id);
            intent.putExtra("readStatus", 1);
            intent.putExtra("titleStr", titleStr);
            startActivity(intent);
        } else if (TextUtils.equals(action, "PAGE")) {
            if (TextUtils.isEmpty(bean.url))
                return;
            // Circle detail links carry their targets in the query string. For example
            // "…CricleDetailActivity?messageId=12&commentId=5&type=COMMENT" yields messageId "12",
            // commentId "5" and type "COMMENT", and routes to the comment view.
            if ((bean.url.contains("CricleDetailActivity"))) {
                String[] urlParams = bean.url.split("[?]");
                String[] params = TextUtils.split(urlParams[1], "&");
                String[] messageParam;
                String messageId = "";
                String commentId = "";
                // This local type hides the activity's field; it holds the link's type parameter,
                // not the list category.
                String type = "";
                for (String s : params) {
                    // Keys other than the three below are ignored, and a repeated key keeps its
                    // last value.
                    messageParam = TextUtils.split(s, "=");
                    if (TextUtils.equals(messageParam[0], "messageId")) {
                        messageId = messageParam[1];
                    } else if (TextUtils.equals(messageParam[0], "commentId")) {
                        commentId = messageParam[1];
                    } else if (TextUtils.equals(messageParam[0], "type")) {
                        type = messageParam[1];
                    }
                }
                // Only COMMENT and RECOMMENT use this route, which also gets the content layout's
                // height; every other link opens as a plain page with its url.
                if (TextUtils.equals(type, "COMMENT") || TextUtils.equals(type, "RECOMMENT")) {
                    Router.getInstance().route(335544331, this, contentLayout.getHeight(), messageId, commentId);
                } else {
                    Router.getInstance().route(301989900, this, "PAGE", bean.url, null);
                }
            } else {
                Router.getInstance().route(301989900, this, "PAGE", bean.url, null);
            }
            // PAGE and HTML5 taps report the item as read afterwards; the CONTENT branch doesn't.
            changeReadCircleMsg(bean, "" + bean.id, bean.messageId);
        } else if (TextUtils.equals(action, "HTML5")) {
            Router router = Router.getInstance();
            // The router supplies the activity class that the intent starts, and the url travels
            // as an extra.
            Intent intent = new Intent(this, (Class) router.getTarget(100663297));
            intent.putExtra("url", bean.url);
            startActivity(intent);
            changeReadCircleMsg(bean, "" + bean.id, bean.messageId);
        }
    }

    public void changeReadCircleMsg(final NewMessageDetailBean bean, String id, String messageId) {
        // Null beans and beans already read (readStatus 1) send nothing.
        if (bean == null || bean.readStatus == 1) {
            return;
        }
        // Only "tcmsg" items are reported; other types return without a request.
        if (TextUtils.equals("tcmsg", bean.type)) {
            RequestParams params = new RequestParams("setTcMsgReadStatus");
            params.put("accessToken", UserData.getInstance(appContext).getUserBean().accessToken);
            params.put("id", id);
            params.put("messageId", messageId);
            VolleyRequestManager.getInstance().sendEncryptedRequest(
                    0, ServerUrls.msgUrl,
                    RequestSigner.sign(NewMessageDetailActivity.this, params), params,
                    CircleMsgReadStatusInfo.class,
                    new VolleyRequestManager.RequestCallback<CircleMsgReadStatusInfo>() {

                        @Override
                        public void onAsyncResponse(CircleMsgReadStatusInfo circleMsgReadStatusInfo) {
                        }

                        @Override
                        public void onResponse(CircleMsgReadStatusInfo circleMsgReadStatusInfo) {
                            // A response that arrives after the activity starts finishing is
                            // ignored.
                            if (isFinishing()) {
                                return;
                            }

                            if (circleMsgReadStatusInfo != null && circleMsgReadStatusInfo.status == 1000
                                    && circleMsgReadStatusInfo.data != null) {
                                // The ids from the response, not those of the tapped bean, choose
                                // which local items are marked read.
                                listItem(circleMsgReadStatusInfo.data.messageId, circleMsgReadStatusInfo.data.id);
                            }
                        }

                        // On failure the item stays unread locally, so tapping it again sends the
                        // request again.
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    });
        }
    }

    private void findViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.rl_message_content);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        listView = (CustomListView) findViewById(R.id.lv_content);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        // name was filled by initAdapter, which is why that call comes first in onCreate.
        titleView.setText(name);

        View view = findViewById(R.id.public_tb_tv_icon1_left);
        // Back and retry taps both go to onClick below, which tells them apart by view id.
        view.setOnClickListener(this);

        emptyImage = (ImageView) findViewById(R.id.iv_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        errorText = (TextView) findViewById(R.id.tv_network_failure);
        errorLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        // The adapter is null here when the type extra was empty.
        listView.setAdapter(adapter);
    }

    /**
     * Each of the four state methods shows exactly one of the list, the error panel and the
     * loading panel.
     */
    public void showLoding() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    public void showListView() {
        listView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void showError() {
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The empty state reuses the error panel with its own text and image and hides the retry
     * button.
     */
    public void showNothing() {
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorText.setText("暂无任何消息");
        emptyImage.setImageResource(R.drawable.public_empty_ic_comment);
        retryButton.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (viewId == R.id.btn_network_failure) {
            // Retry restarts from page 1, the same way refresh does.
            page = 1;
            showLoding();
            getData(page);
        }
    }

    public void setDataSuccess(NewMessageDetailModule module) {
        // The load-more footer is reset before either branch runs.
        listView.resetLoadMore();
        // Page 1 replaces the list, and any later page is appended below it.
        if (page == 1) {
            messages.clear();
            messages.addAll(module.msgs);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            // next_page above 1 means more pages exist; for example next_page 2 after page 1 turns
            // load-more on. An empty first page shows the empty state, overriding the showListView
            // call that onResponse made first.
            if (module.next_page > 1) {
                listView.setCanLoadMore(true);
            } else {
                if (messages.size() <= 0) {
                    showNothing();
                }
            }
            // A non-empty first page marks the category as seen. For notice categories the id of
            // the first item is stored and the matching red-point node is cleared; every other
            // category zeroes the stored count, clears the unread node and sends clearmsg through
            // AppTipsClient.
            if (messages.size() > 0) {
                if (TextUtils.equals(type, "exchangenotice")) {
                    MessagePreference.getInstance().setExchangeNoticeId(messages.get(0).id);
                    RedPointCenter.getInstance().clearNode("exchange_notice_id");
                } else if (TextUtils.equals(type, "sysnotice")) {
                    MessagePreference.getInstance().setNoticeId(messages.get(0).id);
                    RedPointCenter.getInstance().clearNode("sys_notice_id");
                } else {
                    MessagePreference.getInstance().setTradeAndSysCount(0);
                    RedPointCenter.getInstance().clearNode("msg_unread_num");
                    RequestParams params=new RequestParams("clearmsg");
                    params.put("clearMessageType","msg_unread_num");
                    AppTipsClient.dispatch(this,params);
                }
            }
        }
        // Later pages only append; next_page of 1 or less, such as 0 after page 3, marks the end
        // so no further load is offered.
        if (page > 1) {
            messages.addAll(module.msgs);
            adapter.notifyDataSetChanged();
            listView.finishLoadMore();
            if (module.next_page <= 1) {
                listView.setLoadMoreEnd();
            }
        }
    }

    public void setDataError() {
        // Items already loaded stay visible after a failure; the error panel appears only when
        // nothing has been loaded.
        if (messages.size() <= 0) {
            showError();
        } else {
            showListView();
        }

        if (page == 1) {
            listView.onRefreshComplete();
        }
        if (page > 1) {
            listView.showLoadMoreError();
            // Undoes the increment made in onLoadMore; if page 3 fails the counter goes back to 2,
            // so the next load-more asks for page 3 again.
            page--;
        }
    }


    /**
     * The parameter hides the field of the same name; every caller passes the field's current
     * value.
     */
    public void getData(int page) {
        // The request name is the list category, so each category reaches a different server call
        // at the same url.
        RequestParams params = new RequestParams(type);
        params.put("accessToken", UserData.getInstance(appContext).getUserBean().accessToken);
        params.put("page", "" + page);

        VolleyRequestManager.getInstance().sendEncryptedRequest(
                0, ServerUrls.msgDetailListUrl,
                RequestSigner.sign(NewMessageDetailActivity.this, params), params,
                NewMessageDetailInfo.class,
                new VolleyRequestManager.RequestCallback<NewMessageDetailInfo>() {

                    @Override
                    public void onAsyncResponse(NewMessageDetailInfo newMessageDetailInfo) {
                    }

                    @Override
                    public void onResponse(NewMessageDetailInfo newMessageDetailInfo) {
                        // Success needs status 1000 and a non-null msgs list; every other outcome,
                        // network failures included, goes through setDataError.
                        if (newMessageDetailInfo != null && newMessageDetailInfo.status == 1000) {
                            if (newMessageDetailInfo.data != null && newMessageDetailInfo.data.msgs != null) {
                                // The list is shown before setDataSuccess so that showNothing can
                                // still replace it with the empty state.
                                showListView();
                                setDataSuccess(newMessageDetailInfo.data);
                            } else {
                                setDataError();
                            }
                        } else {
                            setDataError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        setDataError();
                    }
                });

    }

    public void listItem(final String messageId, final String noticeId) {
        // Matching runs on the UI thread, where the list is changed. The refresh follows it, and
        // it is skipped once the activity is finishing or has no adapter.
        NewMessageDetailActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every matching bean is marked: by messageId when one is given, or by its numeric
                // id compared as text, so noticeId "42" matches a bean whose id is 42.
                for (NewMessageDetailBean bean : messages) {
                    if ((!TextUtils.isEmpty(messageId) && TextUtils.equals(bean.messageId, messageId)) ||
                            !TextUtils.isEmpty(noticeId) && TextUtils.equals("" + bean.id, noticeId)) {
                        bean.readStatus = 1;
                    }
                }
                if (!isFinishing() && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * An inner class, so its binders can read itemLayoutId from the activity.
     */
    class MessageListAdapter extends BaseRecyclerAdapter {
        /**
         * Holds only the binder chosen by the most recent bind call.
         */
        private MessageItemBinder currentHelper;
        private NoopBinder tradeHelper;
        private TradeNewsBinder circleHelper;
        private ExchangeNoticeBinder exchangeHelper;
        private NoticeBinder commonHelper;
        private ContentBinder traderHelper;
        private MsgTypeBinder msgHelper;


        public MessageListAdapter(Context context, List<NewMessageDetailBean> list,
                ItemTypeSupport<NewMessageDetailBean> itemTypeSupport) {
            super(context, list, itemTypeSupport);
        }

        @Override
        public void convert(int position, ViewHolder holder, Object item) {
            // Every item is cast to NewMessageDetailBean, the element type of the list the adapter
            // was built with.
            bindItem(position, holder, (NewMessageDetailBean) item);
        }

        // Picks (and lazily creates) the item binder matching the holder's layout.
        public void bindItem(int position, ViewHolder viewHolder, NewMessageDetailBean bean) {
            if (viewHolder.layoutId == R.layout.list_item_newmsg_trade) {
                if (tradeHelper == null) {
                    // Each binder is created on first use, gets itemLayoutId, and is reused for
                    // every later item with the same layout.
                    tradeHelper = new NoopBinder(itemLayoutId);
                }
                currentHelper = tradeHelper;
            } else if (viewHolder.layoutId == R.layout.list_item_newmsg_circle) {
                if (circleHelper == null) {
                    circleHelper = new TradeNewsBinder(itemLayoutId);
                }
                currentHelper = circleHelper;
            } else if (viewHolder.layoutId == R.layout.list_item_newmsg_exchange) {
                if (exchangeHelper == null) {
                    exchangeHelper = new ExchangeNoticeBinder(itemLayoutId);
                }
                currentHelper = exchangeHelper;
            } else if (viewHolder.layoutId == R.layout.list_item_newmsg_common) {
                if (commonHelper == null) {
                    commonHelper = new NoticeBinder(itemLayoutId);
                }
                currentHelper = commonHelper;
            } else if (viewHolder.layoutId == R.layout.list_item_newmsg_trader) {
                if (traderHelper == null) {
                    traderHelper = new ContentBinder(itemLayoutId);
                }
                currentHelper = traderHelper;
            } else if (viewHolder.layoutId == R.layout.list_item_newmsg_msg) {
                if (msgHelper == null) {
                    msgHelper = new MsgTypeBinder(itemLayoutId);
                }
                currentHelper = msgHelper;
            } else {
                // Unrecognised layouts share the MsgTypeBinder instance used by the message
                // layout.
                if (msgHelper == null) {
                    msgHelper = new MsgTypeBinder(itemLayoutId);
                }
                currentHelper = msgHelper;
            }

            // The chosen binder fills the holder's views for this position and bean.
            currentHelper.bind(position, viewHolder, bean);

        }
    }


}
