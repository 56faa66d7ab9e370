/*
 * Binds a list of follow/fan records to rows showing nickname, signature, round avatar, an
 * authentication badge and a follow-state button, and reports button taps to its owner through a
 * Handler instead of acting on them. The owner supplies the Handler and message code at
 * construction, pushes rows with setData, and marks the row whose request is running with
 * setSelectedPosition so that row shows a loading view in place of its status. Each tap sends a
 * Message carrying the row's uid, its focused status and its position.
 */
package com.veltarel.friend.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.friend.R;
import org.veltarel.finance.bean.FollowsFansBean;

import java.util.ArrayList;

import org.ellalix.img.ImageLoader;
import org.ellalix.utils.ContextHolder;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.ellalix.widget.drawable.DrawableUtils;

public class FollowsFansAdapter extends BaseAdapter {
    /**
     * Index of the row with an operation in flight; -1 matches no position, so no row shows the
     * loading view until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /**
     * Starts empty so getCount works before setData; setData swaps in the caller's list, and
     * getCount treats a null list as zero rows.
     */
    private ArrayList<FollowsFansBean> items;
    /**
     * Holder of the row currently being bound; reassigned on every getView call, either new or
     * taken from the recycled view's tag.
     */
    private ViewHolder holder;
    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Copied into Message.what on each tap so the owner's Handler can tell these clicks apart from
     * its other messages.
     */
    private int messageWhat;
    /**
     * One CircleCrop instance reused for every avatar load.
     */
    private CircleCrop circleTransform;

    public FollowsFansAdapter(Context context, Handler handler, int messageWhat) {
        this.context = context;
        this.handler = handler;
        this.messageWhat = messageWhat;
        this.items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        circleTransform = new CircleCrop();

    }

    /**
     * Keeps the passed list itself rather than a copy; the adapter does not call
     * notifyDataSetChanged here, so the owner must do so to refresh the list.
     */
    public void setData(ArrayList<FollowsFansBean> items) {
        this.items = items;
    }

    /**
     * Passing -1, or any index outside the list, clears the loading state from all rows; the
     * change shows on the next getView pass.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // ViewHolder in its tag, so every property set below carries over from the row the view
        // last showed unless it is set again here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_follows_fans, null);

            holder.nickView = convertView.findViewById(R.id.tv_nick);
            holder.signatureView = convertView.findViewById(R.id.tv_signature);
            holder.statusView = convertView.findViewById(R.id.tv_status);
            holder.plusIcon = convertView.findViewById(R.id.icon_plus);
            holder.operateLayout = convertView.findViewById(R.id.llyt_operate);
            holder.loadingView = convertView.findViewById(R.id.pbar_operation);
            holder.avatarView = convertView.findViewById(R.id.iv_avatar);
            holder.authView = convertView.findViewById(R.id.iv_authenticate);
            holder.dividerView = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final FollowsFansBean bean = items.get(position);

        // 正在操作的条目显示加载
        if (selectedPosition == position) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.plusIcon.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
        } else {
            // Rows not in progress get their status label back; the plus icon is left for the
            // focus switch below to set.
            holder.loadingView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
        }

        holder.nickView.setText(bean.getNick());

        // Only the last row hides its divider: with five items, position 4 hides it and positions
        // 0 to 3 show it.
        if (items.size() - 1 == position) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.equals(bean.getSignature(), "")) {
            holder.signatureView.setVisibility(View.GONE);
        } else {
            holder.signatureView.setVisibility(View.VISIBLE);
            holder.signatureView.setText(bean.getSignature());
        }
        // The avatar is cropped to a circle and shows the default avatar drawable until the image
        // loads.
        ImageLoader.loadImage(context, bean.getAvatar(), holder.avatarView, ImageLoader.newOptions().transform(circleTransform).placeholder(R.drawable.public_deal_img_default_avatar));


        // Status 1 shows the followed label, 2 the follow button with a blue gradient, 3 hides the
        // button, and 4 the mutual-follow label; any other value sets nothing here, so a recycled
        // row keeps its previous button state.
        switch (bean.getFocusedStatus()) {
            case 1:
                holder.statusView.setText("已关注");
                holder.statusView.setTextColor(getFocusedTextColor());
                holder.operateLayout.setStaticColor(getDimTextColor());
                holder.operateLayout.setVisibility(View.VISIBLE);
                holder.plusIcon.setVisibility(View.GONE);
                break;
            case 2:
                holder.statusView.setText("关注");
                holder.statusView.setTextColor(ContextHolder.getContext().getResources().getColor(R.color.public_white_color));
                // Gradient colors come from SkinManager so they follow the active skin, and the
                // same gradient is built for each of the three state slots.
                int startColor = SkinManager.getInstance().getColor(org.ellalix.widget.R.color.blue_gradient_start);
                int endColor = SkinManager.getInstance().getColor(org.ellalix.widget.R.color.blue_gradient_end);
                holder.operateLayout.setStateDrawables(DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor, 0),
                        DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor, 0),
                        DrawableUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor, 0));
                holder.operateLayout.setVisibility(View.VISIBLE);
                // The plus icon stays hidden while this row's request is running, matching the
                // loading branch above.
                if (selectedPosition == position) {
                    holder.plusIcon.setVisibility(View.GONE);
                } else {
                    holder.plusIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                holder.operateLayout.setVisibility(View.GONE);
                break;
            case 4:
                holder.operateLayout.setStaticColor(getDimTextColor());
                holder.operateLayout.setVisibility(View.VISIBLE);
                holder.statusView.setTextColor(getFocusedTextColor());
                holder.statusView.setText("互相关注");
                holder.plusIcon.setVisibility(View.GONE);
                break;
        }
        // Authentication values 1, 2 and 3 all show the same badge; any other value hides it.
        switch (bean.getAuthenticate()) {
            case 1:
            case 2:
            case 3:
                holder.authView.setVisibility(View.VISIBLE);
                holder.authView.setImageResource(R.drawable.middle_ic_avatar_official_vip);
                break;
            default:
                holder.authView.setVisibility(View.GONE);
                break;
        }

        // A new listener is set on each bind, replacing the one left from the view's previous row.
        holder.operateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                message.what = messageWhat;
                // The list is read at click time, so the message reflects the item at this
                // position when tapped, not necessarily the bean bound above.
                message.obj = items.get(position).getUid();
                message.arg1 = items.get(position).getFocusedStatus();
                // Position goes in arg2 so the owner can mark this row with setSelectedPosition
                // and update it when the request ends.
                message.arg2 = position;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    /**
     * Picks one of two white color resources depending on whether an external skin is loaded; used
     * for the followed and mutual labels.
     */
    private int getFocusedTextColor() {
        if (SkinManager.getInstance().isExternalSkin()) {
            return  ContextHolder.getContext().getResources().getColor(R.color.public_white_color_50);
        } else {
            return  ContextHolder.getContext().getResources().getColor(R.color.public_white_color);
        }
    }

    /**
     * Button color for the followed and mutual states, read through SkinManager from one of two
     * skin colors depending on whether an external skin is loaded.
     */
    private int getDimTextColor() {
        if (SkinManager.getInstance().isExternalSkin()) {
            return SkinManager.getInstance().getColor(R.color.sk_dim_text_color60);
        } else {
            return SkinManager.getInstance().getColor(R.color.sk_dim_text_color80);
        }
    }



    /**
     * Holds a row's child views, looked up once at inflation and stored in the row's tag.
     */
    class ViewHolder {
        TextView nickView;
        TextView signatureView;
        TextView statusView;
        TextView plusIcon;
        ImageView avatarView, authView;
        RoundLinearLayout operateLayout;
        LoadingView loadingView;
        View dividerView;
    }

}
