/*
 * Shows a pull-to-refresh list of live news items, loaded page by page through LivesPresenter. The
 * presenter's callbacks post messages to LivesHandler, which checks that the fragment is still
 * attached and then runs showLoading, handleLivesResult or showNetworkError. All of these read and
 * write the shared page field: page 1 replaces the list, and higher pages append to it. Reloads
 * are started by the pull listeners, by the retry button, by becoming visible in
 * setUserVisibleHint and onResume, and by the "getlive" broadcast. A skin-change event only sets a
 * flag, and the next onResume applies it.
 */
package org.veltarel.finance.active.news.lives;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.WallStreetLivesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.SettingData;
import org.ellalix.log.Logger;
import org.veltarel.finance.constant.LivesState;
import org.veltarel.finance.databinding.FragmentLivesDatabindingBinding;
import org.ellalix.router.event.SkinChangeEvent;
import org.veltarel.finance.presenter.LivesPresenter;
import org.ellalix.widget.DialogHelper;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.view.crouton.CroutonConfig;
import org.veltarel.finance.view.crouton.Crouton;
import org.veltarel.finance.view.pulltorefreshrecycleview.item.ItemRenderer;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

/**
 * 快讯页面
 */
public class LivesDatabindingFragment extends BaseFragment implements BaseView, LivesPresenter.LivesView,
        PullToRefreshRecycleView.ScrollChangeListener {

    /**
     * Null until onCreateView inflates the layout, so handler callbacks and the receiver depend on
     * the view having been created.
     */
    private FragmentLivesDatabindingBinding binding;

    private LivesPresenter presenter;
    private PullToRefreshAdapter adapter;

    private LivesHandler handler = null;
    /**
     * The page that was requested last. 1 means a full refresh, onLoadMore increments it, and a
     * failed load-more moves it back by one.
     */
    private int page = 1;
    private Activity activity = null;
    private Context context = null;
    boolean loadingMore = false;
    /**
     * The list the adapter shows. onCacheLoaded swaps in the cached list object, while mergeLives
     * clears or appends in place.
     */
    private ArrayList<WallStreetLivesBean> lives = new ArrayList<>();
    /**
     * The batch from the latest successful load, used to decide whether to show "no more" and to
     * get the newest id.
     */
    private ArrayList<WallStreetLivesBean> newLives = new ArrayList<>();
    private Preferences preferences = null;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
    AlertDialog dialog = null;
    private LinearLayout networkFailureLayout;
    private TextView networkFailureText;
    private ImageView networkFailureImage;
    private Button retryButton;
    private boolean pendingLoadMore;
    private MediaPlayer mediaPlayer;
    private int screenWidth;
    public String copiedText = "";
    /**
     * Set by a skin change. The next onResume consumes it to restyle rows and reattach the
     * adapter.
     */
    private boolean needRefresh;
    private CacheData cacheData;
    /**
     * Becomes true after the first non-empty batch. It selects between a full first load and
     * reloadIfNeeded, and it suppresses the full-screen loading status.
     */
    boolean hasData;
    private WallStreetLivesAdapter livesAdapter;
    /**
     * Mirrors the latest setUserVisibleHint value, so onResume only reloads when the page is
     * actually shown.
     */
    private boolean userVisible;
    private LivesReceiver receiver;
    private IntentFilter filter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LivesPresenter(getContext(), this);
        // Receives SkinChangeEvent through onEvent; unregistered in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
        activity = getActivity();
        context = activity.getApplicationContext();
        preferences = Preferences.getInstance(context);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        cacheData = CacheData.getInstance(context);
        // The adapter is created before any views exist, with no data. onCreateView hands it the
        // lives list.
        adapter = createAdapter(null);
        handler = new LivesHandler(this);
        receiver = new LivesReceiver();
        filter = new IntentFilter();
        filter.addAction("org.veltarel.finance.getlive");
        // Paired with unregisterReceiver in onDestroy. An incoming "getlive" broadcast calls
        // reloadIfNeeded.
        activity.registerReceiver(receiver, filter);
        mediaPlayer = new MediaPlayer();

        AssetFileDescriptor afd = null;
        // Prepares the notification sound from an asset once. Any failure is only printed, and the
        // descriptor is closed in every case.
        try {
            afd = activity.getAssets().openFd("newblogtoast.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd
                    .getLength());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // The cached items come back through onCacheLoaded.
        if (!hasData) {
            presenter.loadCache();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lives_databinding, container, false);
        networkFailureText = (TextView) binding.getRoot().findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) binding.getRoot().findViewById(R.id.iv_network_failure);
        networkFailureLayout = (LinearLayout) binding.getRoot().findViewById(R.id.lly_network_failure);
        retryButton = (Button) binding.getRoot().findViewById(R.id.btn_network_failure);


        // The layout binds to the presenter. showLoading reaches its loadingStatus through
        // binding.getPresenter().
        binding.setPresenter(presenter);

        adapter.setData(lives);
        initRecyclerView();

        setListeners();
        return binding.getRoot();
    }

    private void initRecyclerView() {
        // The item renderer in createAdapter may already have created livesAdapter. One instance
        // is kept so that setListeners' click listener and resetStyle act on the renderer that is
        // in use.
        if (livesAdapter == null) {
            livesAdapter = new WallStreetLivesAdapter(context);
        }
        // The refresh and load-more flags are set before init, and the remaining options after it.
        binding.recyclerView.setLoadMore(true);
        binding.recyclerView.setRefresh(true);
        binding.recyclerView.init();

        binding.recyclerView.setAutoLoadMore(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());//动画启用
        binding.recyclerView.setScrollChangeListener(this);

        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        Logger.debug("lives is visiable=" + isVisible());
        Logger.debug(" lives is visiable isVisibleToUser=" + userVisible);
        if (lives.size() > 0) {
            binding.recyclerView.hideNoMore();
        }
        if (adapter != null && binding.recyclerView != null) {
            // A skin change resets the row style and reattaches the adapter so that all rows
            // rebind. Otherwise only the data is refreshed.
            if (needRefresh) {
                needRefresh = false;
                livesAdapter.resetStyle();
                binding.recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        if (userVisible) {
            reloadIfNeeded();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The first time the page becomes visible without data, it loads page 1. After that, it
        // reloads only when reloadIfNeeded finds a reason.
        if (isVisibleToUser) {
            if (!hasData) {
                page = 1;
                loadData(page);
            } else {
                reloadIfNeeded();
            }
        }
    }

    /**
     * Reloads page 1 when the stored new-item count is positive or the list has no real rows. For
     * example, 5 items of which 2 are header or footer leave 3 rows, so nothing is loaded.
     */
    private void reloadIfNeeded() {
        if (preferences != null && preferences.getNewLivesCount() > 0) {
            page = 1;
            loadData(page);
        } else if (adapter != null) {
            if (adapter.getItemCount() - adapter.getHeaderFooterCount() <= 0) {
                page = 1;
                loadData(page);
            }
        }
    }


    @Override
    public void onScrolled(View v, int position, int childPosition) {

    }

    @Override
    public void onScrollStateChanged(View v, int position) {
        if (position == 0) {
            // A load-more queued in pendingLoadMore starts only when the reported state is 0.
            if (pendingLoadMore) {
                binding.recyclerView.startLoadMore();
                pendingLoadMore = false;
            }
        }
    }

    @Override
    public void onLivesError(String error) {
        // This goes through the handler instead of touching views directly, so the message is
        // dropped if the fragment or its activity is gone.
        handler.obtainMessage(3643, error).sendToTarget();
    }

    @Override
    public void onLivesSuccess(ArrayList<WallStreetLivesBean> lives) {
        handler.obtainMessage(3642, lives).sendToTarget();
    }

    /**
     * Cached items are applied directly, without the handler, and the last batch is cleared.
     */
    @Override
    public void onCacheLoaded(ArrayList<WallStreetLivesBean> lives) {
        this.adapter.setData(lives);
        this.lives = lives;
        newLives.clear();
        adapter.notifyDataSetChanged();
    }

    private void loadData(int page) {
        Logger.debug("getData=============");
        // No request is made once the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        handler.sendEmptyMessage(3641);
        presenter.loadLives(page);
    }

    public void showLoading() {
        // The full loading status is shown only before any data exists, so a refresh over an
        // existing list keeps the list visible.
        if (!hasData) {
            binding.getPresenter().loadingStatus.set(0);
        }
        binding.getRoot().findViewById(R.id.lly_network_failure).setVisibility(View.GONE);
        // Records in LivesState whether the request in flight is for the first page.
        if (page == 1) {
            LivesState.loadingFirstPage = true;
        } else {
            LivesState.loadingFirstPage = false;
        }
    }

    /**
     * Merges the batch first, so the later checks of lives.size() see the updated list. Then it
     * handles the new-item notice, the saved newest id, the empty state, stopping the refresh or
     * load-more indicator, and the "no more" footer.
     */
    public void handleLivesResult(Message msg) {
        newLives = (ArrayList<WallStreetLivesBean>) msg.obj;
        if (newLives.size() > 0) {
            hasData = true;
        }
        mergeLives();
        // Only a page-1 load that has a pending new-item count plays the sound (if enabled) and
        // shows the count. It then resets the count to 0 and broadcasts "disappearLive".
        if (preferences.getNewLivesCount() > 0 && page == 1) {
            if (mediaPlayer != null && SettingData.getInstance(context).isLiveSoundOpen()) {
                mediaPlayer.start();
            }
            Crouton.makeText(activity, "共更新了" + preferences.getNewLivesCount() + "条信息", new CroutonConfig.Builder().setIcon
                    (R.drawable.information_n_toast).build(), R.id.crouton_location).show();

            preferences.setNewLivesCount(0);
            Intent intent = new Intent("org.veltarel.finance.disappearLive");
            activity.sendBroadcast(intent);
        }
        if (page == 1 && newLives.size() > 0) {
            // The first item of a non-empty page-1 batch is stored as the last seen live id.
            preferences.setLastLiveId(newLives.get(0).getId());
        }
        // After the merge, an empty list shows the empty-data panel without the retry button.
        if (lives.size() == 0) {
            networkFailureText.setText("暂无数据");
            networkFailureImage.setImageResource(R.drawable.public_empty_ic_empty);
            networkFailureLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
        } else {
            binding.getRoot().findViewById(R.id.lly_network_failure).setVisibility(View.GONE);
        }
        if (page == 1) {
            binding.recyclerView.stopRefresh(true);
            if (lives.size() > 0) {
                binding.recyclerView.setLoadMore(true);
            }
        }
        if (page > 1) {
            binding.recyclerView.stopLoadMore();
        }

        // An empty batch shows the "no more" footer, and any non-empty batch hides it.
        if (newLives.size() == 0) {
            binding.recyclerView.showNoMore();
        } else {
            binding.recyclerView.hideNoMore();
        }
    }

    /**
     * The full-screen error with the retry button appears only when no items are shown. A toast is
     * shown in every case.
     */
    public void showNetworkError() {
        binding.loadingView.setVisibility(View.GONE);
        if (lives.size() == 0) {
            networkFailureLayout.setVisibility(View.VISIBLE);
            networkFailureImage.setImageResource(R.drawable.public_empty_ic_wifi);
            networkFailureText.setText(getActivity().getResources().getString(R.string.public_network_fail));
            retryButton.setVisibility(View.VISIBLE);
        }
        AppUtils.show(context.getApplicationContext(), "网络连接失败");


        if (page == 1) {
            binding.recyclerView.stopRefresh(false);
        }
        // Moves the page back so the next load-more asks for the same page. For example, going
        // from 2 to 3 fails, page returns to 2, and the next onLoadMore requests 3 again.
        if (page > 1) {
            page--;
            binding.recyclerView.loadMoreFail();
        }
    }

    /**
     * On page 1 the batch replaces the list, and on later pages it is appended. Each setData call
     * also tells livesAdapter that the data changed.
     */
    private void mergeLives() {
        if (1 == page) {
            lives.clear();
            lives.addAll(newLives);
            adapter.setData(lives);
        } else {
            lives.addAll(newLives);
            adapter.setData(lives);
        }
    }

    private void setListeners() {
        binding.recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshLoadListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(page);
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request. showNetworkError undoes this if the
                // request fails.
                page++;
                loadingMore = false;
                loadData(page);
            }

            @Override
            public void onLoadComplete() {

            }

        });

        // Tapping an item opens a one-option dialog. Choosing the option dismisses the dialog and
        // copies the item's text.
        livesAdapter.setOnItemClickListener(new WallStreetLivesAdapter.OnLivesItemClickListener() {
            @Override
            public void onItemClick(final WallStreetLivesBean bean) {
                if (bean != null) {
                    dialog = DialogHelper.getInstance(getActivity()).createListDialog("选择操作", new String[]{"复制文本"},
                            true, new DialogHelper.ItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                              long id, AlertDialog sheetDialog) {
                                    if (LivesDatabindingFragment.this.dialog != null
                                            && LivesDatabindingFragment.this.dialog.isShowing()) {
                                        LivesDatabindingFragment.this.dialog.dismiss();
                                    }
                                    copyLive(bean);
                                }
                            });
                    dialog.setCanceledOnTouchOutside(true);
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });

        // Retry always restarts from page 1.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                loadData(page);
            }

        });
    }

    public void copyLive(WallStreetLivesBean bean) {
        // Items of type "data" are copied as the title followed by the previous, forecast and
        // published values. Other items are copied as the title only.
        if ("data".equals(bean.getType())) {
            copiedText = bean.getNode_title()
                    + "  前值:" + bean.getLastValue() + "  预测值:" + bean.getForecast()
                    + "  公布值:" + bean.getResult();
        } else {
            copiedText = bean.getNode_title().toString();
        }
        // Nothing is copied and no toast is shown when the built text is empty.
        if (!TextUtils.isEmpty(copiedText)) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context
                    .CLIPBOARD_SERVICE);
            cmb.setText(copiedText);
            AppUtils.show(context.getApplicationContext(), "你选择的内容已经复制到剪贴板");
        }
    }


    /**
     * Only sets a flag. The restyle happens in the next onResume.
     */
    public void onEvent(SkinChangeEvent e) {
        needRefresh = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A receiver that is no longer registered is tolerated, and any other
        // IllegalArgumentException is rethrown.
        try{
            activity.unregisterReceiver(receiver);
        }catch(IllegalArgumentException ex){
            if(!ex.getMessage().contains("Receiver not registered")){
                throw ex;
            }
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // The player is released and nulled, so handleLivesResult's null check skips the sound
        // after this point.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        livesAdapter = null;
        super.onDestroy();
    }

    /**
     * Holds the fragment weakly, so queued messages don't keep a destroyed fragment alive.
     * handleMessage maps each message code to one UI method.
     */
    static class LivesHandler extends Handler {

        WeakReference<LivesDatabindingFragment> fragmentRef;

        LivesHandler(LivesDatabindingFragment fragmentRef) {
            this.fragmentRef = new WeakReference<>(fragmentRef);
        }

        @Override
        public void handleMessage(Message msg) {
            LivesDatabindingFragment fragment = fragmentRef.get();
            // Messages are dropped if the fragment has been collected or its activity is missing
            // or finishing.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                if (fragment.activity == null || fragment.binding.loadingView == null) {
                    return;
                }
                switch (msg.what) {
                    case 3641: // 开始加载
                        fragment.showLoading();
                        break;
                    case 3643: // 加载失败
                        fragment.showNetworkError();
                        break;
                    case 3642: // 加载成功
                        fragment.handleLivesResult(msg);
                        break;
                }
            }
        }
    }

    /**
     * This fragment inflates and wires its own views in onCreateView and creates its presenter in
     * onCreate. These base hooks return 0 or null, or do nothing.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Every item type is rendered by the single lazily created livesAdapter. Every setData call
     * also triggers livesAdapter.onDataChanged, if it exists.
     */
    private PullToRefreshAdapter<WallStreetLivesBean> createAdapter(List<WallStreetLivesBean>
                                                                            lives) {
        return new PullToRefreshAdapter<WallStreetLivesBean>(lives) {

            @Override
            public ItemRenderer getItemRenderer(Object type) {
                if (livesAdapter == null) {
                    livesAdapter = new WallStreetLivesAdapter(context);
                }
                return livesAdapter;
            }

            @Override
            public void setData(List<WallStreetLivesBean> data) {
                super.setData(data);
                if (livesAdapter != null) {
                    livesAdapter.onDataChanged();
                }
            }
        };
    }

    /**
     * Receives only the "getlive" action registered in onCreate and answers it with
     * reloadIfNeeded.
     */
    private class LivesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("org.veltarel.finance.getlive")) {
                    reloadIfNeeded();
                }
            }
        }
    }
}
