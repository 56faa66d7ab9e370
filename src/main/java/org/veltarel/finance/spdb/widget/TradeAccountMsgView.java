/*
 * Shows which trade account is active: a bank logo and the masked account number for one of three
 * channels. updateAccount picks the channel's data singleton by code (0 PF, 1 ICBC, 2 GX), masks
 * its goldenNum through AccountBindHelper and sets the matching logo. The whole layout is shown
 * only when AccountBindHelper reports more than one bound channel. The chosen channel's trade
 * message and its tdStatusModel are read without null checks, so they must already be loaded.
 */
package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.util.AccountBindHelper;

/**
 * 显示当前交易账户信息的布局
 */

public class TradeAccountMsgView extends FrameLayout{
    private Context context;
    private View parentLayout;
    private ImageView bankLogo;
    private TextView goldNumText;
    public TradeAccountMsgView(Context context) {
        this(context, null);
    }

    public TradeAccountMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeAccountMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is kept so updateAccount can reach the application context for the data
        // singletons.
        this.context=context;
        View view = View.inflate(context, R.layout.view_trade_account_msg, this);
        parentLayout = view.findViewById(R.id.cl_parent);
        bankLogo = (ImageView) view.findViewById(R.id.bank_logo);
        goldNumText = (TextView) view.findViewById(R.id.tv_gold_num);
    }

    /**
     * 重新赋值
     */
    public void updateAccount(int channelCode){
        if(goldNumText!=null){
            // Any other channel code leaves the text empty and the logo unchanged.
            String goldSubstring="";
            if(channelCode==0){
                String goldNum=PFTradeData.getInstance(context.getApplicationContext()).getTradeMessage().tdStatusModel.goldenNum;
                goldSubstring= AccountBindHelper.maskAccount(goldNum);
                bankLogo.setImageResource(R.drawable.icon_account_pf);
            }else if(channelCode==1){
                String goldNum= ICBCTradeData.getInstance(context.getApplicationContext()).getTradeMessage().tdStatusModel.goldenNum;
                goldSubstring=AccountBindHelper.maskAccount(goldNum);
                bankLogo.setImageResource(R.drawable.icon_account_icbc);
            }else if(channelCode==2){
                String goldNum= GXTradeData.getInstance(context.getApplicationContext()).getTradeMessage().tdStatusModel.goldenNum;
                goldSubstring=AccountBindHelper.maskAccount(goldNum);
                bankLogo.setImageResource(R.drawable.icon_account_gx);
            }
            goldNumText.setText(goldSubstring);
        }
        // Visibility ignores channelCode: with one bound channel the view is hidden whatever code
        // was passed.
        if(AccountBindHelper.getChannelCodes(context.getApplicationContext()).size()>1){
            parentLayout.setVisibility(VISIBLE);
        }else{
            parentLayout.setVisibility(GONE);
        }
    }
}
