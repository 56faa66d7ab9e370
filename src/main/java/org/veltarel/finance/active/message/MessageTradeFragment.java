/*
 * Shows a pull-to-refresh list of notices fetched with request type "2", requested when the
 * fragment becomes visible and again on each pull. requestNoticeList hands a NoticeRequester the
 * static MessageTradeHandler, whose handleMessage switches on msg.what to toggle the loading and
 * error views, rebuild the shared messages list from NewsBean results, or show a detail dialog.
 * MessageTradeAdapter draws each MessageBean with one of two layouts that TradeItemCallback picks
 * from itemType, and an empty result becomes a single itemType 1 placeholder sized from the list
 * height. Row clicks go through TradeItemClickListener, which removes the header offset and has
 * TradeItemCallback request that notice's detail with the same handler. ButterKnife must bind the
 * views before initView runs, since every later step reads listView, loading and error.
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

import cn.feng.skin.manager.base.BaseSkinFragment;
import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.a.RequestParams;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.request.NoticeRequester;
import org.veltarel.finance.bean.MessageBean;
import org.veltarel.finance.bean.NewsBean;
import org.veltarel.finance.common.BaseListAdapter;
import org.veltarel.finance.common.ItemCallback;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.DialogHelper;

import org.veltarel.finance.util.RequestSigner;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.view.roundedimageview.RoundedImageView;

public class MessageTradeFragment extends BaseSkinFragment {

    /**
     * Inflated once and reused across onCreateView calls, so initView runs a single time and the
     * adapter, handler and listeners it creates are kept.
     */
    View rootView;

    @BindView(R.id.mb)
    PullToRefreshListView listView;

    @BindView(R.id.ape)
    View loading;

    @BindView(R.id.apf)
    View error;

    /**
     * Replaced by a new list on each successful load and handed to the adapter;
     * TradeItemClickListener indexes into it, so its order must match the adapter rows.
     */
    ArrayList<MessageBean> messages;

    /**
     * Shared by the list request and the detail request, so all their messages reach one
     * handleMessage.
     */
    MessageTradeHandler handler;

    /**
     * Pixel height for the placeholder row, set to the list height minus 2 just before the
     * placeholder is added; for example, a 1200 px list gives 1198.
     */
    private int emptyItemHeight;

    /**
     * Loaded from the iconfont.ttf asset and applied to the placeholder row's icon text.
     */
    private Typeface iconTypeface;

    /**
     * Read when the fragment becomes visible; a load is scheduled only while it is false.
     */
    private boolean loaded = false;

    private boolean visibleToUser = false; // fragment 是否对用户可见

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 要拦截onCreateView，防止view重复生成
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f9, container, false);
            // Binding must come first because initView dereferences listView straight away.
            ButterKnife.bind(MessageTradeFragment.this, rootView);
            initView();
        }

        // A View can have only one parent, so a cached rootView still attached to an earlier
        // container is detached first; adding it while attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
        handler = new MessageTradeHandler(this);
        adapter = new MessageTradeAdapter(getActivity(),messages,new TradeItemCallback(this));
        adapter.setData(messages);
        ((ListView) listView.getRefreshableView()).setBackgroundColor(SkinManager.getInstance().getColor(R.color.b5));
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
        // Each pull calls requestNoticeList again; the handler branches that call
        // onRefreshComplete end the pull indicator.
        listView.setOnRefreshListener(new TradeRefreshListener(this));
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new TradeItemClickListener(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The framework calls this when the page holding the fragment changes visibility; every
        // MessageTradeHandler branch checks the same hint before touching views.
        if (isVisibleToUser) {
            visibleToUser = true;
            if (!loaded) {
                // new Handler() binds to the looper of the thread calling setUserVisibleHint, so
                // the request starts 50 ms later on that thread rather than inside this callback.
                new Handler().postDelayed(new TradeLoadRunnable(this), 50);
            }
        } else {
            visibleToUser = false;
        }
    }


    MessageTradeAdapter adapter;

    class MessageTradeAdapter extends BaseListAdapter{
        public MessageTradeAdapter(Context context, List<MessageBean> data, ItemCallback<MessageBean> itemCallback) {
            super(context, data, itemCallback);
        }

        /**
         * Replaces the backing list reference; callers must follow with notifyDataSetChanged for
         * the ListView to redraw, as the success branch does.
         */
        public void setData(List<MessageBean> messages) {
            data = messages;
        }

        @Override
        public void convert(int position, ViewHolder holder, Object itemData) {
            // BaseListAdapter passes items as Object, so this cast assumes the data list holds
            // only MessageBean.
            bindItem(position,holder, (MessageBean) itemData);
        }
        public void bindItem(int position, ViewHolder holder, final MessageBean bean) {
            // holder.layoutId is compared with the two layouts TradeItemCallback.getLayoutId can
            // return; any other value leaves the row unchanged.
            switch (holder.layoutId){
                case R.layout.l3:
                    FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.arf);
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) frameLayout.getLayoutParams();
                    // The placeholder takes the height recorded when the empty result arrived, so
                    // it fills nearly the whole list area.
                    params.height = emptyItemHeight;
                    frameLayout.setLayoutParams(params);
                    frameLayout.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) holder.getView(R.id.arg);
                    textView.setTypeface(iconTypeface);
                    // The text comes from a string resource rather than the bean, because the
                    // placeholder bean is created with only itemType set.
                    holder.setText(R.id.dw,getResources().getString(R.string.jn));
                    break;
                case R.layout.gx:
                    holder.setText(R.id.dw, bean.getTitle());
                    holder.setText(R.id.t1, bean.getTime());
                    RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.ada);
                    imageView.setBorderColor(SkinManager.getInstance().getColor(R.color.q));
                    // Glide loads the bean's icon into the rounded view, shows the placeholder
                    // drawable until the image arrives, and skips its default transition because
                    // of dontAnimate.
                    Glide
                            .with(mContext)
                            .load(bean.getIcon())
                            .placeholder(R.drawable.hu)
                            .dontAnimate()
                            .into(imageView);
                    break;
            }
        }
    }

    /**
     * 拉取用户通知列表
     */
    final void requestNoticeList() {
        // getActivity() is null once the fragment is detached, for example when a delayed
        // TradeLoadRunnable or a refresh fires late; the check avoids a NullPointerException on
        // getApplicationContext.
        if (getActivity() != null) {
            RequestParams reqParams = new RequestParams("GetNoticeListV2");
            reqParams.put("type", "2"); // 2为交易提醒
            NoticeRequester requester = new NoticeRequester(getActivity().getApplicationContext());
            // The requester is given handler, and handleMessage is where the list and the loading
            // state change; this method touches no views itself.
            requester.request(handler, reqParams);
        }
    }

    /**
     * 静态 Handler
     */
    static class MessageTradeHandler extends Handler {
        /**
         * The weak reference lets the fragment be garbage collected while a request is pending, so
         * handleMessage must check it again on every message.
         */
        WeakReference<MessageTradeFragment> fragmentRef;

        MessageTradeHandler(MessageTradeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageTradeFragment fragment = this.fragmentRef.get();
            // Messages are dropped once the fragment is collected or detached, or its activity is
            // finishing, so no branch touches the views of a closed screen.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Every branch first checks getUserVisibleHint, so a message that arrives while the
            // fragment is hidden leaves its views and its messages list unchanged.
            switch (msg.what) {
                // 3281 and 3291 make the same view changes: the error view is hidden and the
                // loading view is shown.
                case 3281:
                    // 开始请求
                    if (fragment.getUserVisibleHint()) {
                        fragment.error.setVisibility(View.GONE);
                        fragment.loading.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3282:
                    if (fragment.getUserVisibleHint()) {
                        // Any exception from the parent cast or call, such as a missing or
                        // different parent fragment, is caught so the list update below still
                        // runs.
                        try {
                            ((MessageListFragment) fragment.getParentFragment()).onSegmentSelected(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Ends the pull indicator whether the load came from a pull or from the
                        // visibility trigger.
                        fragment.listView.onRefreshComplete();
                        fragment.error.setVisibility(View.GONE);
                        fragment.loading.setVisibility(View.GONE);

                        fragment.listView.setVisibility(View.VISIBLE);
                        ((ListView) fragment.listView.getRefreshableView()).setVisibility(View.VISIBLE);
                        // msg.obj must be a non-null ArrayList of NewsBean here, or the loop below
                        // fails.
                        ArrayList<NewsBean> data = (ArrayList<NewsBean>) msg.obj;
                        // A fresh list replaces the old one, so a refresh never appends copies of
                        // earlier rows.
                        fragment.messages = new ArrayList<>();
                        for (NewsBean newsBean : data) {
                            // Each NewsBean is copied field by field into a MessageBean, with the
                            // NewsBean title written to both context and title and the id parsed
                            // by NumberUtils.parseLong.
                            MessageBean tmp = new MessageBean();
                            tmp.setId(NumberUtils.parseLong(newsBean.getId()));
                            tmp.setAction(newsBean.getLink());
                            tmp.setContext(newsBean.getTitle());
                            tmp.setTime(newsBean.getTime());
                            tmp.setTitle(newsBean.getTitle());
                            tmp.setActivity(newsBean.getActivity());
                            tmp.setFloatShow(newsBean.getFloatShow());
                            tmp.setUrl(newsBean.getUrl());
                            tmp.setIcon(newsBean.getIcon());
                            tmp.setActivityContent(newsBean.getActivityContent());
                            fragment.messages.add(tmp);
                        }
                        // An empty result gets a single itemType 1 bean so the list shows the
                        // placeholder row: 0 notices give one placeholder row, and 3 notices give
                        // 3 rows with no placeholder.
                        if (fragment.messages.size() == 0) {
                            MessageBean empty = new MessageBean();
                            empty.itemType = 1;

                            // Must be set before notifyDataSetChanged below, because bindItem
                            // reads it when the placeholder row is drawn.
                            fragment.emptyItemHeight = fragment.listView.getHeight()-2;
                            fragment.messages.add(empty);
                        }
                        // Afterwards the adapter and the fragment hold the same list instance,
                        // which keeps TradeItemClickListener's index lookups in step with the
                        // rows.
                        fragment.adapter.setData(fragment.messages);
                        fragment.adapter.notifyDataSetChanged();
                    }

                    break;
                // This branch and 3293 both show the error view and a toast, but only this one
                // also calls onRefreshComplete.
                case 3283:
                    if (fragment.getUserVisibleHint()) {
                        fragment.listView.onRefreshComplete();
                        fragment.error.setVisibility(View.VISIBLE);
                        fragment.loading.setVisibility(View.GONE);
                        RequestSigner.showToast(fragment.getActivity().getApplicationContext(), "加载失败");
                    }
                    break;
                case 3291:
                    if (fragment.getUserVisibleHint()) {
                        fragment.error.setVisibility(View.GONE);
                        fragment.loading.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3292:
                    if (fragment.getUserVisibleHint()) {
                        fragment.error.setVisibility(View.GONE);
                        fragment.loading.setVisibility(View.GONE);
                        fragment.listView.setVisibility(View.VISIBLE);
                        ((ListView) fragment.listView.getRefreshableView()).setVisibility(View.VISIBLE);
                        // msg.obj here is a single NewsBean rather than a list.
                        NewsBean newsBean = (NewsBean) msg.obj;
                        // The dialog is made narrower than the display width by
                        // RequestSigner.dip2px(activity, 30).
                        int dialogwidth = fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth() - RequestSigner.dip2px(fragment.getActivity(), 30.0F);
                        // The dialog body joins the notice content and its time with a CRLF line
                        // break.
                        DialogHelper.create(fragment.getActivity()).show(-1, -1, dialogwidth, newsBean.getTitle(), newsBean.getContent() + "\r\n" + newsBean.getTime(), null, true, null);
                    }
                    break;
                case 3293:
                    if (fragment.getUserVisibleHint()) {
                        fragment.error.setVisibility(View.VISIBLE);
                        fragment.loading.setVisibility(View.GONE);
                        RequestSigner.showToast(fragment.getActivity().getApplicationContext(), "加载失败");
                    }
                    break;
            }
        }
    }

    /**
     * 列表项：itemType 1 为占位空白项（l3），其余为交易提醒项（gx）；点击提醒项请求其详情
     */
    static class TradeItemCallback implements ItemCallback<MessageBean> {
        private final MessageTradeFragment fragment;

        TradeItemCallback(MessageTradeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(MessageBean item, View view) {
            // Placeholder rows and calls made while the fragment is detached are ignored, so only
            // real notices start a detail request.
            if (item == null || item.itemType == 1 || fragment.getActivity() == null) {
                return;
            }
            // The detail request is handed this fragment's handler, so anything it posts to that
            // handler is processed by MessageTradeHandler alongside the list results.
            MessageMineFragment.requestNoticeDetail(fragment.getActivity().getApplicationContext(), fragment.handler, item);
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two values getItemViewType returns, 0 and 1, because Android list
            // adapters need every view type to be below the type count.
            return 2;
        }

        @Override
        public int getItemViewType(int position, MessageBean item) {
            return item.itemType == 1 ? 1 : 0;
        }

        @Override
        public int getLayoutId(int position, MessageBean item) {
            return item.itemType == 1 ? R.layout.l3 : R.layout.gx;
        }
    }

    /**
     * Holds the fragment strongly, as do the other listeners; each pull reloads the whole list.
     */
    static class TradeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        private final MessageTradeFragment fragment;

        TradeRefreshListener(MessageTradeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            fragment.requestNoticeList();
        }
    }

    static class TradeItemClickListener implements AdapterView.OnItemClickListener {
        private final MessageTradeFragment fragment;

        TradeItemClickListener(MessageTradeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 位置含下拉刷新的头部
            int index = position - ((ListView) parent).getHeaderViewsCount();
            // With one header, position 1 gives index 0, while position 0 (the header) gives -1
            // and is ignored, as are an index past the end of messages and a click before the
            // first load.
            if (fragment.messages == null || index < 0 || index >= fragment.messages.size()) {
                return;
            }
            // A TradeItemCallback is built for each click, so row clicks get the same placeholder
            // and detached checks as the adapter callback.
            new TradeItemCallback(fragment).onClick(fragment.messages.get(index), view);
        }
    }

    /**
     * Posted from setUserVisibleHint, it keeps the fragment strongly referenced until it runs.
     */
    static class TradeLoadRunnable implements Runnable {
        private final MessageTradeFragment fragment;

        TradeLoadRunnable(MessageTradeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.requestNoticeList();
        }
    }
}
