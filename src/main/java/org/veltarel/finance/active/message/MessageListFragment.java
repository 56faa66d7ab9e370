package org.veltarel.finance.active.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feng.skin.manager.base.BaseSkinFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.events.NoticeReadEvent;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.view.TabScrollButton;

/**
 * Hosts two tabs, exchange notices and related messages, in a pager kept in step with a segment
 * control. It records which tabs were opened so that leaving can report them as read.
 */
public class MessageListFragment extends BaseSkinFragment {

    @BindView(R.id.d1)
    ViewPager pager;

    @BindView(R.id.dw)
    TextView tv_title;

    @BindView(R.id.cg)
    TabScrollButton segment_button;

    private ArrayList<TextRange> tabs;

    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<String, Fragment>();

    private boolean hasUnreadNotice, hasUnreadRelated;

    private Preferences preferences;

    int position;

    View rootView;

    /**
     * Sets the starting tab. A fragment created through the empty constructor keeps position at 0.
     */
    @SuppressLint("ValidFragment")
    public MessageListFragment(int index) {
        this.position = index;
    }

    public MessageListFragment() {
    }

    @OnClick(R.id.f4)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.f4:
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and bound only once and then reused. It is removed from its
        // old parent first so the container can attach it again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.aj, container, false);
            ButterKnife.bind(this, rootView);
            setupViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void setupViews() {

        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        // Unread flags must be loaded before the tabs are built, because each tab's unread mark is
        // taken from them.
        loadUnreadState();

        if (tabs == null) {
            tabs = new ArrayList<TextRange>();
            TextRange transaction = new TextRange();
            transaction.text = "交易所公告";
            transaction.state = hasUnreadNotice ? 1 : 0;
            tabs.add(transaction);
            TextRange related = new TextRange();
            related.text = "与我相关";
            related.state = hasUnreadRelated ? 1 : 0;
            tabs.add(related);
        }

        segment_button.setStrokeWidth(RequestSigner.dpToPx(getActivity(), 2));
        segment_button.setContentArray(tabs);
        segment_button.applySkin();
        segment_button.setPosition(position);
        segment_button.setOnCheckedChangeListener(new SegmentCheckedListener(this));

        // Pages are looked up by tab title, so the titles must stay distinct. Index 0 is notices
        // and index 1 is related messages.
        fragments.put(tabs.get(0).text, new MessageTradeFragment());
        fragments.put(tabs.get(1).text, new MessageMineFragment());

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PagerChangeListener(this));
        pager.setCurrentItem(position, true);

        setTitle();

    }

    private void setTitle() {
        tv_title.setText("消息");
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returning null means the adapter saves no page state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // The page title is the map key, so getItem depends on tabs and fragments staying in
            // the same order.
            return fragments.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).text;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the data set
            // changes.
            return POSITION_NONE;
        }
    }

    /**
     * Set when a tab is selected, even if it had nothing unread.
     */
    private boolean noticeSeen, relatedSeen;

    @Override
    public void onDestroy() {
        // The read event is posted only if both tabs were viewed during this fragment's life.
        if (noticeSeen && relatedSeen) {
            NoticeReadEvent event = new NoticeReadEvent(false);
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
        super.onDestroy();
    }

    private void loadUnreadState() {
        hasUnreadNotice = preferences.getUnreadNoticeCount() > 0;
        hasUnreadRelated = preferences.getUnreadMineCount() > 0;
    }

    public void onSegmentSelected(int item) {

        if (segment_button != null) {
            View dot = getTabView(item);

            // Item 0 clears notices and item 1 clears related messages. Each stores the current
            // time as its read time.
            if (item == 0) {
                if (hasUnreadNotice) {
                    hasUnreadNotice = false;
                    preferences.setNoticeReadTime(System.currentTimeMillis());
                    // The tab's dot is cleared 500 ms later by a posted runnable.
                    new Handler().postDelayed(new NoticeDotRunnable(this, dot), 500);
                }
                noticeSeen = true;
            }
            if (item == 1) {
                if (hasUnreadRelated) {
                    hasUnreadRelated = false;
                    preferences.setMineReadTime(System.currentTimeMillis());
                    new Handler().postDelayed(new MineDotRunnable(this, dot), 500);
                }
                relatedSeen = true;
            }
        }
    }

    // 标签上的提示点视图
    private View getTabView(int position) {
        // This assumes each tab is a RelativeLayout whose second child is the dot. Any other
        // layout fails the cast or returns null.
        View view = ((RelativeLayout) segment_button.getTabView(position)).getChildAt(1);
        return view;
    }

    /**
     * 点击标签：翻到对应页并清除该页的未读
     */
    static class SegmentCheckedListener implements TabScrollButton.OnItemCheckedListener {
        private final MessageListFragment fragment;

        SegmentCheckedListener(MessageListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChecked(int pos, TextRange item) {
            fragment.pager.setCurrentItem(pos, true);
            fragment.onSegmentSelected(pos);
        }
    }

    /**
     * 滑动翻页：标签跟随并清除该页的未读
     */
    static class PagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final MessageListFragment fragment;

        PagerChangeListener(MessageListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int pos) {
            fragment.segment_button.setPosition(pos);
            fragment.onSegmentSelected(pos);
        }
    }

    /**
     * 隐藏“交易所公告”标签上的提示点
     */
    static class NoticeDotRunnable implements Runnable {
        private final MessageListFragment fragment;
        private final View dot;

        NoticeDotRunnable(MessageListFragment fragment, View dot) {
            this.fragment = fragment;
            this.dot = dot;
        }

        @Override
        public void run() {
            fragment.segment_button.setItemState(0, 0);
            if (dot != null) {
                dot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏“与我相关”标签上的提示点
     */
    static class MineDotRunnable implements Runnable {
        private final MessageListFragment fragment;
        private final View dot;

        MineDotRunnable(MessageListFragment fragment, View dot) {
            this.fragment = fragment;
            this.dot = dot;
        }

        @Override
        public void run() {
            fragment.segment_button.setItemState(1, 0);
            if (dot != null) {
                dot.setVisibility(View.GONE);
            }
        }
    }
}
