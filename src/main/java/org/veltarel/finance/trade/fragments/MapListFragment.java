/*
 * Lets the user pick a nearby place: once location permission is granted, it takes a single
 * location fix, sends the latitude and longitude with the current page number to
 * MapPositionPresenter, and shows the returned positions in a paged pull-to-refresh list. Every
 * refresh, load-more and retry repeats the whole permission-then-locate step, so each page request
 * carries a fresh fix. Tapping a row hands the place back to the hosting activity as a result and
 * finishes it. The fields page, positions, loadingDialog and locationFailed are shared between the
 * location callback, the delayed error handler and the result callbacks.
 */
package org.veltarel.finance.trade.fragments;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.BasePresenter;
import org.ellalix.location.LocationHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.trade.modules.MapPositionModule;
import org.veltarel.finance.trade.modules.MapPositionModuleInfo;
import org.veltarel.finance.trade.presenters.MapPositionPresenter;
import org.veltarel.finance.trade.views.MapPositionView;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.util.NetworkUtils;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.view.CustomListView;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

public class MapListFragment extends BaseFragment implements MapPositionView {
    /**
     * Views are filled in by MapListFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.clv_map)
    CustomListView customListView;

    @BindView(R.id.llyt_loading)
    LinearLayout llyLoading;

    @BindView(R.id.lly_network_failure)
    LinearLayout llytNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    private PositionAdapter adapter;

    /**
     * Page index starting at 1: refresh resets it to 1, load-more adds 1, and onRequestError takes
     * 1 back when it is above 1, so a failed page 3 leaves it at 2 and the next load-more asks for
     * page 3 again.
     */
    private int page = 1;
    /**
     * The adapter is built on this same list object and item clicks index into it, so it must stay
     * in step with what the list view shows.
     */
    private ArrayList<MapPositionModule> positions = new ArrayList<>();

    private AlertDialog loadingDialog;
    private LocationHandler handler;
    /**
     * Set on every fix result, true for a failed one; the delayed error message reads it again so
     * that a later successful fix cancels the error view.
     */
    private boolean locationFailed = false;

    /**
     * Only one client is kept: requestLocation destroys the previous one before building the next,
     * and onDestroyView releases the last.
     */
    private LocationHelper locationClient = null;

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_map_position;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

    }

    /**
     * The presenter receives the application context rather than the activity.
     */
    public MapPositionPresenter createPresenter() {
        return new MapPositionPresenter(getActivity().getApplicationContext());
    }

    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is created before any location request can start, because the failure path
        // of the location callback posts to it.
        handler = new LocationHandler(this);
        setupListeners();
        // On grant, the loading dialog is created once and reused, shown if hidden, and a location
        // request starts; on denial the hosting activity is closed.
        PermissionRequester.with(this.getActivity())
                .runtime()
                .permission(PermissionType.Group.LOCATION)
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (loadingDialog == null) {
                            loadingDialog = DialogHelper.from(getActivity())
                                    .createLoadingDialog("正在获取当前位置信息");
                        }
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        requestLocation(getActivity().getApplicationContext());
                    }
                })
                .onDenied(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .start();
    }

    private void setupListeners() {
        customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1 and takes a new fix instead of reusing the old
                // coordinates.
                page = 1;
                requestLocation(getActivity().getApplicationContext());
            }
        });

        customListView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                requestLocation(getActivity().getApplicationContext());
            }
        });

        customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before indexing positions, so row 1 maps to
                // positions.get(0).
                MapPositionModule module = positions.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("title", module.title);
                // Numbers are sent as String extras through concatenation, so a longitude of 116.4
                // arrives as "116.4"; latitude comes from the field lantitude.
                intent.putExtra("location", module.location + "");
                intent.putExtra("longitude", module.longitude + "");
                intent.putExtra("latitude", module.lantitude + "");
                // Result code 10020 carries the chosen place, and finishing the activity returns
                // it to the caller.
                getActivity().setResult(10020, intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Permission is checked again on every call, because refresh and load-more also reach this
     * method.
     */
    public void requestLocation(final Context context) {
        PermissionRequester.with(this)
                .runtime()
                .permission(PermissionType.Group.LOCATION)
                .onGranted(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The old client is destroyed first so that only one listener can deliver
                        // fixes.
                        if (locationClient != null) {
                            locationClient.destroy();
                        }
                        // A one-shot, battery-saving request that includes the address; with
                        // setOnceLocation(true) the listener gets a single result.
                        locationClient = new LocationHelper(context)
                                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
                                .setInterval(5000L)
                                .setNeedAddress(true)
                                .setOnceLocation(true)
                                .setLocationListener(new AMapLocationListener() {
                                    @Override
                                    public void onLocationChanged(AMapLocation aMapLocation) {
                                        // Fixes arriving after the activity is gone or finishing
                                        // are dropped.
                                        if (getActivity() == null || getActivity().isFinishing()) {
                                            return;
                                        }
                                        if (aMapLocation == null) {
                                            return;
                                        }
                                        // Error code 0 means a usable fix; the presenter gets the
                                        // current page, then latitude, then longitude.
                                        if (aMapLocation.getErrorCode() == 0) {
                                            locationFailed = false;
                                            ((MapPositionPresenter) presenter).requestPositions(page,
                                                    aMapLocation.getLatitude(), aMapLocation.getLongitude());
                                        } else {
                                            // Show the failure state after a short delay
                                            locationFailed = true;
                                            // Message 1001 is handled 1500 ms later by
                                            // LocationHandler, which shows the error only if
                                            // locationFailed is still true then.
                                            Message msg = handler.obtainMessage();
                                            msg.what = 1001;
                                            handler.sendMessageDelayed(msg, 1500L);
                                        }
                                    }
                                }).startLocation();
                    }
                })
                .onDenied(new PermissionCallback<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .start();
    }

    /**
     * Chooses the text for the failure: the location-services message by default, or the network
     * message when no network is available, and shows it both as a toast and in the failure panel
     * with the retry button visible.
     */
    private void showLocationError() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        String msg = "请到系统设置中开启定位服务";
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            msg = "请检查网络是否可用";
        }
        AppUtils.showToast(getActivity().getApplicationContext(), msg);

        tvNetWork.setText(msg);
        customListView.setVisibility(View.GONE);
        llytNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
    }

    @Override
    public void onRequestStart(boolean isCache) {

    }

    @Override
    public void onRequestFinish() {

    }

    /**
     * Rolls back the page that failed and stops both the refresh and the load-more indicators; the
     * network-failure panel appears only when nothing is listed yet, so a failed load-more keeps
     * the rows already shown.
     */
    @Override
    public void onRequestError(Throwable e, boolean isNetError) {
        if (page > 1) {
            page -= 1;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (customListView != null) {
            customListView.onRefreshComplete();
            customListView.onLoadMoreComplete();
            if (positions == null || positions.size() == 0) {
                customListView.setVisibility(View.GONE);
                llytNetWork.setVisibility(View.VISIBLE);
                btnNetWork.setVisibility(View.VISIBLE);
                tvNetWork.setText(getResources().getString(R.string.public_network_fail));
                ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            }
        }
    }

    /**
     * Treats total as the number of pages: with more than one page, load-more is turned on, and
     * when the returned page equals total the list shows that there is no more data, e.g. page 3
     * of 3; with a total of 1 or less the load-more state is left as it was.
     */
    public void showPositions(MapPositionModuleInfo positionInfo) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (positionInfo != null && positionInfo.data != null) {
            if (positionInfo.total > 1) {
                customListView.setCanLoadMore(true);
                if (positionInfo.page == positionInfo.total) {
                    customListView.onLoadMoreComplete();
                    customListView.showNoMoreData();
                } else {
                    customListView.onLoadMoreComplete();
                }
            }

            // The first page replaces the current list
            if (positionInfo.page == 1) {
                customListView.onRefreshComplete();
                positions.clear();
                positions.addAll(positionInfo.data);
            } else {
                positions.addAll(positionInfo.data);
            }

            // The adapter is created on the first non-empty response and afterwards only repointed
            // at the same list before it is notified.
            if (adapter == null) {
                adapter = new PositionAdapter(getActivity(), positions, R.layout.list_item_position_list);
                customListView.setAdapter(adapter);
            } else {
                adapter.updatePositions(positions);
            }
            adapter.notifyDataSetChanged();
        }

        // An empty result shows the empty panel with the retry button hidden, unlike the error
        // paths, which leave retry visible.
        if (positions == null || positions.size() == 0) {
            customListView.setVisibility(View.GONE);
            llytNetWork.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.GONE);
            tvNetWork.setText(getResources().getString(R.string.tr_network_null));
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        } else {
            customListView.setVisibility(View.VISIBLE);
            llytNetWork.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestEmpty(boolean isCache) {

    }

    @Override
    public void onRequestCancel() {

    }

    /**
     * The left toolbar view only closes the activity, the right one closes it with result code
     * 10021 and an empty intent, and the retry button runs the same permission, dialog and locate
     * steps as onViewCreated.
     */
    @OnClick({R.id.public_tb_iv_left, R.id.public_tb_tv_right, R.id.btn_network_failure})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left: {
                getActivity().finish();
            }
            break;
            case R.id.public_tb_tv_right: {
                getActivity().setResult(10021, new Intent());
                getActivity().finish();
            }
            break;
            case R.id.btn_network_failure: {
                PermissionRequester.with(this)
                        .runtime()
                        .permission(PermissionType.Group.LOCATION)
                        .onGranted(new PermissionCallback<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (loadingDialog == null) {
                                    loadingDialog = DialogHelper.from(getActivity())
                                            .createLoadingDialog("正在获取当前位置信息");
                                }
                                if (loadingDialog != null && !loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }
                                requestLocation(getActivity().getApplicationContext());
                            }
                        })
                        .onDenied(new PermissionCallback<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                getActivity().finish();
                            }
                        })
                        .start();
            }
            break;
        }
    }

    /**
     * The location client is released before the view goes away so no further fix is requested,
     * and the field is cleared so the next request builds a new client.
     */
    @Override
    public void onDestroyView() {
        if (locationClient != null) {
            locationClient.destroy();
            locationClient = null;
        }
        super.onDestroyView();
    }

    /**
     * Binds each MapPositionModule to a row; convert casts the untyped item, so the data list must
     * hold only MapPositionModule objects.
     */
    class PositionAdapter extends BaseRecyclerAdapter {
        public PositionAdapter(Context context, List<MapPositionModule> positions, int layoutId) {
            super(context, positions, layoutId);
        }

        @Override
        public void convert(final int position, ViewHolder holder, Object obj) {
            bindItem(position, holder, (MapPositionModule) obj);
        }

        /**
         * Only replaces the adapter's list reference; the caller still calls notifyDataSetChanged.
         */
        public void updatePositions(ArrayList<MapPositionModule> positions) {
            this.mDatas = positions;
        }

        /**
         * A row shows the place title and its address.
         */
        public void bindItem(int position, ViewHolder holder, final MapPositionModule module) {
            holder.setText(R.id.tv_title, module.title);
            holder.setText(R.id.tv_position, module.address);
        }
    }

    /**
     * Holds the fragment through a weak reference, so a pending delayed message does not keep it
     * alive, and handles messages only while the fragment's activity exists and is not finishing.
     */
    static class LocationHandler extends Handler {
        WeakReference<MapListFragment> activityRef;

        LocationHandler(MapListFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MapListFragment activity = this.activityRef.get();
            if (activity != null && activity.getActivity() != null && !activity.getActivity().isFinishing()) {
                switch (msg.what) {
                    case 1001: {
                        // Checked again here because a successful fix may have arrived during the
                        // 1500 ms delay.
                        if (activity.locationFailed) {
                            activity.showLocationError();
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
}
