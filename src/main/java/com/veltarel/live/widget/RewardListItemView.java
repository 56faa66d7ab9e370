/*
 * Shows one reward list entry: a background image, a circle-cropped avatar, a name, a coin text
 * and a VIP badge. The layout is picked once at construction from the isFirst attribute. bind then
 * fills the views and colors the name by VIP level.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.live.R;
import org.ellalix.img.ImageLoader;

public class RewardListItemView extends LinearLayout {

    private ImageView backgroundView, avatarView;
    private ImageView authView;
    private Context context;
    private TextView nameView;
    private TextView coinView;
    private CircleCrop requestOptions;
    /**
     * Only the two-argument constructor reads isFirst from XML; the others keep false and get the
     * regular layout.
     */
    private boolean isFirst = false;

    public RewardListItemView(Context context) {
        super(context);
        init(context);
    }

    public RewardListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RewardList);
        // Read before init, because init picks the layout from this flag.
        isFirst = typedArray.getBoolean(R.styleable.RewardList_isFirst, false);
        typedArray.recycle();
        init(context);
    }

    public RewardListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context c) {
        setGravity(Gravity.FILL_HORIZONTAL);
        this.context = c;
        // One CircleCrop transform is reused for every avatar that bind loads.
        requestOptions = new CircleCrop();
        View v;
        if (isFirst) {
            v = inflate(context, R.layout.item_reward_view_first, this);

        } else {
            v = inflate(context, R.layout.item_reward_view, this);
        }
        backgroundView = (ImageView) v.findViewById(R.id.iv_background);
        avatarView = (ImageView) v.findViewById(R.id.riv_avatar);
        nameView = (TextView) v.findViewById(R.id.tv_name);
        coinView = (TextView) v.findViewById(R.id.tv_yuanbao_num);
        authView = (ImageView) v.findViewById(R.id.iv_auth);
    }

    public void setRewardBackground(int rewardBackground) {
        backgroundView.setBackgroundResource(rewardBackground);

    }

    public void setAvatar(String picPath) {
        // Loads with no placeholder, error image or circle crop, unlike bind.
        ImageLoader.load(context,picPath,avatarView,null);
    }

    public void bind(String picPath, String name, String content, int hadVip) {
        int errPic;
        // The night default avatar is chosen when SkinManager.getInstance().isExternalSkin() returns true. The same drawable
        // serves as both placeholder and error image.
        if (SkinManager.getInstance().isExternalSkin()) {
            errPic = R.drawable.ic_reward_default_avatar_night;
        } else {
            errPic = R.drawable.ic_reward_default_avatar;
        }

        ImageLoader.load(context,picPath,avatarView,ImageLoader.options().placeholder(errPic).error(errPic).transform(requestOptions));
        nameView.setText(name);
        coinView.setText(content);

        // Levels 1, 2 and 3 show the VIP icon with an orange name; any other value hides the icon
        // and makes the name blue. Both branches set visibility and color, so a reused view drops
        // its previous state.
        switch (hadVip) {
            case 1:
            case 2:
            case 3:
                authView.setVisibility(VISIBLE);
                authView.setImageResource(R.drawable.tr_deal_ic_vip);
                nameView.setTextColor(context.getResources().getColor(R.color.public_orange_color));

                break;
            default:
                authView.setVisibility(GONE);
                nameView.setTextColor(context.getResources().getColor(R.color.public_blue_color));
                break;
        }
    }
}
