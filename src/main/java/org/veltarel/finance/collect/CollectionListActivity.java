/*
 * Shows the user's saved items in two swipeable tabs: circle first, then news. loadTabs fills the
 * titles and fragments lists in matching order. setupViewPager then gives both lists to the
 * adapter and links the tab bar and pager so each follows the other. The news tab uses a locally
 * cached list only when the user is not logged in and local news collections exist; otherwise it
 * uses the regular news collection fragment.
 */
package org.veltarel.finance.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltarel.circle.base.fragment.TradeCollectionCircleListFragment;
import com.veltarel.news.NewsDataManager;
import com.veltarel.news.collect.NewsCollectionCacheListFragment;
import com.veltarel.news.collect.NewsCollectionListFragment;
import com.veltarel.news.model.NewsCollectionBean;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;

/**
 * 收藏
 */
public class CollectionListActivity extends AbstractActivity {


    private GKDTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Shared by reference with the adapter, so its size and order must match fragments; cleared in
     * onDestroy.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();


    public static void jump(Context context) {
        Intent intent = new Intent(context, CollectionListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        bindViews();
        // Tabs must be loaded before setupViewPager, because the tab bar copies the titles there.
        loadTabs();
        setupViewPager();
    }

    private void setupViewPager() {

        CollectionViewPagerAdapter adapter = new CollectionViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With two tabs, this keeps both pages alive while switching.
        viewPager.setOffscreenPageLimit(2);
        String[] contents = new String[titles.size()];
        titles.toArray(contents);
        // The tab bar gets a copy of the titles taken at this point, so later additions to the
        // list are not shown on it.
        tabLayout.setContents(contents);

        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Selecting a tab scrolls the pager to that page with animation.
                viewPager.setCurrentItem(position, true);
            }
        });
    }

    private void bindViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        tabLayout = (GKDTabLayout) findViewById(R.id.tb_scroll_button);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void loadTabs() {
        // 圈子
        addCircleTab();
        // 资讯：未登录且有本地收藏时显示本地缓存
        if (shouldShowCircleTab()) {
            addNewsCacheTab();
        } else {
            addNewsTab();
        }
    }

    /**
     * Despite its name, this picks the news fragment: true when local news collections exist and
     * nobody is logged in, which selects the cache fragment.
     */
    private boolean shouldShowCircleTab() {
        return getNewsList().size() > 0 && !checkLogin();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.public_tb_tv_icon1_left: // 返回
                finish();
                break;
        }
    }

    private void addCircleTab() {
        String title = "圈子";
        TradeCollectionCircleListFragment circleListFragment = new TradeCollectionCircleListFragment();
        titles.add(title);
        fragments.add(circleListFragment);
    }


    private void addNewsTab() {
        String title = "资讯";
        NewsCollectionListFragment newsCollectionListFragment = new NewsCollectionListFragment();
        titles.add(title);
        fragments.add(newsCollectionListFragment);

    }

    private void addNewsCacheTab() {
        String title = "资讯";
        NewsCollectionCacheListFragment newsCollectionListFragment = new NewsCollectionCacheListFragment();
        titles.add(title);
        fragments.add(newsCollectionListFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These are the same lists the adapter holds.
        titles.clear();
        fragments.clear();
    }

    /**
     * 检测登录，true:已登录
     */
    protected boolean checkLogin() {
        // Logged in means the access token is non-empty; equals is called on the token, so it must
        // not be null.
        return !(UserData.getInstance(getApplicationContext())
                .getUser().accessToken.equals(""));
    }

    private List<NewsCollectionBean> getNewsList() {
        final NewsDataManager manager = NewsDataManager.getInstance();
        return manager.getCollects();
    }
}
