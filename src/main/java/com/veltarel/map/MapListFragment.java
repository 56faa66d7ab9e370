/*
 * Lists nearby places for the user to pick one. Once location permission is granted, it shows a
 * loading dialog and asks a LocationInfo client for a single fix. A good fix sends the page number
 * and coordinates to MapPositionPresenter, which calls back showData or showError. showData merges
 * each page into the positions list that backs PositionAdapter, and a tapped row is serialized to
 * JSON and returned as RESULT_OK. A failed fix sets locationFailed and posts a delayed message to
 * PositionHandler, which shows the error only if the fragment is still attached; page is shared by
 * refresh, load-more and error rollback.
 */
package com.veltarel.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.location.LocationInfo;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.util.NetworkUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

/**
 * Description: 位置选择列表fragment
 */

public class MapListFragment extends BaseFragment implements View.OnClickListener, MapPositionView {
    /**
     * These views are found in initViews(View) during onViewCreated and stay null before it.
     */
    CustomListView listView;
    LinearLayout loadingLayout;
    LinearLayout emptyLayout;
    TextView emptyText;
    Button retryButton;
    ImageView emptyImage;
    /**
     * 1-based page sent with each request: refresh resets it to 1, load-more raises it, and
     * showError rolls a raised value back.
     */
    private int page = 1;
    private PositionAdapter adapter;
    private final static int MAP_LIST_LOCATION_FAIL_TOAST_WHAT = 1001;
    private PositionHandler handler;
    /**
     * PositionAdapter is given this same list, so the adapter shows changes here once it is
     * notified.
     */
    private ArrayList<MapPositionModule> positions = new ArrayList<>();
    /**
     * Built on the first granted request and reused afterwards; showData and showError dismiss it.
     */
    private AlertDialog loadingDialog;
    private TextView rightText;
    /**
     * Set when a fix comes back with a non-zero error code; PositionHandler checks it before
     * showing the error.
     */
    private boolean locationFailed = false;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.map_fragment_map_position;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Swaps the list for the empty layout with a retry button; an unavailable network replaces the
     * location-service hint, so the toast and the empty text say the same thing.
     */
    private void showLocationError() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        String tipMsg = "请到系统设置中开启定位服务";
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            tipMsg = "请检查网络是否可用";

        }
        AppUtils.showShortToast(getActivity().getApplicationContext(), tipMsg);
        emptyText.setText(tipMsg);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.public_empty_ic_empty);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before any location request so that a failed fix has a handler to post to.
        handler = new PositionHandler(this);

        // Views must be bound first, because initListeners attaches listeners to these fields.
        initViews(view);
        initListeners();

        // First load: a grant shows the dialog and starts locating, while a denial closes the host
        // activity.
        PermissionRequester.with(getActivity()).request().permission(PermissionType.PermissionConstants.LOCATION).onGranted(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                // Reuses an existing dialog and only calls show when it is hidden, so repeated
                // grants stack no dialogs.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在获取当前位置信息");
                }
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                requestLocation(getActivity().getApplicationContext());
            }
        }).onDenied(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }).start();
    }


    private void initViews(View view) {
        listView = view.findViewById(R.id.clv_map);
        loadingLayout = view.findViewById(R.id.llyt_loading);
        emptyLayout = view.findViewById(R.id.lly_network_failure);
        emptyText = view.findViewById(R.id.tv_network_failure);
        retryButton = view.findViewById(R.id.btn_network_failure);
        emptyImage = view.findViewById(R.id.iv_network_failure);

        view.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);

        rightText = view.findViewById(R.id.public_tb_tv_right);
    }


    private void initListeners() {
        retryButton.setOnClickListener(this);
        rightText.setOnClickListener(this);

        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes showData replace the list instead of appending to it.
                page = 1;
                // Each refresh takes a new location fix before querying, so the results follow the
                // current position.
                requestLocation(getActivity().getApplicationContext());
            }
        });

        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; if the request fails, showError lowers it again so
                // the same page is asked for next time.
                page += 1;
                requestLocation(getActivity().getApplicationContext());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View lView, int position, long id) {
                // List rows are one ahead of positions, so row 1 selects positions[0].
                MapPositionModule module = positions.get(position - 1);
                Intent intent = new Intent();
                // The whole module goes back as JSON, which MapListActivity.obtainPathResult reads
                // out under the same key.
                intent.putExtra(MapListActivity.MAP_RESULT_KEY, GsonHolder.getGson().toJson(module));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry runs the same permission, dialog and location flow as the first load.
        if (id == R.id.btn_network_failure) {
            PermissionRequester.with(this).request().permission(PermissionType.PermissionConstants.LOCATION).onGranted(new PermissionCallback<List<String>>() {
                @Override
                public void onResult(List<String> data) {
                    if (loadingDialog == null) {
                        loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在获取当前位置信息");
                    }
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    requestLocation(getActivity().getApplicationContext());
                }
            }).onDenied(new PermissionCallback<List<String>>() {
                @Override
                public void onResult(List<String> data) {
                    getActivity().finish();
                }
            }).start();

        } else if (id == R.id.public_tb_tv_icon1_left) {
            // The back icon finishes without setting a result.
            getActivity().finish();

        } else if (id == R.id.public_tb_tv_right) {
            // Returns RESULT_OK with an Intent that has no place extra.
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();

        }
    }


    /**
     * Checks permission again on every call, then replaces any earlier client with a new one set
     * for a single battery-saving fix with address lookup.
     */
    public void requestLocation(Context context) {
        // 查询当前位置
        PermissionRequester.with(this).request().permission(PermissionType.PermissionConstants.LOCATION).onGranted(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                // Destroys the previous client first so that only one client is ever held in
                // locationClient.
                if (locationClient != null) {
                    locationClient.destroy();
                }
                locationClient = new LocationInfo(context).setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving).setInterval(5000L).setOnceLocation(true).setNeedAddress(true).setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {

                        // Callbacks that arrive while the activity is finishing are dropped.
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        if (aMapLocation == null) {
                            return;
                        }

                        // The code treats error code 0 as a good fix and queries the current page
                        // with its latitude and longitude.
                        if (aMapLocation.getErrorCode() == 0) {
                            ((MapPositionPresenter) presenter).requestPositions(page, aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        } else {
                            locationFailed = true;
                            Message message = handler.obtainMessage();
                            message.what = MAP_LIST_LOCATION_FAIL_TOAST_WHAT;
                            // Waits 1500 ms before the error is shown; PositionHandler checks
                            // again then that the fragment is still usable.
                            handler.sendMessageDelayed(message, 1500);
                        }

                    }
                }).startLocation();
            }
        }).onDenied(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }).start();

    }

    /**
     * Uses the application context so that the presenter does not hold the activity.
     */
    public MapPositionPresenter buildPresenter() {
        return new MapPositionPresenter(getActivity().getApplicationContext());
    }


    /**
     * The active location client; each requestLocation replaces it and onDestroyView clears it.
     */
    private LocationInfo locationClient = null;

    @Override
    public void onDestroyView() {
        // Destroys the client and clears the field together with the view.
        if (locationClient != null) {
            locationClient.destroy();
            locationClient = null;
        }
        super.onDestroyView();
    }

    /**
     * Loading state is shown by loadingDialog, so these callbacks stay empty.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

        // Page 1 is never lowered; a failed load-more from 2 to 3 goes back to 2.
        if (page > 1) {
            page -= 1;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (listView != null) {
            listView.onRefreshComplete();

            // Rows that are already loaded stay visible; the network-failure view replaces the
            // list only when nothing has loaded.
            if (this.positions == null || this.positions.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.public_network_fail));
                emptyImage.setImageResource(R.drawable.public_empty_ic_wifi);
            }
        }
    }

    @Override
    public void setEmpty(boolean isEmpty) {
    }


    @Override
    public void showData(MapPositionModuleInfo mapPositionModuleInfo) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (mapPositionModuleInfo != null && mapPositionModuleInfo.data != null) {

            // total is compared with page, so it counts pages: page 2 of 3 just ends the
            // load-more, while page 3 of 3 also marks the end.
            if (mapPositionModuleInfo.total > 1) {
                listView.setCanLoadMore(true);

                if (mapPositionModuleInfo.page == mapPositionModuleInfo.total) {
                    listView.finishLoadMore();
                    listView.setLoadMoreEnd();
                } else {
                    listView.finishLoadMore();
                }
            }
            // Page 1 comes from a first load or a refresh and replaces the list, while later pages
            // append to it.
            if (mapPositionModuleInfo.page == 1) {
                listView.onRefreshComplete();
                positions.clear();
                positions.addAll(mapPositionModuleInfo.data);
            } else {
                positions.addAll(mapPositionModuleInfo.data);
            }

            // The adapter is created once around positions; later calls hand it that same list
            // again.
            if (adapter == null) {
                adapter = new PositionAdapter(getActivity(), positions, R.layout.map_item_position_list);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(positions);
            }

            adapter.notifyDataSetChanged();

        }

        // After the merge, no rows means a "no data" view without retry, as a retry would not
        // help.
        if (positions == null || positions.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            emptyText.setText("暂无数据");
            emptyImage.setImageResource(R.drawable.public_empty_ic_empty);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Binds each place's title and address into map_item_position_list rows.
     */
    class PositionAdapter extends BaseRecyclerAdapter {


        public PositionAdapter(Context context, List<MapPositionModule> list, int layoutId) {
            super(context, list, layoutId);
        }

        public void setData(ArrayList<MapPositionModule> positions) {
            // Replaces the adapter's data reference rather than copying the rows.
            mDatas = positions;
        }

        @Override
        public void convert(int position, ViewHolder holder, Object o) {
            bindItem(position, holder, (MapPositionModule) o);
        }

        public void bindItem(int position, ViewHolder holder, MapPositionModule info) {
            holder.setText(R.id.tv_title, info.title);
            holder.setText(R.id.tv_position, info.address);

        }
    }

    /**
     * Holds the fragment only weakly, so a pending delayed message does not keep it alive, and it
     * drops messages once the fragment or activity is gone.
     */
    static class PositionHandler extends Handler {
        WeakReference<MapListFragment> fragmentRef;

        PositionHandler(MapListFragment fragment) {
            this.fragmentRef = new WeakReference<MapListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MapListFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            if (msg.what == MAP_LIST_LOCATION_FAIL_TOAST_WHAT) {
                //定位失败提示
                if (fragment.locationFailed) {
                    fragment.showLocationError();
                }

            }
            super.handleMessage(msg);

        }
    }

}
