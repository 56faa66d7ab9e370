/*
 * Shows the user's notice list (type "1") in a pull-to-refresh list and, on tap, one notice's
 * detail in a dialog. Loading starts 50 ms after the fragment becomes visible while loaded is
 * false, and again on each pull; NoticeRequester replies on WeakMessageHandler with 3281
 * (loading), 3282 (list) or 3283 (failure). Tapping an item calls requestNoticeDetail, which
 * replies on the same handler with 3291, 3292 or 3293. The handler ignores every code while the
 * fragment is not user-visible, and an empty list is replaced by one placeholder row stretched to
 * the list's height.
 */
package org.veltarel.finance.active.message;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feng.skin.manager.base.BaseSkinFragment;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.request.NoticeRequester;
import org.veltarel.finance.bean.MessageBean;
import org.veltarel.finance.bean.NewsBean;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.BaseListAdapter;
import org.veltarel.finance.common.ItemCallback;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.NoticeDetailModelInfo;

public class MessageMineFragment extends BaseSkinFragment {
    /**
     * Rebuilt from scratch on each 3282 reply; the item click listener indexes into it, so it must
     * match what the adapter shows.
     */
    ArrayList<MessageBean> messages;

    /**
     * Created once in initViews; both the list request and the detail request reply to it.
     */
    WeakMessageHandler handler;
    MessageListAdapter adapter;
    /**
     * Loaded from the asset iconfont.ttf in initViews and used only for the placeholder row's
     * icon.
     */
    private Typeface iconTypeface;

    @BindView(R.id.mb)
    PullToRefreshListView listView;
    @BindView(R.id.ape)
    View loading;
    @BindView(R.id.apf)
    View error;

    /**
     * Height for the placeholder row, set only when a reply has no messages.
     */
    private int listHeight;

    private boolean loaded = false;
    private boolean visible = false;
    View rootView;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across view recreation, so inflation, adapter, handler and
        // listeners are set up only once and survive when the fragment's view is rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f9, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        // The kept view may still sit in its previous container; Android refuses to add a view
        // that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Binds again on every call so the unbinder matches the latest bind, since onDestroyView
        // unbinds; on first creation this repeats the bind above with the same views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inner class so bindItem can read listHeight, iconTypeface and the fragment's resources.
     */
    class MessageListAdapter extends BaseListAdapter<MessageBean> {
        public MessageListAdapter(Context context, List<MessageBean> pData, ItemCallback<MessageBean> pCallback) {
            super(context, pData, pCallback);
        }

        /**
         * Only swaps the data reference; callers must call notifyDataSetChanged afterwards.
         */
        public void setMessages(List<MessageBean> messages) {
            this.data = messages;
        }

        @Override
        public void convert(int position, final ViewHolder pViewHolder, MessageBean pTypeBean) {
            bindItem(position, pViewHolder, pTypeBean);
        }

        public void bindItem(int position, final ViewHolder holder, MessageBean item) {
            switch (holder.layoutId) {
                case R.layout.l3:
                    FrameLayout blank = (FrameLayout) holder.getView(R.id.arf);
                    AbsListView.LayoutParams param = (AbsListView.LayoutParams) blank.getLayoutParams();
                    // Sets the blank frame to listHeight so the placeholder fills the visible list
                    // area.
                    param.height = listHeight;
                    blank.setLayoutParams(param);
                    blank.setVisibility(View.VISIBLE);
                    TextView icon = (TextView) holder.getView(R.id.arg);
                    icon.setTypeface(iconTypeface);
                    holder.setText(R.id.dw, getResources().getString(R.string.jn));
                    break;
                case R.layout.gw:
                    // Regular message rows show title and time only.
                    holder.setText(R.id.dw, item.getTitle());
                    holder.setText(R.id.t1, item.getTime());
                    break;
            }
        }
    }


    /**
     * Must run after ButterKnife has bound listView, since every step below uses it.
     */
    private void initViews() {
        handler = new WeakMessageHandler(this);
        adapter = new MessageListAdapter(getActivity(), messages, new MessageItemCallback(this));


        adapter.setMessages(messages);
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
        ((ListView) listView.getRefreshableView()).setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.b5));
        listView.setOnRefreshListener(new MessageRefreshListener(this));
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new MessageItemClickListener(this));
        // Loaded after the adapter is attached; it is only read later, when rows are bound.
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
            if (!loaded)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMessages();
                    }
                }, 50);
        } else {
            visible = false;
        }
    }

    final void loadMessages() {
        // Requests type "1"; progress and results come back on handler as 3281, 3282 or 3283.
        RequestParams request = new RequestParams("GetNoticeListV2");
        request.put("type", "1");
        new NoticeRequester(getActivity().getApplicationContext()).request(handler, request);
    }

    static class WeakMessageHandler extends Handler {
        WeakReference<MessageMineFragment> fragmentRef;

        WeakMessageHandler(MessageMineFragment fragment) {
            fragmentRef = new WeakReference<MessageMineFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final MessageMineFragment fragment = fragmentRef.get();
            // Drops late replies once the fragment is detached or its activity is closing.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;

            switch (msg.what) {
                case 3283:
                    if (!fragment.getUserVisibleHint())
                        return;
                    // On failure the pull spinner is stopped and the error view replaces the
                    // loading view.
                    fragment.listView.onRefreshComplete();
                    fragment.error.setVisibility(View.VISIBLE);
                    fragment.loading.setVisibility(View.GONE);
                    AppUtils.showToast(fragment.getActivity().getApplicationContext(), "加载失败");
                    break;
                case 3281:
                    if (!fragment.getUserVisibleHint())
                        return;
                    fragment.error.setVisibility(View.GONE);
                    fragment.loading.setVisibility(View.VISIBLE);
                    break;
                case 3282:
                    if (!fragment.getUserVisibleHint())
                        return;
                    // The parent cast fails or the parent is null if this fragment is not inside a
                    // MessageListFragment; the exception is caught so the list still updates.
                    try {
                        ((MessageListFragment) fragment.getParentFragment()).onSegmentSelected(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fragment.listView.setVisibility(View.VISIBLE);
                    ((ListView) fragment.listView.getRefreshableView()).setVisibility(View.VISIBLE);
                    fragment.error.setVisibility(View.GONE);
                    fragment.loading.setVisibility(View.GONE);
                    fragment.listView.onRefreshComplete();

                    // Unchecked cast: the requester's 3282 payload is taken as a list of NewsBean.
                    ArrayList<NewsBean> newsBeenList = (ArrayList<NewsBean>) msg.obj;

                    // A new list replaces the old one, so a refresh never appends duplicates.
                    fragment.messages = new ArrayList<MessageBean>();
                    for (NewsBean newseBean : newsBeenList) {
                        MessageBean item = new MessageBean();
                        // The id string is parsed to a long; the notice title fills both context
                        // and title.
                        item.setId(NumberUtils.parseLong(newseBean.getId()));
                        item.setAction(newseBean.getLink());
                        item.setContext(newseBean.getTitle());
                        item.setTime(newseBean.getTime());
                        item.setTitle(newseBean.getTitle());

                        item.setActivity(newseBean.getActivity());
                        item.setFloatShow(newseBean.getFloatShow());
                        item.setUrl(newseBean.getUrl());
                        item.setActivityContent(newseBean.getActivityContent());
                        fragment.messages.add(item);
                    }
                    // 没有消息时放一个占满列表高度的空白项
                    if (fragment.messages.size() == 0) {
                        MessageBean blank = new MessageBean();
                        // Example: a list 800 px high gives a 798 px placeholder; itemType 1 makes
                        // MessageItemCallback pick layout l3 for it.
                        fragment.listHeight = fragment.listView.getHeight() - 2;
                        blank.itemType = 1;
                        fragment.messages.add(blank);
                    }

                    // Data is swapped first, then the list is told to redraw.
                    fragment.adapter.setMessages(fragment.messages);
                    fragment.adapter.notifyDataSetChanged();

                    break;
                case 3293:
                    if (!fragment.getUserVisibleHint())
                        return;
                    // Detail failure shows the error view and a toast; unlike 3283 it does not
                    // touch the pull spinner.
                    fragment.error.setVisibility(View.VISIBLE);
                    fragment.loading.setVisibility(View.GONE);
                    AppUtils.showToast(fragment.getActivity().getApplicationContext(), "加载失败");

                    break;
                case 3291:
                    if (!fragment.getUserVisibleHint())
                        return;
                    fragment.error.setVisibility(View.GONE);
                    fragment.loading.setVisibility(View.VISIBLE);
                    break;
                case 3292:
                    if (!fragment.getUserVisibleHint())
                        return;
                    fragment.error.setVisibility(View.GONE);
                    fragment.loading.setVisibility(View.GONE);

                    fragment.listView.setVisibility(View.VISIBLE);
                    ((ListView) fragment.listView.getRefreshableView()).setVisibility(View.VISIBLE);

                    NewsBean bean = (NewsBean) msg.obj;
                    // Dialog width is the screen width minus RequestSigner.dpToPx(activity, 30);
                    // e.g. a 1080 px display with dpToPx returning 90 gives 990.
                    int width = fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth() - RequestSigner.dpToPx(fragment.getActivity(), 30);
                    // The dialog body is the content, a CRLF, then the formatted time.
                    DialogHelper.getInstance(fragment.getActivity()).showDialog(-1, -1, width, bean.getTitle(), bean.getContent() + "\r\n" + bean.getTime(), null, true, null);

                    break;

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bindings are released; rootView is kept and re-bound in the next onCreateView.
        unbinder.unbind();
    }

    /**
     * 请求一条公告的详情，结果经 handler 送回：3291 开始，3292 带 NewsBean（时间已格式化），3293 带失败原因
     */
    static void requestNoticeDetail(Context context, final Handler handler, MessageBean item) {
        RequestParams params = new RequestParams("GetNoticeDetail");
        // The numeric id is sent as a string.
        params.put("id", "" + item.getId());
        // Sent before the request so the loading view appears before any reply can arrive.
        handler.sendEmptyMessage(3291);
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                0, ServerUrls.quoteClientUrl,
                RequestSigner.sign(context, params), params,
                NoticeDetailModelInfo.class,
                new VolleyRequestManager.RequestCallback<NoticeDetailModelInfo>() {

                    @Override
                    public void onAsyncResponse(NoticeDetailModelInfo info) {
                        // Success needs status 1000 and a non-null data part; the timestamp is
                        // taken as milliseconds and formatted in the device's default time zone,
                        // e.g. "2000-01-01 08:00:00".
                        if (info != null && info.status == 1000 && info.data != null) {
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            info.data.setTime(df.format(new Date(info.data.timestamp)));
                            handler.obtainMessage(3292, info.data).sendToTarget();
                        } else {
                            // Uses the server's desc when a response object exists, otherwise
                            // RequestSigner's generic error message.
                            handler.obtainMessage(3293, info != null ? info.desc : RequestSigner.getErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onResponse(NoticeDetailModelInfo info) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors also end as 3293, with the generic message.
                        handler.obtainMessage(3293, RequestSigner.getErrorMessage()).sendToTarget();
                    }
                });
    }

    /**
     * 列表项：itemType 1 为占位空白项（l3），其余为消息项（gw）；点击消息项请求其详情
     */
    static class MessageItemCallback implements ItemCallback<MessageBean> {
        private final MessageMineFragment fragment;

        MessageItemCallback(MessageMineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(MessageBean item, View view) {
            // Placeholder rows and taps after detachment do nothing.
            if (item == null || item.itemType == 1 || fragment.getActivity() == null) {
                return;
            }
            requestNoticeDetail(fragment.getActivity().getApplicationContext(), fragment.handler, item);
        }

        @Override
        public int getViewTypeCount() {
            // Must cover the two values getItemViewType returns, 0 and 1, or the list's view
            // recycling breaks.
            return 2;
        }

        @Override
        public int getItemViewType(int position, MessageBean item) {
            return item.itemType == 1 ? 1 : 0;
        }

        @Override
        public int getLayoutId(int position, MessageBean item) {
            return item.itemType == 1 ? R.layout.l3 : R.layout.gw;
        }
    }

    static class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        private final MessageMineFragment fragment;

        MessageRefreshListener(MessageMineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull reloads the whole list; the handler then replaces messages.
            fragment.loadMessages();
        }
    }

    static class MessageItemClickListener implements AdapterView.OnItemClickListener {
        private final MessageMineFragment fragment;

        MessageItemClickListener(MessageMineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 位置含下拉刷新的头部
            int index = position - ((ListView) parent).getHeaderViewsCount();
            // Positions count the pull-to-refresh header, e.g. position 1 with one header is index
            // 0; header taps and out-of-range positions are ignored.
            if (fragment.messages == null || index < 0 || index >= fragment.messages.size()) {
                return;
            }
            // Uses a fresh MessageItemCallback so list taps pass the same placeholder filter
            // before requesting detail.
            new MessageItemCallback(fragment).onClick(fragment.messages.get(index), view);
        }
    }
}
