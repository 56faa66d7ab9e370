/*
 * Header of a person page. bindData copies a TalentMsgModule into the avatar, name, counts,
 * introduction, follow button and subscribe row, and compares the shown user id with the logged-in
 * one to hide the follow button and choose the introduction text. The follow state lives in
 * talentMsg.focusedStatus as a string: setFocusStastus writes it and redraws the button, and
 * showFocusedState and onClick read it back. Follow clicks go to the OnFocusListener, while the
 * fans and following rows open a friend-list activity resolved by class name.
 */
package com.veltarel.me.weiget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltarel.me.R;
import com.veltarel.me.module.TalentMsgModule;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.widget.QrCodeDialog;

public class PersonHeaderView extends ConstraintLayout implements View.OnClickListener {
    private ImageView ivAvatar;
    private ImageView ivUserVip;
    private LinearLayout layoutAdd;
    private ImageView ivAdd;
    private TextView tvFocusStatus;
    private TextView tvName;
    private TextView tvLabel;
    private View viewSplit;
    private TextView tvFansNum;
    private TextView tvFocusNum;
    private TextView tvSubNum;
    private RelativeLayout rlSubscribe;
    /**
     * Starts as an empty message so setFocusStastus and onClick have an object to use before
     * bindData replaces it.
     */
    private TalentMsgModule talentMsg = new TalentMsgModule();
    private OnFocusListener focusListener;
    private CircleTransform circleTransform;
    private ImageView ivQrcode;
    private String userId;
    private Context context;

    public PersonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initView, which builds the CircleTransform from this field.
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_person_header, this, true);
        ivAvatar = inflate.findViewById(R.id.iv_avatar);
        ivUserVip = inflate.findViewById(R.id.iv_user_vip);
        layoutAdd = inflate.findViewById(R.id.rl_add);
        tvFocusStatus = inflate.findViewById(R.id.tv_focus_status);
        ivAdd = inflate.findViewById(R.id.iv_add);
        tvName = inflate.findViewById(R.id.tv_name);
        tvLabel = inflate.findViewById(R.id.tv_label);
        viewSplit = inflate.findViewById(R.id.view_split_2);


        tvFocusNum = inflate.findViewById(R.id.tv_focus_num);
        tvFansNum = inflate.findViewById(R.id.tv_fans_num);

        tvSubNum = inflate.findViewById(R.id.tv_sub_num);

        rlSubscribe = inflate.findViewById(R.id.rl_subscribe);
        ivQrcode = inflate.findViewById(R.id.ic_qrcode);
        ivQrcode.setOnClickListener(this);
        // Gets a listener but starts hidden, so the QR dialog opens only if something makes this
        // icon visible.
        ivQrcode.setVisibility(GONE);
        layoutAdd.setOnClickListener(this);
        findViewById(R.id.rl_focus).setOnClickListener(this);
        findViewById(R.id.rl_fans).setOnClickListener(this);

        circleTransform = new CircleTransform(this.context);
    }


    public void bindData(String userId, TalentMsgModule talentMsg) {
        this.talentMsg = talentMsg;
        this.userId = userId;
        // Only authenticate "1" shows the badge; any other value, including null, hides it.
        if (TextUtils.equals("1", talentMsg.authenticate)) {
//            VIP
            ivUserVip.setVisibility(VISIBLE);
        } else {
            ivUserVip.setVisibility(GONE);
        }

        // Glide shows the default avatar until userLogo loads, then applies the shared
        // CircleTransform.
        Glide.with(context)
                .load(talentMsg.userLogo)
                .placeholder(R.drawable.public_deal_img_default_avatar)
                .transform(circleTransform)
                .into(ivAvatar);
        tvName.setText(talentMsg.userName);
        tvFocusNum.setText(talentMsg.attentionNum);
        tvFansNum.setText(talentMsg.fansNum);
        tvSubNum.setText(talentMsg.subscribeNum);
        // 自己的主页不显示关注按钮
        if (TextUtils.equals(userId, UserData.getInstance(context).getUserId())) {
            layoutAdd.setVisibility(GONE);
        } else {
            layoutAdd.setVisibility(VISIBLE);
        }

        // The string status is parsed and handed back, so the stored value and the button are set
        // in one place; for example, "4" stores "4" and shows the mutual-follow text with ivAdd
        // hidden.
        setFocusStastus(NumberUtils.toInt(talentMsg.focusedStatus));


        if (!TextUtils.isEmpty(talentMsg.introduction)) {
            tvLabel.setVisibility(VISIBLE);
            tvLabel.setText(talentMsg.introduction);
        } else {
            if (TextUtils.equals(userId, UserData.getInstance(context).getUserId())) {
                tvLabel.setVisibility(VISIBLE);
                tvLabel.setText("介绍一下自己吧～");
            } else {
                tvLabel.setVisibility(GONE);
            }
        }

        if (TextUtils.equals("1", talentMsg.talentStatus)) {
//            达人
            rlSubscribe.setVisibility(VISIBLE);
            viewSplit.setVisibility(VISIBLE);
        } else {
            rlSubscribe.setVisibility(GONE);
            viewSplit.setVisibility(GONE);
        }

    }


    /**
     * @param status 1 : 已关注 2 : 未关注 3 : 隐藏关注按钮 4 : 互相关注
     */

    public void setFocusStastus(int status) {
        // Stored first because showFocusedState reads it to tell 1 from 4. -1 and unlisted values
        // are only stored, and the button keeps its current look. Case 3 hides the button, and no
        // case makes it visible again; only bindData does.
        talentMsg.focusedStatus = status + "";
        switch (status) {
            case -1:
                break;
            case 1:
                showFocusedState();
                break;

            case 2:
                showFollowState();
                break;
            case 3:
                layoutAdd.setVisibility(GONE);
                break;
            case 4:
                showFocusedState();
                break;

        }
    }


    /**
     * 显示未关注状态
     */
    public void showFollowState() {
        // Sets the icon, colour, background and text for the not-followed look; ivAdd's visibility
        // is left as it is.
        ivAdd.setImageResource(R.drawable.ic_me_to_focus);
        tvFocusStatus.setTextColor(Color.parseColor("#ECEEF4"));
        layoutAdd.setBackgroundResource(R.drawable.bg_person_tofocus);
        tvFocusStatus.setText("关注");
    }

    /**
     * 显示已关注状态
     */
    public void showFocusedState() {
        ivAdd.setImageResource(R.drawable.ic_me_to_unfocus);
        layoutAdd.setBackgroundResource(R.drawable.bg_person_tounfocus);
        // The #80 prefix is the alpha byte, giving the same colour at about half opacity.
        tvFocusStatus.setTextColor(Color.parseColor("#80ECEEF4"));
        if (TextUtils.equals("4", talentMsg.focusedStatus)) {
//            相互关注
            tvFocusStatus.setText("互相关注");
            ivAdd.setVisibility(GONE);
        } else {
            ivAdd.setVisibility(VISIBLE);
            tvFocusStatus.setText("已关注");
        }
    }

    /**
     * Bottom edge of the name in its parent's coordinates; it is zero until the header is laid
     * out.
     */
    public int getTvNameBottom() {
        return tvName.getBottom();
    }

    public void setOnFocusListen(OnFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ic_qrcode) {
            new QrCodeDialog(context).show();

        } else if (i == R.id.rl_add) {
            if (focusListener != null) {
                // Only status "2" counts as not followed and calls onFollow; every other value,
                // including an unset one, calls onUnfollow. Either way the current status is
                // passed as an int, and nothing happens without a listener.
                if (TextUtils.equals("2", talentMsg.focusedStatus)) {
//                    关注
                    focusListener.onFollow(NumberUtils.toInt(talentMsg.focusedStatus));
                } else {
//                    取消关注
                    focusListener.onUnfollow(NumberUtils.toInt(talentMsg.focusedStatus));
                }
            }

        } else if (i == R.id.rl_fans) {
            try {
                // Looked up by name at runtime, so no compile-time reference to that activity is
                // needed; if it cannot be found, the trace is printed and nothing opens.
                Class<?> forName = Class.forName("org.veltarel.finance.active.explore.tradecircle.users.CricleFriendActivity");
                Intent intent = new Intent(getContext(), forName);
                intent.putExtra("userid", userId);
                // rl_fans passes type 2 and rl_focus passes 1, each with the same user id.
                intent.putExtra("type", 2);
                getContext().startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } else if (i == R.id.rl_focus) {
            try {
                Class<?> forName = Class.forName("org.veltarel.finance.active.explore.tradecircle.users.CricleFriendActivity");
                Intent intent = new Intent(getContext(), forName);
                intent.putExtra("userid", userId);
                intent.putExtra("type", 1);
                getContext().startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Both callbacks receive the status that was current at the time of the click.
     */
    public interface OnFocusListener {
        void onFollow(int status);

        void onUnfollow(int status);
    }


}
