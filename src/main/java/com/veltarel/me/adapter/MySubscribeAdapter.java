/*
 * Renders one row of the user's subscription list: the name, the subscription time, a round
 * avatar, the validity range and a status label. The label's colour and the row's opacity depend
 * on the subscription status code. Tapping a row opens the personal center screen for the
 * subscribed user. The circle-crop transform is created once in the constructor and reused for
 * every avatar. Each bind resets every alpha value, so a reused row does not keep the dimmed look
 * of its previous item.
 */
package com.veltarel.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import com.veltarel.me.R;
import com.veltarel.me.module.MySubscribeModule;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.DateUtils2;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class MySubscribeAdapter implements ItemRenderer<MySubscribeModule> {

    private Context context;
    /**
     * Holds a CircleCrop transform, not a loader, and is applied to every avatar load so avatars
     * come out round.
     */
    private CircleCrop imageLoader;

    public MySubscribeAdapter(Context context) {
        this.context = context;
        imageLoader = new CircleCrop();
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_subscribe;
    }

    @Override
    public void onViewCreated(View itemView) {

    }

    @Override
    public void bindView(Object o, final MySubscribeModule module, int i) {

        HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) o;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subscribed user's uid goes in "userId". Both flags are put as the string
                // "1", so the screen receives them as String extras, not booleans.
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                intent.putExtra("userId", module.uid);
                intent.putExtra("isHistory", "1");
                intent.putExtra("forceIndex", "1");
                context.startActivity(intent);
            }
        });

        viewHolder.setText(R.id.tv_name, module.nickName);
        // The time fields arrive as numeric strings, so they are converted to long before being
        // formatted with date and time to the second.
        viewHolder.setText(R.id.tv_data, DateUtils2.format(NumberUtils.toLong(module.subscriptionTime), "yyyy-MM-dd HH:mm:ss"));
        // The default-avatar drawable is shown as a placeholder while the image loads.
        ImageLoader.load(context, module.headPortrait, (ImageView) viewHolder.findView(R.id.iv_avatar), ImageLoader.defaultOptions().transform(imageLoader).placeholder(R.drawable.public_deal_img_default_avatar));
        // Shows the formatted start date followed directly by the formatted end date. Both are
        // converted from numeric strings in the same way as the subscription time.
        viewHolder.setText(R.id.tv_valid_time, DateUtils2.formatDate(NumberUtils.toLong(module.effectiveStartTime)) + "" + DateUtils2.formatDate(NumberUtils.toLong(module.effectiveEndTime)));

        // Status "1" keeps full opacity. Status "0" dims the avatar, the name, the validity title
        // and the time to 45% and takes the label colour from the skin. Any other value, including
        // null, keeps full opacity and uses the public blue colour.
        if (TextUtils.equals("1", module.status)) {
            viewHolder.setText(R.id.tv_status, "");
            viewHolder.setTextColor(R.id.tv_status, Color.parseColor(""));
            // Every branch sets all four alphas, because a recycled row would otherwise keep
            // whatever opacity its last item left.
            viewHolder.findView(R.id.iv_avatar).setAlpha(1f);
            viewHolder.findView(R.id.tv_name).setAlpha(1f);
            viewHolder.findView(R.id.tv_valide_title).setAlpha(1f);
            viewHolder.findView(R.id.tv_valid_time).setAlpha(1f);
        } else if (TextUtils.equals("0", module.status)) {
            viewHolder.setText(R.id.tv_status, "");
            // Taking the colour from the skin manager makes it follow the active theme.
            viewHolder.setTextColor(R.id.tv_status, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            viewHolder.findView(R.id.iv_avatar).setAlpha(0.45f);
            viewHolder.findView(R.id.tv_name).setAlpha(0.45f);
            viewHolder.findView(R.id.tv_valide_title).setAlpha(0.45f);
            viewHolder.findView(R.id.tv_valid_time).setAlpha(0.45f);
        } else {
            viewHolder.setText(R.id.tv_status, "");
            viewHolder.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.public_blue_color));
            viewHolder.findView(R.id.iv_avatar).setAlpha(1f);
            viewHolder.findView(R.id.tv_name).setAlpha(1f);
            viewHolder.findView(R.id.tv_valide_title).setAlpha(1f);
            viewHolder.findView(R.id.tv_valid_time).setAlpha(1f);
        }
    }
}
