/*
 * Shows a list of apps, each with a name, description, icon, package name and download link, and
 * lets the user open an installed app or follow its download link. loadData switches between the
 * loading and network-failure layouts. On a successful response it hands ModuleAdapter either the
 * server's list or a single placeholder entry when that list is empty or unreadable. The adapter
 * picks one of two row layouts from each module's itemType, and stretches the placeholder row to
 * noDataHeight, which the response handler sets before notifying the adapter.
 */
package org.veltarel.finance.active.explore.mobiletransactions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.account.OpenAccountActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ExploreMobileTradeDataModule;
import org.veltarel.finance.trade.modules.ExploreMobileTradeModuleInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.roundedimageview.RoundedImageView;

/**
 * 移动交易软件
 */

public class MobileTransactionsActivity extends AbstractActivity {
    private LayoutInflater inflater;
    private ModuleAdapter adapter = null;
    private ListView listView;
    private LinearLayout loadingLayout;
    private LinearLayout networkFailureLayout;
    /**
     * Read by the click handler and given to the adapter. The response handler either replaces it
     * with the server's list or refills it with one placeholder, so list positions index straight
     * into it.
     */
    private ArrayList<ExploreMobileTradeDataModule> modules;
    /**
     * Pixel height for the placeholder row: the list view's height minus 2 at the time the
     * placeholder is made. For example, a 1200-pixel list gives 1198.
     */
    private int noDataHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_transactions);

        //带baseAdapter列表需要加载异常布局
        networkFailureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);

        // Retry hides the failure layout and requests again; loadData shows the loading layout
        // itself.
        findViewById(R.id.btn_network_failure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkFailureLayout.setVisibility(View.GONE);
                loadData();
            }
        });
        findViewById(R.id.public_tb_tv_icon1_left)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        findViewById(R.id.public_tb_tv_right).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_mobile_transactions);
        inflater = getLayoutInflater();

        // The adapter is built after this call with whatever modules holds at that point. The
        // loaded list is handed to it through setModules in the response callback.
        loadData();

        adapter = new ModuleAdapter(this, modules, new ItemTypeSupport<ExploreMobileTradeDataModule>() {
            @Override
            public int getItemViewType(int position, ExploreMobileTradeDataModule obj) {
                return itemTypeFor(position, obj);
            }

            @Override
            public int getLayoutId(int position, ExploreMobileTradeDataModule obj) {
                return layoutFor(position, obj);
            }

            // Any itemType other than 0 selects the no-data layout and view type 1, which is how
            // the placeholder built in loadData is drawn. getViewTypeCount must stay at 2 to cover
            // both types.
            public int layoutFor(int position, ExploreMobileTradeDataModule obj) {
                if (obj.itemType == 0)
                    return R.layout.list_item_mobile_transactions;
                else {
                    return R.layout.public_listitem_no_data;
                }
            }

            public int itemTypeFor(int position, ExploreMobileTradeDataModule obj) {
                if (obj.itemType == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // No header views are added to this list, so the click position is the index into
                // modules. A module with no package name only shows its description as a toast.
                // Otherwise a dialog offers to open the app if it is installed, or to download it.
                final ExploreMobileTradeDataModule module = modules.get(arg2);
                if (TextUtils.isEmpty(module.pkg)) {
                    AppUtils.showShortToast(MobileTransactionsActivity.this, module.desc);
                } else {
                    boolean installed = RequestSigner.isAppInstalled(MobileTransactionsActivity.this, module.pkg);
                    String text = "下载";
                    if (installed) {
                        text = "打开软件";
                    }
                    DialogHelper.create2(MobileTransactionsActivity.this)
                            .showDialog(module.name, module.desc, text, "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    // installed is the value checked when the row was tapped; it
                                    // is not checked again when the dialog button is pressed.
                                    if (installed) {
                                        RequestSigner.openApp(MobileTransactionsActivity.this, module.pkg);
                                    } else {
                                        // The download link is opened with a generic view intent,
                                        // so whichever installed app handles that URI shows it.
                                        Uri uri = Uri.parse(module.download);
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(it);
                                    }

                                }
                            }, null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Only the toolbar's right button is handled here,
        // by starting OpenAccountActivity.
        super.onClick(v);
        if (v.getId() == R.id.public_tb_tv_right) {
            Intent intent = new Intent(getApplicationContext(), OpenAccountActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 显示加载布局
     */
    public void showLoading() {
        // The null checks let these helpers run even if the layout has no loading or failure view.
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
    }

    public void closeLoading() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 加载成功
     */
    public void loadSuccess() {
        closeLoading();
        if (networkFailureLayout != null)
            networkFailureLayout.setVisibility(View.GONE);
    }

    /**
     * 加载失败
     */
    public void loadError() {
        closeLoading();
        if (networkFailureLayout != null)
            networkFailureLayout.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        showLoading();

        String action = "https://api.example/api/trade.sjjy.static.json";
        // The response is parsed into ExploreMobileTradeModuleInfo. All list and layout updates
        // happen in onResponse.
        VolleyRequestManager.getInstance().sendRequest(0, action, RequestSigner.sign(getApplicationContext(), (RequestParams) null), null, ExploreMobileTradeModuleInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                ExploreMobileTradeModuleInfo info = (ExploreMobileTradeModuleInfo) response;
            }

            @Override
            public void onResponse(Object response) {
                ExploreMobileTradeModuleInfo info = (ExploreMobileTradeModuleInfo) response;

                closeLoading();

                // A null info only hides the loading layout and leaves the list and the failure
                // layout unchanged. Only status 1000 counts as success; any other status shows the
                // failure layout and the server's desc as a toast.
                if (info != null) {
                    if (info.status == 1000) {
                        loadSuccess();
                        if (modules == null)
                            modules = new ArrayList<>();
                        else
                            modules.clear();

                        // A non-empty android list replaces modules outright. An empty list, or an
                        // exception while reading info.data.android (for example a null data or
                        // android field), falls back to one placeholder with itemType 1, which the
                        // adapter draws with the no-data layout.
                        try {
                            if (info.data.android.size() > 0) {
                                modules = info.data.android;
                            } else {
                                ExploreMobileTradeDataModule module = new ExploreMobileTradeDataModule();
                                module.itemType = 1;
                                noDataHeight = listView.getHeight() - 2;
                                modules.add(module);
                            }
                        } catch (Exception e) {
                            ExploreMobileTradeDataModule module = new ExploreMobileTradeDataModule();
                            module.itemType = 1;
                            noDataHeight = listView.getHeight() - 2;
                            modules.add(module);
                        }


                        // setModules only swaps the adapter's data reference, so this notify call
                        // is what makes the list redraw.
                        adapter.setModules(modules);
                        adapter.notifyDataSetChanged();

                    } else {
                        loadError();
                        AppUtils.showShortToast(MobileTransactionsActivity.this, info.desc);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadError();
            }
        }, "GBK");
    }


    /**
     * Binds modules through BaseRecyclerAdapter. The holder's layout decides whether a row shows
     * app details or the no-data message.
     */
    class ModuleAdapter extends BaseRecyclerAdapter {
        public ModuleAdapter(Context context, List<ExploreMobileTradeDataModule> list, ItemTypeSupport<ExploreMobileTradeDataModule> itemTypeSupport) {
            super(context, list, itemTypeSupport);
        }

        public void setModules(List<ExploreMobileTradeDataModule> modules) {
            mDatas = modules;
        }

        @Override
        public void convert(int position, ViewHolder holder, Object obj) {
            bindItem(position, holder, (ExploreMobileTradeDataModule) obj);
        }

        /**
         * BaseAdapter 中的bindView
         *
         * @param position
         * @param holder
         * @param module
         */
        public void bindItem(final int position, ViewHolder holder, final ExploreMobileTradeDataModule module) {
            int layoutId = holder.layoutId;

            // Branches on the holder's layout id, covering the two layouts that layoutFor can
            // return.
            if (layoutId == R.layout.list_item_mobile_transactions) {
                holder.setText(R.id.tv_title, module.name);
                holder.setText(R.id.tv_info, module.desc);

                RoundedImageView iconImageView = holder.getView(R.id.iv_icon);
                // The icon's border colour comes from the current skin. The image loads from
                // module.icon and shows a placeholder drawable until it arrives.
                iconImageView.setBorderColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_line));
                ImageLoader.displayImage(mContext, module.icon, iconImageView, ImageLoader.optionsBuilder().placeholder(R.drawable.tr_defalut_bg));
            } else if (layoutId == R.layout.public_listitem_no_data) {
                FrameLayout flNoData = holder.getView(R.id.no_data);

                // The cast expects the frame to be the row's root, whose layout params come from
                // the list. Setting its height to noDataHeight lets the single placeholder row
                // fill about the list's visible height.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) flNoData.getLayoutParams();
                params.height = noDataHeight;
                flNoData.setLayoutParams(params);

                flNoData.setVisibility(View.VISIBLE);

                ImageView imageView = holder.getView(R.id.tv_icon);
                holder.setText(R.id.tv_title, "暂无数据");
            }
        }
    }
}
