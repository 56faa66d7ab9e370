/*
 * Shows one entry of the reward ranking: a background image, a round avatar, a name, a yuanbao
 * amount and an optional verified badge. The two-argument constructor reads the isFirst attribute
 * before init, and isFirst decides which layout is inflated. Callers then fill the row through
 * setItem, or set the background and avatar separately.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.R;
import org.veltarel.finance.glide.CircleTransform;

/**
 * 打赏强排名榜
 */

public class RewardListItemView extends LinearLayout {

    private ImageView backgroundView;
    private ImageView avatarView;
    private CircleTransform avatarTransform;
    private TextView nameView;
    private TextView yuanbaoNumView;
    private ImageView authView;
    /**
     * Only the XML constructor sets this, before init reads it; the other two constructors always
     * inflate the plain layout.
     */
    private boolean isFirst = false;
    private Context context;

    public RewardListItemView(Context context) {
        super(context);
        init(context);
    }

    public RewardListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute of the RewardList styleable, defaulting to false; recycle
        // hands the TypedArray back for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RewardList);
        isFirst = a.getBoolean(0, false);

        a.recycle();

        init(context);
    }

    public RewardListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each call inflates the layout into this view again, so the view lookups below always find
     * the views of the first copy added.
     */
    public void init(Context context) {
        setGravity(Gravity.FILL_HORIZONTAL);
        this.context = context;
        avatarTransform = new CircleTransform(this.context);
        View itemView;
        if (isFirst) {
            // With a non-null parent, View.inflate attaches the layout to this view and returns
            // this, so the lookups below search this view.
            itemView = View.inflate(context, R.layout.item_reward_view_first, this);
        } else {
            itemView = View.inflate(context, R.layout.item_reward_view, this);
        }
        backgroundView = (ImageView) itemView.findViewById(R.id.iv_background);
        avatarView = (ImageView) itemView.findViewById(R.id.riv_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        yuanbaoNumView = (TextView) itemView.findViewById(R.id.tv_yuanbao_num);
        authView = (ImageView) itemView.findViewById(R.id.iv_auth);
    }

    public void setRewardBackground(int imgResId) {
        backgroundView.setBackgroundResource(imgResId);
    }

    public void setAvatar(String imgUrl) {
        // Loads with no placeholder and no circle transform, unlike setItem. The application
        // context ties the request to the app's lifecycle rather than an Activity's.
        Glide.with(context.getApplicationContext()).load(imgUrl).into(avatarView);
    }

    public void setItem(String avatar, String name, String yuanbaoNum, int authenticate) {
        int imgResId;
        // The default avatar follows the skin, using the night drawable when an external skin is
        // active. It serves as both placeholder and error image, so a failed load still shows it.
        if (SkinManager.getInstance().isExternalSkin()) {
            imgResId = R.drawable.ic_reward_default_avatar_night;
        } else {
            imgResId = R.drawable.ic_reward_default_avatar;
        }

        // 加载头像
        Glide.with(context.getApplicationContext()).load(avatar)
                .error(imgResId)
                .placeholder(imgResId)
                .transform(avatarTransform)
                .into(avatarView);

        // 名称，元宝
        nameView.setText(name);
        yuanbaoNumView.setText(yuanbaoNum);

        // 是否加V
        switch (authenticate) {
            // Values 1, 2 and 3 show the V badge and the user text colour. Any other value, such
            // as 0 or -1, hides the badge and uses the blue colour.
            case 1:
            case 2:
            case 3:
                authView.setVisibility(VISIBLE);
                authView.setImageResource(R.drawable.tr_deal_ic_vip);
                nameView.setTextColor(context.getResources().getColor(R.color.tr_tc_text_user));
                break;
            default:
                authView.setVisibility(GONE);
                nameView.setTextColor(context.getResources().getColor(R.color.public_blue_color));
                break;
        }
    }

}
