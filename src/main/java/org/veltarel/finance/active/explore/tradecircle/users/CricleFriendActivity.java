/*
 * Shows a user's trading-circle follow and fans lists as swipeable pages under a tab bar, plus a
 * third shield page when the viewed user is the logged-in one. onCreate reads the intent extras,
 * decides isSelf and builds tabTitles, then setupViews creates the fragments in the same order. A
 * broadcast receiver marks a list as stale, and the page-change listener refreshes a stale list
 * once it is selected. onEvent rewrites the tab titles with counts, and sendClearMessage
 * dispatches a request to clear new-fans tips.
 */
package org.veltarel.finance.active.explore.tradecircle.users;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.a.RequestParams;
import com.veltarel.tcpservice.appTips.AppTipsClient;

import java.util.ArrayList;

import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TabScrollButton.OnCheckedChangeListener;
import org.ellalix.widget.TextRange;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.me.AddFriendActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.events.FansCountEvent;
import com.veltarel.friend.fragment.TradeCircleShieldFragment;

/**
 * @description 交易圈好友列表
 */
public class CricleFriendActivity extends AbstractActivity {
  /**
   * Never null after onCreate: a missing extra becomes the empty string, which is what both
   * fragment bundles receive.
   */
  private String userId;
  private boolean hasNewFans;
  TabScrollButton tabButton;
  ViewPager pager;
  CricleFriendActivity.FriendPagerAdapter pagerAdapter;
  private String[] tabTitles = null;
  private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
  private CricleFriendFragment followFragment, fansFragment;
  private TradeCircleShieldFragment shieldFragment;
  /**
   * This is a 1-based page choice: 1 selects index 0 (follow) and 2 selects index 1 (fans).
   */
  private int type = 1; // 1.关注，2.粉丝
  /**
   * Decides whether the shield tab and its fragment exist, so tabTitles and fragments both hold
   * two or three entries.
   */
  private boolean isSelf = false;
  /**
   * A running count: action 1 lowers it by one, and any other action replaces it with the event's
   * count.
   */
  private int shieldCount = 0;
  private FriendFansReceiver fansReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cricle_friend);
    if (getIntent() != null) {
      userId = getIntent().getStringExtra("userid");
      type = getIntent().getIntExtra("type", 1);
      hasNewFans = getIntent().getBooleanExtra("hasNewFans", false);
      if (userId == null) {
        userId = "";
      }
    }
    String selfUserId = UserData.getInstance(this).getUserId();
    // An empty logged-in id never counts as a match, so an empty userId cannot make the page self.
    if (!TextUtils.isEmpty(selfUserId) && TextUtils.equals(userId, selfUserId)) {
      isSelf = true;
    }

    // The titles must stay in the same order as the fragments added in setupViews, because the
    // adapter indexes both by the same position.
    if (isSelf) {
      tabTitles = new String[] {
              "关注",
              "粉丝",
              "屏蔽"
      };
    } else {
      tabTitles = new String[] {
              "关注",
              "粉丝"
      };
    }
    setupViews();
    IntentFilter filter = new IntentFilter();
    fansReceiver = new CricleFriendActivity.FriendFansReceiver();
    filter.addAction("org.veltarel.finance.friend.userfans");
    filter.addAction("org.veltarel.finance.friend.fansuser");
    filter.addAction("org.veltarel.finance.friend.focusrefresh");
    // Registered here and unregistered in onDestroy; the two calls must stay paired.
    registerReceiver(fansReceiver, filter);
    sendClearMessage();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(fansReceiver);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.public_tb_iv_left:
        finish();
        break;
      case R.id.public_tb_iv_right:
        // 添加朋友
        Intent intent = new Intent(this, AddFriendActivity.class);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  private void setupViews() {
    findViewById(R.id.public_tb_iv_left).setOnClickListener(this);
    findViewById(R.id.public_tb_iv_right).setOnClickListener(this);
    tabButton = (TabScrollButton) findViewById(R.id.segment_button);
    pager = (ViewPager) findViewById(R.id.pager);
    // With a limit of 2, all three pages stay attached, so each fragment keeps its resumed and
    // needRefresh state while the user swipes between tabs.
    pager.setOffscreenPageLimit(2);
    followFragment = new CricleFriendFragment();
    fansFragment = new CricleFriendFragment();
    Bundle followBundle = new Bundle();
    followBundle.putInt("type", 1);
    followBundle.putString("userid", userId);
    followFragment.setArguments(followBundle);
    Bundle fansBundle = new Bundle();
    fansBundle.putInt("type", 2);
    fansBundle.putString("userid", userId);
    fansBundle.putBoolean("hasNewFans", hasNewFans);
    fansFragment.setArguments(fansBundle);
    fragments.add(followFragment);
    fragments.add(fansFragment);
    if (isSelf) {
      shieldFragment = new TradeCircleShieldFragment();
      fragments.add(shieldFragment);
    }
    pagerAdapter = new CricleFriendActivity.FriendPagerAdapter(getSupportFragmentManager());
    pagerAdapter.setFragments(fragments);
    pager.setAdapter(pagerAdapter);
    tabButton.setContentStr(tabTitles);
    tabButton.refreshTabs();
    // Maps the 1-based type to a page index, for example type 2 gives page 1 and its tab.
    pager.setCurrentItem(type - 1);
    tabButton.setPosition(type - 1);
    tabButton.setViewPager(pager);
    // Tab taps scroll the pager, and page changes move the tab, keeping the two in step in both
    // directions.
    tabButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(int position, TextRange view) {
        pager.setCurrentItem(position, true);
      }
    });
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int page) {
        // Only pages 0 and 1 get a deferred refresh; the shield page at index 2 is not refreshed
        // here.
        if (page == 0) {
          // The list reloads only when the receiver has flagged it and the fragment is resumed.
          if (followFragment != null && followFragment.resumed && followFragment.needRefresh) {
            followFragment.refresh();
          }
        } else if (page == 1) {
          if (fansFragment != null && fansFragment.resumed && fansFragment.needRefresh) {
            fansFragment.refresh();
          }
        }
        tabButton.setPosition(page);
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      @Override
      public void onPageScrollStateChanged(int arg0) {

      }
    });
  }

  class FriendPagerAdapter extends FragmentPagerAdapter {

    /**
     * setFragments replaces this with a reference to the activity's own list, not a copy.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public FriendPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
      this.fragments = fragments;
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
    public Fragment getItem(int arg0) {
      // FragmentPagerAdapter calls this only when no fragment for the position is attached yet, so
      // it hands back the prebuilt instances.
      return fragments.get(arg0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tabTitles[position];
    }

    @Override
    public int getCount() {
      return fragments.size();
    }
  }

  class FriendFansReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null || intent.getAction() == null) {
        return;
      }
      if (intent.getAction().equals("org.veltarel.finance.friend.focusrefresh")) {
        // This local shadows the activity's type field; here it selects which list to mark.
        int type = intent.getIntExtra("type", 0);
        // Type 1 marks the fans list and type 2 marks the follow list; any other value, including
        // the default 0, is ignored.
        if (type == 1) {
          fansFragment.needRefresh = true;
        } else if (type == 2) {
          followFragment.needRefresh = true;
        }
      }
    }
  }


  /**
   * Event type 1 retitles the follow tab, 2 the fans tab and 3 the shield tab, and each branch
   * pushes the whole array back to the tab bar. For example, type 2 with count 12 gives "粉丝 (12)",
   * and a count of 0 restores the bare title.
   */
  public void onEvent(FansCountEvent event) {
    if (event != null) {
      switch (event.type) {
        case 1:
          int followCount = event.count;
          if (followCount > 0) {
            tabTitles[0] = "关注 (" + followCount + ")";
          } else {
            tabTitles[0] = "关注";
          }
          tabButton.setContentStr(tabTitles);
          tabButton.refreshTabs();
          break;
        case 2:
          int fansCount = event.count;
          if (fansCount > 0) {
            tabTitles[1] = "粉丝 (" + fansCount + ")";
          } else {
            tabTitles[1] = "粉丝";
          }
          tabButton.setContentStr(tabTitles);
          tabButton.refreshTabs();
          break;
        case 3:// 屏蔽数量变化
          // For example, with shieldCount at 3 an action-1 event makes it 2 and the title "屏蔽
          // (2)"; at 0 the bare title returns.
          if (event.action == 1) {
            shieldCount--;
          } else {
            shieldCount = event.count;
          }
          if (shieldCount > 0) {
            tabTitles[2] = "屏蔽 (" + shieldCount + ")";
          } else {
            tabTitles[2] = "屏蔽";
          }
          tabButton.setContentStr(tabTitles);
          tabButton.refreshTabs();
          break;
        default:
          break;
      }
    }
  }

  private void sendClearMessage() {
    // Sends a "clearmsg" request with clearMessageType set to newFans through AppTipsClient, using
    // this activity as the context.
    RequestParams requestData = new RequestParams("clearmsg");
    requestData.put("clearMessageType", "newFans");
    AppTipsClient.dispatch(this, requestData);
  }
}
