/*
 * Shows one recommended user as a circle-cropped avatar, a shortened nickname, a verified badge
 * and a follow icon. setData picks the badge and name colour from model.authenticate. It wires the
 * avatar to the user's circle page and the follow icon to a follow request, or to the same page
 * when the user is already followed. The follow request goes through the presenter given by
 * setTradeCirclePresenter.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.circle.R;
import com.veltarel.circle.base.action.CircleNavigator;
import com.veltarel.circle.base.module.RecommendAttentionModel;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.img.ImageLoader;

public class RecommendView extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater;
    private CircleCrop circleTransform;
    private TextView nicknameView;
    private ImageView avatarView, verifiedIcon, addIcon;
    /**
     * Optional; while it is null, tapping the follow icon does nothing.
     */
    private TradeCircleItemPresenter presenter;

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
        circleTransform = new CircleCrop();
        View rootView = inflater.inflate(R.layout.circle_item_recommend, this);
        nicknameView = (TextView) rootView.findViewById(R.id.tv_recommend_nickname);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_recommend_avatar);
        verifiedIcon = (ImageView) rootView.findViewById(R.id.iv_recommend_v);
        addIcon = (ImageView) rootView.findViewById(R.id.iv_recommend_add);
    }

    public void setTradeCirclePresenter(TradeCircleItemPresenter presenter) {
        this.presenter = presenter;
    }

    public void setData(final RecommendAttentionModel model) {
        // Values 1, 2 and 3 show the badge with an orange name; any other value hides the badge
        // and uses the skin's text colour.
        switch (model.authenticate) {
            case 1:
            case 2:
            case 3:
                verifiedIcon.setVisibility(VISIBLE);
                verifiedIcon.setImageResource(R.drawable.middle_ic_avatar_official_vip);
                nicknameView.setTextColor(context.getResources().getColor(R.color.public_orange_color));
                break;
            default:
                verifiedIcon.setVisibility(GONE);
                nicknameView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_many_text));
        }
        String orial = model.nickName;
        String tag = "";
        // Names longer than four UTF-16 characters are cut to four plus an ellipsis: abcdefg
        // becomes abcd..., while abcd is shown as is.
        if (orial.length() > 4) {
            tag = orial.substring(0, 4) + "...";
        } else {
            tag = orial;
        }
        nicknameView.setText(tag);
        ImageLoader.load(context, model.face, avatarView,
                ImageLoader.newOptions().transform(circleTransform).placeholder(R.drawable.public_deal_img_default_avatar));
        // Listeners are set again on every setData call, so a reused view acts on the latest
        // model.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleNavigator.routeToCircle(context, model.uid);
            }
        });
        // focusStatus 0 shows the follow icon, which asks the presenter to follow uid; any other
        // value shows the followed icon, which opens the user's page instead.
        if (model.focusStatus == 0) {
            addIcon.setImageResource(R.drawable.circle_ic_add_attention);
            addIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.focusUser(model.uid, 0, context);
                    }
                }
            });
        } else {
            addIcon.setImageResource(R.drawable.circle_ic_already_attention);
            addIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircleNavigator.routeToCircle(context, model.uid);
                }
            });
        }
    }

}
