/*
 * Renders one channel row in a list and starts that channel's open-account flow when the row is
 * tapped. A tap first requests the open-account permission group. If it is granted, the row's code
 * picks a tracking type and a channel id, the attempt is recorded, and a risk notice is shown
 * before opening; if it is denied, the denied permissions go to the router. selectedPosition
 * decides the single row that shows the tutorial link and the narrower spacer, which is the row
 * right after it.
 */
package org.veltarel.finance.openaccount.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.spdb.models.BankListModel;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.channel.BankOpenAccountJumper;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionRequester;
import org.veltarel.permission.constant.PermissionType;

public class ZdChooseChannelAdapter implements ItemRenderer<BankListModel> {

    private Activity activity;
    /**
     * Starts at -1, so until it is set, the row at position 0 shows the tutorial link.
     */
    private int selectedPosition = -1;

    public ZdChooseChannelAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    @Override
    public void onViewCreated2(View itemView) {
    }

    @Override
    public void createPresenter() {
    }


    @Override
    public void bindItem(Object holder, final BankListModel model, int position) {
        HeaderFooterAdapter.ItemViewHolder h = (HeaderFooterAdapter.ItemViewHolder) holder;

        // 开户通道Logo
        ImageLoader.load(activity, model.imgUrl, (ImageView) h.findView(R.id.iv_logo));

        // 银行名字
        h.setText(R.id.tv_bank_name, model.name);
        // Turns each literal backslash-n pair in the text into a real line break. A null or empty
        // description shows as blank.
        h.setText(R.id.tv_bank_description, !TextUtils.isEmpty(model.description) ? model.description.replace("\\n", "\n") : "");

        // 点击事件处理
        h.setOnClickListener(R.id.cl_bank_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionRequester.getInstance(activity)
                        .builder()
                        .permission(PermissionType.Group.OPEN_ACCOUNT)
                        .onGranted(new PermissionCallback<List<String>>() {
                            @Override
                            public void onResult(List<String> dataArray) {
                                // Unknown codes leave type and channelId empty, yet the attempt is
                                // still recorded and the risk-and-open step still runs with those
                                // empty values.
                                String type = "";
                                String channelId = "";
                                if ("bank_zd".equals(model.code)) {
                                    type = "quickZD";
                                    channelId = "1006";
                                } else if ("bank_xjy".equals(model.code)) {
                                    type = "quickXJY";
                                    channelId = "1007";
                                } else if ("bank_hz".equals(model.code)) {
                                    type = "quickHZ";
                                    channelId = "1011";
                                }
                                AccountBindHelper.recordAccountOpen(activity.getApplicationContext(), type);
                                BankOpenAccountJumper.showRiskAndOpen(activity, "",
                                        channelId,
                                        true, "https://activity.finance-app.example/s/article/risk-disclosure.html", model);

                            }
                        }).onDenied(new PermissionCallback<List<String>>() {
                    @Override
                    public void onResult(List<String> loadArray) {
                        // On denial, the list of denied permissions goes to the router together
                        // with the activity.
                        Router.getInstance().navigate(285212674,
                                activity,loadArray);
                    }
                })
                        .request();
            }
        });

        h.setOnClickListener(R.id.tv_open_account_html, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The router supplies the target screen class, which receives the tutorial page
                // address and title as the url and title extras.
                Intent intent = new Intent(activity, (Class) Router.getInstance().getTargetClass(100663297));
                intent.putExtra("url", "https://activity.finance-app.example/m/imgTutorial/futures.html");
                intent.putExtra("title", "开户教程");
                activity.startActivity(intent);
            }
        });

        // Example: with selectedPosition 2, only position 3 shows the link and gets a 5dp spacer;
        // every other row hides the link and gets 10dp.
        h.setVisibility(R.id.tv_open_account_html,position == selectedPosition + 1 ? View.VISIBLE : View.GONE);

        View mMarginView = h.findView(R.id.view_margin);
        ViewGroup.LayoutParams layoutParams = mMarginView.getLayoutParams();
        // The spacer height is converted from dp to pixels for this device before it is applied.
        layoutParams.height = AppUtils.dpToPx(activity,position == selectedPosition + 1 ? 5.0F : 10.0F);
        mMarginView.setLayoutParams(layoutParams);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zd_choose_channel_item;
    }


}
