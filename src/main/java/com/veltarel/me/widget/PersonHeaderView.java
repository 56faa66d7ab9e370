/*
 * Profile header showing avatar, name, introduction, follow, fan and subscriber counts, and a
 * follow button. bindData fills it from a TalentMsgModule and a user id. setFocusStastus writes
 * the follow status back into that model, and showFollowState or showFollowedState restyle the
 * button from it. A tap on the button reads the stored status to choose between
 * FocusListener.onFollowAction and onUnfollowAction, while the follow and fan areas navigate
 * through Router with the bound user id, which stays null until bindData runs.
 */
package com.veltarel.me.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.veltarel.me.R;
import com.veltarel.me.module.TalentMsgModule;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.widget.QrCodeDialog;

public class PersonHeaderView extends android.support.constraint.ConstraintLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout addLayout;//关注按钮的布局
    private RelativeLayout subscribeLayout;
    private ImageView avatarView;//头像
    private ImageView vipIconView;//vip图标
    private ImageView qrcodeView;//二维码图标
    private TextView nameText;//名字
    private TextView labelText;//标签
    private TextView focusNumText;//关注数量
    private TextView fansNumText;//粉丝数量
    private TextView subNumText;//订阅数量
    private TextView addIconText;//+号
    private TextView focusStatusText;//关注状态
    private View splitView;
    /**
     * Id of the profile shown; compared with the logged-in uid and passed to Router on taps.
     */
    private String userId;
    private FocusListener focusListener;

    /**
     * Starts as an empty model so setFocusStastus and onClick work before bindData. bindData swaps
     * in the caller's object, which setFocusStastus then writes into.
     */
    private TalentMsgModule talentMsg = new TalentMsgModule();

    private CircleCrop requestOptions;

    public PersonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_person_header, this, true);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        vipIconView = (ImageView) headerView.findViewById(R.id.iv_user_vip);
        addLayout = (LinearLayout) headerView.findViewById(R.id.rl_add);
        focusStatusText = (TextView) headerView.findViewById(R.id.tv_focus_status);
        addIconText = (TextView) headerView.findViewById(R.id.iv_add);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        labelText = (TextView) headerView.findViewById(R.id.tv_label);
        splitView = headerView.findViewById(R.id.view_split_2);
        focusNumText = (TextView) headerView.findViewById(R.id.tv_focus_num);
        fansNumText = (TextView) headerView.findViewById(R.id.tv_fans_num);
        subNumText = (TextView) headerView.findViewById(R.id.tv_sub_num);
        subscribeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_subscribe);
        qrcodeView = (ImageView) headerView.findViewById(R.id.ic_qrcode);
        qrcodeView.setOnClickListener(this);
        // The QR icon starts hidden, though its click handler stays registered.
        qrcodeView.setVisibility(GONE);
        addLayout.setOnClickListener(this);
        headerView.findViewById(R.id.rl_focus).setOnClickListener(this);
        headerView.findViewById(R.id.rl_fans).setOnClickListener(this);
        // Circle crop transform reused for each avatar load in bindData.
        requestOptions = new CircleCrop();
    }

    public void bindData(String userId, TalentMsgModule data) {
        talentMsg = data;
        this.userId = userId;
        // 是否是vip
        if (NumberUtils.parseInt(data.authenticate) >= 1) {
            vipIconView.setVisibility(VISIBLE);
        } else {
            vipIconView.setVisibility(GONE);
        }
        ImageLoader.load(context, data.userLogo, avatarView,
                ImageLoader.defaultOptions()
                        .placeholder(R.drawable.public_deal_img_default_avatar).transform(requestOptions));
        nameText.setText(data.userName);
        focusNumText.setText(data.attentionNum);
        fansNumText.setText(data.fansNum);
        subNumText.setText(data.subscribeNum);
        //是否拉黑 有权限看到相关的内容
        if (TextUtils.equals(userId, UserData.getInstance(context).getUid()) || TextUtils.equals("1", data.defriend)) {
            addLayout.setVisibility(GONE);
        } else {
            addLayout.setVisibility(VISIBLE);
        }
        setFocusStastus(NumberUtils.parseInt(data.focusedStatus));
        // The introduction wins. With none, only the viewer's own profile shows a prompt; other
        // profiles hide the label.
        if (!TextUtils.isEmpty(data.introduction)) {
            labelText.setVisibility(VISIBLE);
            labelText.setText(data.introduction);
        } else if (TextUtils.equals(userId, UserData.getInstance(context).getUid())) {
            labelText.setVisibility(VISIBLE);
            labelText.setText("介绍一下自己吧～");
        } else {
            labelText.setVisibility(GONE);
        }
        // The subscriber count and its divider show only when talentStatus is "1".
        if (TextUtils.equals("1", data.talentStatus)) {
            subscribeLayout.setVisibility(VISIBLE);
            splitView.setVisibility(VISIBLE);
        } else {
            subscribeLayout.setVisibility(GONE);
            splitView.setVisibility(GONE);
        }
    }

    /**
     * 1已关注，2未关注 4互相关注
     */
    public void setFocusStastus(int focusStastus) {
        // Written before the switch because showFollowedState reads it back: 4 stores "4" and
        // shows 互相关注, while 1 shows 已关注. Other values change nothing visible but are still stored
        // and steer onClick.
        talentMsg.focusedStatus = focusStastus + "";
        switch (focusStastus) {
            case 1:
            case 4:
                showFollowedState();
                break;
            case 2:
                showFollowState();
                break;
            case 3: //本人
                addLayout.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void hideAddButton() {
        // Both methods only switch between VISIBLE and GONE; an INVISIBLE button is left as it is.
        if (addLayout.getVisibility() == VISIBLE) {
            addLayout.setVisibility(GONE);
        }
    }

    public void showAddButton() {
        if (addLayout.getVisibility() == GONE) {
            addLayout.setVisibility(VISIBLE);
        }
    }

    public void showFollowState() {
        // Unfollowed look: plus sign shown, solid white text, follow background.
        addIconText.setVisibility(VISIBLE);
        focusStatusText.setTextColor(context.getResources().getColor(R.color.public_white_color));
        addLayout.setBackgroundResource(R.drawable.bg_person_tofocus);
        focusStatusText.setText("关注");
    }

    public void showFollowedState() {
        addIconText.setVisibility(GONE);
        addLayout.setBackgroundResource(R.drawable.bg_person_tounfocus);
        focusStatusText.setTextColor(context.getResources().getColor(R.color.public_white_color_60));
        if (TextUtils.equals("4", talentMsg.focusedStatus)) {
            focusStatusText.setText("互相关注");
        } else {
            focusStatusText.setText("已关注");
        }
    }


    /**
     * Bottom edge of the name text relative to its parent; meaningful only after layout.
     */
    public int getTvNameBottom() {
        return nameText.getBottom();
    }

    public void setOnFocusListen(FocusListener listen) {
        focusListener = listen;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.ic_qrcode) {
            QrCodeDialog qrCodeDialog = new QrCodeDialog(context);
            qrCodeDialog.show();
        } else if (v.getId() == R.id.rl_add) {
            if (focusListener != null) {
                // Only status "2" counts as not followed. 1, 4 or any other stored value,
                // including 3 or the empty model's null, triggers onUnfollowAction. Both callbacks
                // receive the stored status as an int.
                if (TextUtils.equals("2", talentMsg.focusedStatus)) { //关注
                    focusListener.onFollowAction(NumberUtils.parseInt(talentMsg.focusedStatus));
                } else {//取关
                    focusListener.onUnfollowAction(NumberUtils.parseInt(talentMsg.focusedStatus));
                }
            }
        } else if (v.getId() == R.id.rl_fans) {
            // Fans and follows open the same route with the bound userId, passing 2 and 1
            // respectively.
            Router.getInstance().navigate(620756993, getContext(), userId, 2, false);
        } else if (v.getId() == R.id.rl_focus) {
            Router.getInstance().navigate(620756993, getContext(), userId, 1, false);
        }

    }

    public interface FocusListener {
        void onFollowAction(int focusStastus);//关注

        void onUnfollowAction(int focusStastus);//取消关注
    }
}
