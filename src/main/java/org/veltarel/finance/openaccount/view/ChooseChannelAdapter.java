/*
 * Renders one open-account channel card in a list. The card is 95.2% of the screen width, its
 * height keeps a 0.5154 ratio, and the overlay and text spacing are fixed fractions of that card.
 * onViewCreated2 caches views from a created item view, and createPresenter then resizes the
 * floating background and sets margins on those cached views, so it must run after onViewCreated2.
 * bindItem fills each holder and sets the text margins again on that holder's own views. Tapping a
 * card sends a logged-in user to the matching channel's open-account flow and a logged-out user to
 * login.
 */
package org.veltarel.finance.openaccount.view;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.veltarel.account.LoginNavigator;
import com.veltarel.device.info.DeviceGlobals;

import org.ellalix.analytics.EventTracker;
import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.models.BankListModel;
import org.veltarel.finance.util.StatisticsUtil;
import org.veltarel.finance.util.channel.BankOpenAccountJumper;

public class ChooseChannelAdapter implements ItemRenderer<BankListModel> {

    private Activity activity;
    private BankListView presenter;

    private double contentWidth;
    private double contentHeight;

    /**
     * These hold the views from the last item view passed to onViewCreated2. Each call overwrites
     * them, so createPresenter affects only that item.
     */
    private TextView titleView1;
    private TextView contentView1;
    private TextView titleView2;
    private TextView contentView2;

    private View floatingBgView;

    public ChooseChannelAdapter(Activity activity, BankListView present) {
        this.activity = activity;
        this.presenter = present;

        // On a 1080-pixel screen this gives a width of 1028.16 and a height of about 529.91. Both
        // stay doubles, so the fractions below lose precision only at their final int cast.
        contentWidth = DeviceGlobals.screenWidth * 0.952;   // 图片宽度
        contentHeight = contentWidth * 0.5154;  // 图片高度

    }

    @Override
    public void onViewCreated2(View itemView) {
        floatingBgView = itemView.findViewById(R.id.view_floating_bg);
        titleView1 = (TextView) itemView.findViewById(R.id.tv_title1);
        titleView2 = (TextView) itemView.findViewById(R.id.tv_title2);
        contentView1 = (TextView) itemView.findViewById(R.id.tv_content1);
        contentView2 = (TextView) itemView.findViewById(R.id.tv_content2);
    }

    @Override
    public void createPresenter() {

        // 底部半透明区域，宽高按图片尺寸的比例计算
        ViewGroup.LayoutParams l1 = floatingBgView.getLayoutParams();
        // In the 1080-pixel example the overlay becomes 97 by 976 pixels, because each int cast
        // truncates (97.93 and 976.34).
        l1.height = (int) (contentHeight * 0.1848);
        l1.width = (int) (contentWidth * 0.9496);
        floatingBgView.setLayoutParams(l1);

        // 根据距离顶部的距离大小计算
        setMarginTop(floatingBgView, (int)(contentHeight * 0.0924));
        // At a height of 529.91 the title margins come to 40 and 34 and the content margins to 14.
        setMarginTop(titleView1, (int)(contentHeight * 0.0761));
        setMarginTop(contentView1, (int)(contentHeight * 0.0270));
        setMarginTop(titleView2, (int)(contentHeight * 0.0652));
        setMarginTop(contentView2, (int)(contentHeight * 0.0270));

    }


    @Override
    public void bindItem(Object holder, final BankListModel model, int position) {
        // Any holder that is not a HeaderFooterAdapter.ItemViewHolder fails this cast.
        HeaderFooterAdapter.ItemViewHolder h = (HeaderFooterAdapter.ItemViewHolder) holder;

        // 根据距离顶部的距离大小计算
        setMarginTop(h.findView(R.id.tv_title1), (int)(contentHeight * 0.0761));
        // Margins are set here on this holder's own views, because createPresenter reached only
        // the cached views. Content views use 0.0272 of the height here, about 14 pixels in the
        // 1080 example.
        setMarginTop(h.findView(R.id.tv_content1), (int)(contentHeight * 0.0272));
        setMarginTop(h.findView(R.id.tv_title2), (int)(contentHeight * 0.0652));
        setMarginTop(h.findView(R.id.tv_content2), (int)(contentHeight * 0.0272));

        // 开户通道Logo
        ImageLoader.load(activity, model.imgUrl, (ImageView) h.findView(R.id.iv_logo));
        // 开户通道背景
        ImageLoader.load(activity, model.backGroundImgUrl, (ImageView) h.findView(R.id.iv_choose_channel_bg),
                ImageLoader.defaultOptions()
                        .placeholder(R.drawable.icon_choose_channel_default)
        );


        // 银行名字
        h.setText(R.id.tv_bank_name, model.name);

        // 推荐图标
        h.setVisibility(R.id.iv_recommend, model.recommend == 1 ? View.VISIBLE : View.GONE);

        // 点击事件处理
        h.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged only by a non-empty access token. Without one, the user is sent
                // to login and no channel is opened.
                boolean isLogin = !TextUtils.isEmpty(UserData.getInstance(activity).getUserBean().accessToken);
                if (!isLogin) {
                    LoginNavigator.navigateToLogin(activity, "", -1);
                    return;
                }
                // Only the three listed codes do anything, and any other code makes the tap a
                // no-op. The first two also track an event, with position 2 and 1 respectively;
                // the third tracks none.
                if (TextUtils.equals(model.code, "bank_spd")) {
                    StatisticsUtil.reportOpenAccountByChannel(activity.getApplicationContext(), "ANALYZE_OPEN_ACCOUNT_PF");
                    BankOpenAccountJumper.jumpToPFOpenAccount(activity, model, -1);
                    EventTracker.track("trans_open_account", new HashMap<String, String>() {
                        {
                            put("position", "2");
                        }
                    });
                } else if (TextUtils.equals(model.code, "bank_icbc")) {
                    StatisticsUtil.reportOpenAccountByChannel(activity.getApplicationContext(), "ANALYZE_OPEN_ACCOUNT_ICBC");
                    BankOpenAccountJumper.jumpToIcbcOpenAccount(activity, model, -1);
                    EventTracker.track("trans_open_account", new HashMap<String, String>() {
                        {
                            put("position", "1");
                        }
                    });
                } else if (TextUtils.equals(model.code, "bank_gxj")) {
                    StatisticsUtil.reportOpenAccountByChannel(activity.getApplicationContext(), "ANALYZE_OPEN_ACCOUNT_GX");
                    BankOpenAccountJumper.jumpToGxjOpenAccount(activity, model, -1);
                }
            }
        });

        // 描述
        ArrayList<BankListModel.BankDescription> descs = model.descriptions;
        // At most two title/content pairs are filled. A null or empty list sets no description
        // text, and a single entry leaves the second pair unset.
        if (descs != null) {
            int size = descs.size();
            if (size > 0) {
                h.setText(R.id.tv_title1, descs.get(0).smallDesc);
                h.setText(R.id.tv_content1, descs.get(0).desc);
                if (size > 1) {
                    h.setText(R.id.tv_title2, descs.get(1).smallDesc);
                    h.setText(R.id.tv_content2, descs.get(1).desc);
                }
            }
        }
    }


    // 动态设置子view顶部的距离
    private void setMarginTop(View view, int marginTop) {
        // topMargin is written only for ConstraintLayout.LayoutParams; other params are handed
        // back unchanged. Setting the params again is what makes the view apply the new margin.
        ViewGroup.LayoutParams l = view.getLayoutParams();
        if(l instanceof ConstraintLayout.LayoutParams) {
            Logger.logDebug("TradeChooseChannelAdapt", "marginTop:" + marginTop);
            ((ConstraintLayout.LayoutParams) l).topMargin = marginTop;
        }
        view.setLayoutParams(l);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_choose_channel_item;
    }


}
