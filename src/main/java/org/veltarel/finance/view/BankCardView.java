/*
 * Shows one bank card in an inflated layout. The constructor derives a scale from screen width,
 * and initViews sizes the card and the last-four text with it. setData fills in the name, masked
 * number, logo, watermark and gradient background, using the views that initViews found. Touching
 * the card shows a press overlay. A click opens the card detail screen when selectable is true;
 * otherwise it goes to the registered listener. The choose layout is shown when the card matches
 * selectedCard in non-selectable mode.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.jiaoyibao.BankCardDetailActivity;
import org.veltarel.finance.bean.BankCardBean;
import org.veltarel.finance.glide.RoundedCornersTransformation;

import com.veltarel.device.info.DeviceGlobals;

public class BankCardView extends LinearLayout {

    private Context context;
    private View rootView;
    private RelativeLayout cardLayout;//银行卡布局
    private RelativeLayout chooseLayout;//选择布局
    private RelativeLayout pressLayout;//按下效果布局

    private RoundedCornersTransformation watermarkTransform;
    private com.bumptech.glide.load.resource.bitmap.CircleCrop logoTransform;
    private float cardWidthRatio = 0.0f;
    private float cardScale = 0.0f;


    private ImageView bankLogoView;//银行logo
    private TextView bankNameText;//银行名称
    private ImageView watermarkView;//银行水印图
    private TextView bankStartText;//银行卡号前三位
    private TextView bankGapText;//银行卡号*
    private TextView bankEndText;//银行卡号后四位

    private boolean selectable = false;//为true时点击进入银行卡详情
    private String selectedCard = null;//被选中的银行卡
    private boolean nightMode;

    private OnBankClickListener bankClickListener;

    public BankCardView(Context context, boolean selectable, String selectedCard) {
        super(context);
        this.context = context;
        this.selectable = selectable;
        this.selectedCard = selectedCard;
        cardWidthRatio = DeviceGlobals.screenWidth * 1f / (DeviceGlobals.screenWidth - AppUtils.dpToPx(context.getApplicationContext(), 24));
        // cardScale compares screen width to a 370dp design width; for example, a 1080px screen
        // where 370dp is 1110px gives about 0.973.
        cardScale = DeviceGlobals.screenWidth * 1f / AppUtils.dpToPx(context.getApplicationContext(), 370);
        // initViews must run after cardScale is set, since it sizes the card with it.
        initViews(context);
        nightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
    }

    public void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, this);
        bankNameText = rootView.findViewById(R.id.tv_bank_name);
        bankLogoView = rootView.findViewById(R.id.iv_bank_logo);
        watermarkView = rootView.findViewById(R.id.iv_bank_water_mark);
        cardLayout = rootView.findViewById(R.id.rlyt_bank_card);
        bankStartText = rootView.findViewById(R.id.tv_bank_start);
        bankGapText = rootView.findViewById(R.id.tv_bank_gap);
        bankEndText = rootView.findViewById(R.id.tv_bank_end);
        chooseLayout = rootView.findViewById(R.id.rl_bank_choose);
        pressLayout = rootView.findViewById(R.id.rl_bank_press);

        logoTransform = new com.bumptech.glide.load.resource.bitmap.CircleCrop();
        watermarkTransform = new RoundedCornersTransformation(context, AppUtils.dpToPx(context.getApplicationContext(), 8));

        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        // With that scale and 113dp being 339px, the card is about 329px high, keeping its
        // proportions across screen widths.
        layoutParams.height = (int) (cardScale * AppUtils.dpToPx(context.getApplicationContext(), 113));
        cardLayout.setLayoutParams(layoutParams);

        // The last-four text is sized in sp times the scale, e.g. 34 × 0.973 ≈ 33sp.
        bankEndText.setTextSize(TypedValue.COMPLEX_UNIT_SP, cardScale * 34);

    }

    /**
     * Does nothing for null. Otherwise each call rebinds the views and replaces both listeners,
     * while chooseLayout is only ever made visible here, never hidden.
     */
    public void setData(final BankCardBean bankCard) {
        if (bankCard == null) {
            return;
        }

        final String bankName = bankCard.bankName;
        final String cardNumber = bankCard.card;
        final String userName = bankCard.userName;
        final String bankType = bankCard.type;
        final String iconUrl = bankCard.newIcon;
        String watermark = bankCard.watermark;
        final String color = bankCard.color;
        final long timestamp = bankCard.timestamp;

        if (!TextUtils.isEmpty(color)) {
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setOrientation(GradientDrawable.Orientation.BL_TR);
            // color is expected as two comma-separated values. With fewer than two parts the
            // gradient gets no colors but still gets its corner radius and is set as the
            // background. Color.parseColor throws IllegalArgumentException for an unparseable
            // part, which propagates out of setData.
            String[] colors = color.split(",");
            if (colors.length >= 2) {
                Logger.logDebug("BankCardView--->start：" + colors[0] + "\tend：" + colors[1]);
                gd.setColors(new int[]{Color.parseColor(colors[0]), Color.parseColor(colors[1])});
            }
            gd.setCornerRadius(AppUtils.dpToPx(context.getApplicationContext(), 8));
            cardLayout.setBackgroundDrawable(gd);
        }

        // An empty number or one of 7 characters or fewer leaves the number views as they were.
        if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() > 7) {
            String startNumber = cardNumber.substring(0, 3);
            String endNumber = cardNumber.substring(cardNumber.length() - 4);
            // Example: 1234567890123456 shows 123*, the gap text and 3456, while 1234567890 shows
            // 123 and 7890 with the gap hidden.
            if (cardNumber.length() > 13) {
                startNumber = startNumber + "*";
                bankGapText.setVisibility(VISIBLE);
            } else {
                bankGapText.setVisibility(GONE);
            }
            bankStartText.setText(startNumber);
            bankEndText.setText(endNumber);
        }

        bankNameText.setText(bankName);
        //银行卡logo
        ImageLoader.load(context.getApplicationContext(), iconUrl, bankLogoView, ImageLoader.newOptions().transform(logoTransform)
                .placeholder(R.drawable.background_bank_card_logo));
        //银行卡水印
        ImageLoader.loadBitmap(context.getApplicationContext(), watermark, watermarkView, ImageLoader.newOptions().transform(watermarkTransform).dontAnimate());

        cardLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the click listener still get the tap; the overlay shows
                // during DOWN and MOVE and hides on UP, CANCEL or any other action.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    pressLayout.setVisibility(VISIBLE);
                } else {
                    pressLayout.setVisibility(GONE);
                }
                return false;
            }
        });

        cardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectable) {
                    Intent intent = new Intent(context, BankCardDetailActivity.class);
                    intent.putExtra("bank_name", bankName);
                    intent.putExtra("bank_logo", iconUrl);
                    intent.putExtra("bank_account", cardNumber);
                    intent.putExtra("bank_account_name", userName);
                    intent.putExtra("bank_type", bankType);
                    // NEW_TASK lets the start work when context is not an Activity, such as an
                    // application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (bankClickListener != null) {
                    bankClickListener.onBankCardClick(bankCard);
                }
            }
        });

        // The choose layout applies only in non-selectable mode and needs a non-empty selectedCard
        // equal to this card number.
        if (!selectable && !TextUtils.isEmpty(selectedCard) && TextUtils.equals(selectedCard, bankCard.card)) {
            chooseLayout.setVisibility(VISIBLE);
        }

    }

    public void setOnBankClickListener(OnBankClickListener l) {
        this.bankClickListener = l;
    }

    public interface OnBankClickListener {
        void onBankCardClick(BankCardBean bankCard);
    }
}
