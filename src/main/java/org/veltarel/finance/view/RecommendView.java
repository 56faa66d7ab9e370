/*
 * A RelativeLayout that shows one recommended user. The constructors chain down to the
 * three-argument one, so initView inflates item_recommend exactly once and keeps its nickname,
 * avatar and badge views. setData then fills those views from a RecommendAttentionModel: badge and
 * text colour, nickname, and a circular avatar loaded through Glide. It also makes the avatar open
 * PersonalCenterActivity for that user's uid.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.trade.modules.RecommendAttentionModel;

/**
 * Description: 用于推荐关注
 */
public class RecommendView extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private CircleTransform imageLoader;
    private TextView nicknameView;
    private ImageView avatarView;
    private ImageView vipView;


    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);

    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoader = new CircleTransform(context);

        // The item is inflated with a null parent, so its root layout attributes are not applied;
        // addView then gives it this layout's default params.
        View view = inflater.inflate(R.layout.item_recommend, null);
        nicknameView = (TextView) view.findViewById(R.id.tv_recommend_nickname);
        avatarView = (ImageView) view.findViewById(R.id.iv_recommend_avatar);
        vipView = (ImageView) view.findViewById(R.id.iv_recommend_v);
        addView(view);

    }

    /**
     * 设置数据
     */
    public void setData(final RecommendAttentionModel model) {
        // authenticate values 1, 2 and 3 show the badge image and the user text colour. Any other
        // value, for example 0, sets the badge to GONE so it takes no space, and paints the
        // nickname blue.
        switch (model.authenticate) {
            case 1:
            case 2:
            case 3:
                vipView.setVisibility(VISIBLE);
                vipView.setImageResource(R.drawable.tr_deal_ic_vip);
                nicknameView.setTextColor(context.getResources().getColor(
                        R.color.tr_tc_text_user));
                break;
            default:
                vipView.setVisibility(GONE);
                nicknameView.setTextColor(context.getResources().getColor(
                        R.color.public_blue_color));
                break;
        }

        nicknameView.setText(model.nickName);

        // The CircleTransform built once in initView is reused for every load, and the
        // default-avatar placeholder shows until the face image arrives.
        Glide.with(context.getApplicationContext()).load(model.face).transform(
                new BitmapTransformation[]{imageLoader}).placeholder(
                R.drawable.public_deal_img_default_avatar).into(avatarView);

        // The listener is replaced on every setData call, so a click always opens the uid of the
        // most recently bound model.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, PersonalCenterActivity.class);
                // NEW_TASK lets startActivity work even when the stored context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", model.uid);
                context.startActivity(intent);
            }
        });

    }
}
