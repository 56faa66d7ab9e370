/*
 * Binds one service entry per list row: it loads the day or night logo according to the active
 * skin, fills title and content, ties the red dot of the feedBack and onConsult rows to
 * RedPointCenter counters, and sets a click handler. A click with action "view" goes to callPhone,
 * which dials for contactPhone and otherwise passes andUrl to EmptyActivityLauncher. Action "url"
 * goes to handleActionUrl, which opens FeedbackAPI for feedBack, fixed WebViewActivity pages for
 * onConsult and helpCenter, and andUrl for any other key.
 */
package org.veltarel.finance.active.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;

import cn.feng.skin.manager.config.SkinConfig;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.redpoint.RedPointCenter;
import org.veltarel.redpoint.RedPointListener;

/**
 * 个人中心服务适配器
 */

public class MyServiceAdapter implements ItemRenderer<MyServiceModel.MyServiceModelBean> {
    Context context;
    /**
     * Overwritten on every onBind, so it refers only to the row bound last; the listeners below
     * capture locals and bean instead.
     */
    private HeaderFooterAdapter.ItemViewHolder holder;

    public MyServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public void onBind(Object holder, final MyServiceModel.MyServiceModelBean bean, int position) {
        // The holder must be a HeaderFooterAdapter.ItemViewHolder or this cast throws
        // ClassCastException.
        this.holder = (HeaderFooterAdapter.ItemViewHolder) holder;

        ImageView iv_service = (ImageView) this.holder.findView(R.id.iv_mind_remind_flag);
        // Final so the red-point listeners can show or hide this row's dot when counts change.
        final ImageView iv_red_dot = (ImageView) this.holder.findView(R.id.iv_red_dot);
        //按日间/夜间模式加载对应的图标
        if (SkinConfig.isDefaultSkin(context)) {
            Glide.with(context)
                    .load(bean.dayLogo)
                    .into(iv_service);
        } else {
            Glide.with(context)
                    .load(bean.nightLogo)
                    .into(iv_service);
        }
        TextView textView = (TextView) this.holder.findView(R.id.tv_mine_remind_flag);
        TextView textView1 = (TextView) this.holder.findView(R.id.tv_mine_remind_detail);
        textView.setText(bean.title);
        textView1.setText(bean.content);
        //反馈和在线咨询显示红点
        if (bean.key.equals("feedBack")) {
            // The listener shows the dot for a count above 0 and sets it GONE at 0; key must be
            // non-null, since equals is called on it.
            RedPointCenter.getInstance().bindNode("feed_back_point", new RedPointListener() {
                @Override
                public void onCountChanged(final int count) {
                    iv_red_dot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
        if (bean.key.equals("onConsult")) {
            RedPointCenter.getInstance().bindNode("online_consult", new RedPointListener() {
                @Override
                public void onCountChanged(final int count) {
                    iv_red_dot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }


        // The click reads the final bean captured at bind time; an action other than "view" or
        // "url" does nothing.
        this.holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.action.equals("view")) {
                    callPhone();
                } else if (bean.action.equals("url")) {
                    handleActionUrl();
                }
            }

            /**
             * 点击服务操作对应的url
             */
            private void handleActionUrl() {
                // Opening the consult page clears both its own node and secretary_message before
                // navigating.
                if (bean.key.equals("onConsult")) {
                    RedPointCenter.getInstance().clearNode("secretary_message");
                    RedPointCenter.getInstance().clearNode("online_consult");
                }
                String key = bean.key;
                // 65535 matches none of the cases below, so an unmatched key falls through to the
                // default page.
                char c = 65535;
                // Each case first compares the hash and then confirms with equals, since different
                // strings can share a hash.
                switch (key.hashCode()) {
                    case -2007171827:
                        if (key.equals("onConsult")) {
                            c = 1;
                        }
                        break;
                    case -192454747:
                        if (key.equals("feedBack")) {
                            c = 0;
                        }
                        break;
                    case 749097718:
                        if (key.equals("helpCenter")) {
                            c = 2;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        // FeedbackAPI's title bar is set up before the screen opens: back icon, no
                        // translucency, and a 44dp height converted to pixels.
                        FeedbackAPI.setBackIcon(R.drawable.ic_arrow_left_back_24dp);
                        FeedbackAPI.setTranslucent(false);
                        FeedbackAPI.setTitleBarHeight(AppUtils.dpToPx(context.getApplicationContext(), 44.0F));

                        // The uid is passed as nick only when non-empty; an empty uid leaves the
                        // nick unset.
                        if (!TextUtils.isEmpty(UserData.getInstance(context.getApplicationContext()).getUid())) {
                            FeedbackAPI.setUserNick(UserData.getInstance(context.getApplicationContext()).getUid());
                        }

                        FeedbackAPI.openFeedbackActivity();
                        // The feedback dot is cleared once the screen has been opened.
                        RedPointCenter.getInstance().clearNode("feed_back_point");
                        break;
                    case 1:
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", "https://activity.app.example/s/goQQ/index.html");
                        intent.putExtra("title", context.getResources().getString(R.string.tr_online_consulation));
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent helpCenterIntent = new Intent(context, WebViewActivity.class);
                        helpCenterIntent.putExtra("url", "https://kefu.app.example/");
                        helpCenterIntent.putExtra("title", "帮助中心");
                        context.startActivity(helpCenterIntent);
                        break;
                    default:
                        // Any other key opens andUrl with the bean's own title.
                        Intent default_intent = new Intent(context, WebViewActivity.class);
                        default_intent.putExtra("url", bean.andUrl);
                        default_intent.putExtra("title", bean.title);
                        context.startActivity(default_intent);
                        break;
                }


            }

            /**
             * 点击服务拨打电话，非电话服务则打开对应页面
             */
            private void callPhone() {
                String key = bean.key;
                // i stays -1 unless key is contactPhone, so every other key launches andUrl
                // through EmptyActivityLauncher.
                int i = -1;
                if (key.hashCode() == 1263713582 && key.equals("contactPhone")) {
                    i = 0;
                }
                if (i != 0) {
                    EmptyActivityLauncher.startEmptyContextActivity(context, bean.andUrl);
                } else {
                    // ACTION_DIAL opens the dialer with andUrl filled in as the number; the user
                    // still has to place the call.
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.andUrl));
                    context.startActivity(it);
                }

            }
        });


    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public int getLayoutId() {
        // Row layout that onBind searches for the logo, dot and text views.
        return R.layout.listitem_mine_fragment_my_services;
    }
}
