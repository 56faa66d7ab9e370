/*
 * Shows a full-screen trade alert (open, close, cancelled order, take-profit/stop-loss fill or
 * cancel) that can appear over the lock screen, with the alert's data read from Intent extras into
 * fields and then pushed into two alternative layouts. Each time data arrives, through onCreate or
 * onNewIntent, dealData must run before setData, which fills views, colours the title, starts the
 * ring and vibration and arms a 3-second auto-close. The MediaPlayer and Vibrator fields are
 * shared by every exit path (cancel, back, OK, auto-close, EventBus interruption, destroy), and
 * each path stops them before leaving. Closing pulls the next queued alert from
 * RemindDialogManager so alerts are shown one after another.
 */
package org.veltarel.finance.active.me.remind.trader;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;

import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.network.RemindDialogManager;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.trade.modules.LivingTradeOperateMsg;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.AppUtils;
import com.veltarel.device.info.IntValue;

/**
 * 交易提醒
 */

public class TraderRemindActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * 开仓提醒
     */
    public static final int TYPE_OPEN = 0;
    /**
     * 平仓提醒
     */
    public static final int TYPE_CLOSE = 1;
    /**
     * 撤单提醒
     */
    public static final int TYPE_CHE = 2;
    /**
     * 止盈止损成交提醒
     */
    public static final int TYPE_PROFIT = 3;
    /**
     * 止盈止损撤单,撤单提醒
     */
    public static final int TYPE_PRFIT_CHE = 4;
    public static final String QUOTE_REMIND = "quote_remind";
    public static final String INDICATOR_REMIND = "indicator_remind";

    /**
     * Created only when vibration is enabled in settings; it stays null otherwise, so every cancel
     * call is null-guarded.
     */
    public Vibrator vibrator;
    /**
     * Replaced by a new player on every setData call and set back to null after release, so later
     * stop calls are skipped once it has been freed.
     */
    public MediaPlayer mp = null;
    public SettingData settings = null;

    private TextView titleView, quoteValueView, directValueView, priceValueView, countValueView, nameView;
    private ImageView logoView;
    private TextView cancelView, okView, profitView, lossView, lpCountView, lpDirectionView, lpCodeView, floatCountView, lpValidView;
    private ConstraintLayout noProfitLayout, profitLayout;
    private int type;
    private String title, entrustPrice, direction, agreementNo, volume, profitPrice, lossPrice, uid, valid, floatNum, name, qid;
    private String ringPath;
    /**
     * Built on the thread that creates the activity, so the auto-close Runnable runs on the UI
     * thread and may touch views and finish().
     */
    private final Handler autoCloseHandler = new Handler();

    /**
     * Spans are used only for their colour; their click handlers do nothing.
     */
    private ClickableSpan revokeSpan, redSpan, blueSpan, orangeSpan, emptySpan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because registering an already registered subscriber with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        openFullScreenModel();
        // Lets the alert be drawn above the keyguard; acquireWakeLock in onResume turns the screen
        // on when it is off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_trader_remind);

        setSwipeBackEnable(false);

        initSpans();
        initViews();

        // setData reads the fields dealData fills, so this order must be kept here and in
        // onNewIntent.
        dealData(getIntent());
        setData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        quoteValueView = (TextView) findViewById(R.id.tv_quote_value);
        directValueView = (TextView) findViewById(R.id.tv_direct_value);
        priceValueView = (TextView) findViewById(R.id.tv_price_value);
        countValueView = (TextView) findViewById(R.id.tv_count_value);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        okView = (TextView) findViewById(R.id.tv_ok);
        nameView = (TextView) findViewById(R.id.tv_name);
        logoView = (ImageView) findViewById(R.id.iv_logo_chexiao);

        // Both buttons route to this activity's onClick, which tells them apart by view id.
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        noProfitLayout = (ConstraintLayout) findViewById(R.id.cons_no_proft);
        profitLayout = (ConstraintLayout) findViewById(R.id.con_profit);
        lpDirectionView = (TextView) findViewById(R.id.tv_lp_direction);
        lpCodeView = (TextView) findViewById(R.id.tv_lp_code);
        profitView = (TextView) findViewById(R.id.tv_profit);
        lossView = (TextView) findViewById(R.id.tv_loss);
        lpCountView = (TextView) findViewById(R.id.tv_lp_count);
        floatCountView = (TextView) findViewById(R.id.tv_float_count);
        lpValidView = (TextView) findViewById(R.id.tv_lp_valide);
    }

    private void initSpans() {
        // ClickableSpan underlines by default; each override sets a fixed colour and turns the
        // underline off.
        revokeSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(Color.parseColor("#2D8FB9"));
                ds.setUnderlineText(false);
            }
        };
        redSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.quote_red_color));
                ds.setUnderlineText(false);
            }
        };
        blueSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        };
        orangeSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#D18208"));
                ds.setUnderlineText(false);
            }
        };
        emptySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
    }

    /**
     * Colours the keyword of the title from the first occurrence of its first character to the
     * last occurrence of its last character, e.g. a title "开仓提醒" gets redSpan over indexes 0 to 2,
     * the first two characters.
     */
    private void highlightTitle() {
        String text = titleView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        // The cancel checks come first, so a title holding both "撤单" and another keyword is
        // coloured as a cancellation; "止盈止损撤销提醒" falls to the next branch and gets revokeSpan over
        // indexes 4 to 6.
        if (text.contains("止盈止损撤单") || text.contains("撤单")) {
            spannableString.setSpan(revokeSpan, text.indexOf("撤"), text.lastIndexOf("单") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (text.contains("止盈止损撤销")) {
            spannableString.setSpan(revokeSpan, text.indexOf("撤"), text.lastIndexOf("销") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (text.contains("开仓")) {
            spannableString.setSpan(redSpan, text.indexOf("开"), text.lastIndexOf("仓") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (text.contains("平仓")) {
            spannableString.setSpan(blueSpan, text.indexOf("平"), text.lastIndexOf("仓") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (text.contains("止盈止损")) {
            spannableString.setSpan(orangeSpan, text.indexOf("止"), text.lastIndexOf("损") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the plain title text set by setData; a title with none of the keywords is set
        // back unchanged.
        titleView.setText(spannableString);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new alert arrived while this one is shown: the old sound and vibration are stopped
        // first, since setData creates a fresh player and would otherwise leave the old one
        // playing.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        dealData(intent);
        setData();
    }

    /**
     * 处理intent传递过来的数据
     */
    public void dealData(Intent intent) {
        if (intent == null) finish();
        // A missing "type" extra is treated as an open-position alert; missing string extras leave
        // the fields null.
        type = intent.getIntExtra("type", TYPE_OPEN);
        title = intent.getStringExtra("title");
        entrustPrice = intent.getStringExtra("entrustPrice");
        direction = intent.getStringExtra("direction");
        agreementNo = intent.getStringExtra("agreementNo");
        volume = intent.getStringExtra("volume");
        profitPrice = intent.getStringExtra("profitPrice");
        lossPrice = intent.getStringExtra("lossPrice");
        uid = intent.getStringExtra("uid");
        valid = intent.getStringExtra("valid");
        floatNum = intent.getStringExtra("floatNum");
        name = intent.getStringExtra("name");
        qid = intent.getStringExtra("qid");
    }

    /**
     * 设置数据同时控制显示隐藏
     */
    public void setData() {
        titleView.setText(title);
        priceValueView.setText(entrustPrice);
        directValueView.setText(direction);
        quoteValueView.setText(agreementNo);
        countValueView.setText(volume);
        nameView.setText(name);

        // An empty or "--" take-profit price is drawn in the skin's normal text colour; any real
        // value is red, and the stop-loss price below is green.
        if (TextUtils.isEmpty(profitPrice) || TextUtils.equals("--", profitPrice))
            profitView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        else
            profitView.setTextColor(getResources().getColor(R.color.quote_red_color));
        profitView.setText(profitPrice);

        if (TextUtils.isEmpty(lossPrice) || TextUtils.equals("--", lossPrice))
            lossView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        else
            lossView.setTextColor(getResources().getColor(R.color.quote_green_color));
        lossView.setText(lossPrice);

        lpValidView.setText(valid);
        floatCountView.setText(floatNum);
        lpCountView.setText(volume);
        lpDirectionView.setText(direction);
        lpCodeView.setText(agreementNo);
        // The cancellation logo appears only for order cancellations and take-profit/stop-loss
        // cancellations.
        if (type == TYPE_CHE || type == TYPE_PRFIT_CHE) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
        // For "多" or "空" the text is first coloured red or green; open alerts keep that colour,
        // while close alerts replace the text with the closing wording in blue. Other directions
        // keep the default colour and the given text.
        if (TextUtils.equals("多", direction)) {
            directValueView.setTextColor(getResources().getColor(R.color.quote_red_color));
            if (type == TYPE_OPEN) {
                directValueView.setText("多");
                directValueView.setTextColor(getResources().getColor(R.color.quote_red_color));
            } else if (type == TYPE_CLOSE) {
                directValueView.setText("多头平仓");
                directValueView.setTextColor(getResources().getColor(R.color.public_blue_color));
            }
        } else if (TextUtils.equals("空", direction)) {
            directValueView.setTextColor(getResources().getColor(R.color.quote_green_color));
            if (type == TYPE_OPEN) {
                directValueView.setText("空");
                directValueView.setTextColor(getResources().getColor(R.color.quote_green_color));
            } else if (type == TYPE_CLOSE) {
                directValueView.setText("空头平仓");
                directValueView.setTextColor(getResources().getColor(R.color.public_blue_color));
            }
        }
        //止盈止损提醒、止盈止损撤单提醒显示止盈止损布局
        if (type == TYPE_PROFIT || type == TYPE_PRFIT_CHE) {
            noProfitLayout.setVisibility(View.GONE);
            profitLayout.setVisibility(View.VISIBLE);
        } else {
            noProfitLayout.setVisibility(View.VISIBLE);
            profitLayout.setVisibility(View.GONE);
        }
        highlightTitle();
        settings = SettingData.getInstance(getApplicationContext());
        mp = new MediaPlayer();
        if (settings.isMusic()) {
            try {
                ringPath = settings.getTalentMusicUri();
                boolean prepared = false;
                // With no custom ring set, the bundled raw ring is fed to the player by file
                // descriptor on the ring stream; the descriptor can be closed once setDataSource
                // has read it.
                if (TextUtils.isEmpty(ringPath)) {

                    AssetFileDescriptor afd = getResources().openRawResourceFd(
                            R.raw.ring);
                    if (afd != null) {
                        mp.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        afd.close();
                        mp.setAudioStreamType(AudioManager.STREAM_RING);
                    } else {
                        // MediaPlayer.create returns an already prepared player, so prepared skips
                        // the prepare() call below, which would fail on it.
                        mp = MediaPlayer.create(this, R.raw.ring);
                        prepared = true;
                    }
                } else {
                    mp.setDataSource(ringPath);
                    mp.setAudioStreamType(AudioManager.STREAM_RING);
                }

                mp.setLooping(settings.isRemindCycle());

                if (!prepared) {
                    mp.prepare();
                }
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (settings.isShock()) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The first value is the delay before vibrating, then alternating on and off times in
            // milliseconds. A repeat index of 2 loops from the third entry (800 off, 400 on) until
            // cancel; -1 plays the pattern once.
            long[] pattern = {800, 400, 800, 400}; // 停止 开启 停止 开启
            if (vibrator != null) {
                vibrator.vibrate(pattern
                        , settings.isRemindCycle() ? 2 : -1);
            }
        }

        // Clears any timer from an earlier alert so a new intent restarts the 3-second countdown
        // instead of closing early or twice.
        autoCloseHandler.removeCallbacksAndMessages(null);
        if (settings.isAutoClose()) {
            autoCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the close if the activity is already finishing through a button, back
                    // press or another close.
                    if (!isFinishing()) {
                        closeRemind();
                    }
                }
            }, 3 * 1000);
        }
    }

    /**
     * 关闭提醒，有下一条提醒时跳转过去，否则finish交易提醒界面
     */
    public void closeRemind() {
        // Sound and vibration are stopped before the next alert is started, so they never overlap.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        // When another alert is queued it is started and this screen is left open; only an empty
        // queue finishes the activity.
        Intent i = RemindDialogManager.getInstance().popRemindIntent();
        if (i == null) {
            finish();
            return;
        }
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel: { // 取消
                closeRemind();
            }
            break;
            case R.id.tv_ok: { // 好的
                // OK goes to the quote trading page for open alerts, to the order list for order
                // cancellations and to positions for every other kind, then stops sound and
                // vibration and finishes, without taking the next queued alert.
                if (type == TYPE_OPEN) { //开仓提醒
                    jumpQuoteDetail();
                } else if (type == TYPE_CHE) { //撤单提醒跳委托
                    jumpTradeDelegate();
                } else {//其余提醒跳仓位交易
                    jumpTradePosition();
                }
                if (mp != null) {
                    mp.stop();
                    mp.release();
                    mp = null;
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                finish();
            }
            break;
        }
    }

    /**
     * 跳转行情详情交易页
     */
    public void jumpQuoteDetail() {
        Intent intent = new Intent(this, QuotesTradeActivity.class);
        LivingTradeOperateMsg bean = new LivingTradeOperateMsg();
        bean.channelId = 0;
        // Only "多" maps to 0 (buy); "空", any other value or a missing direction maps to 1 (sell).
        bean.direction = TextUtils.equals("多", direction) ? 0 : 1;
        bean.price = entrustPrice;
        intent.putExtra("LivingTradeMsg", bean);// 0代表买入，1代表卖出
        // The quote page receives the quote id from the "qid" extra.
        intent.putExtra("id", qid);
        startActivity(intent);
    }

    /**
     * 跳仓位交易
     */
    public void jumpTradePosition() {
        jumpTrade(false);
    }

    /**
     * 点击委托撤单提醒跳仓位交易
     */
    public void jumpTradeDelegate() {
        jumpTrade(true);
    }


    /**
     * The flag becomes the "selected" value of the main page link: jumpTradeDelegate passes true
     * ("1") and jumpTradePosition false ("0").
     */
    private void jumpTrade(boolean isPosition) {
        TradeAccountInfo2 tBottomMsg = new TradeAccountInfo2(2);
        if (isPosition) {
            tBottomMsg.name = "1";
        } else {
            tBottomMsg.name = "0";

        }
        //类型判断:本地化数据
        int accountStage = AccountBindHelper.getAccountStage(getApplicationContext());
        if (accountStage == 2) {
            tBottomMsg.phone = "type_icbc";
        } else if (accountStage == 1) {
            tBottomMsg.phone = "type_pf";
        } else if (accountStage == 6) {
            tBottomMsg.phone = "type_gx";

        }

        // E.g. a cancellation alert with account stage 1 opens
        // "…MainActivity?cur_tab=trade_pos&selected=1&trade_type=type_pf"; the same message object
        // is then posted on EventBus.
        AppUtils.openLink(this, "PAGE", "org.veltarel.finance.MainActivity?cur_tab=trade_pos&selected=" + tBottomMsg.name + "&trade_type=" + tBottomMsg.phone, null);
        EventBus.getDefault().post(tBottomMsg);
    }

    /**
     * 中断提示音
     */
    public void onEvent(IntValue event) {
        // Values 1 and 2 silence the alert; the player is stopped but not released, which
        // closeRemind or onDestroy still do later.
        if (event.value == 1 || event.value == 2) {
            if (mp != null) {
                mp.stop();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
    }

    @Override
    public void onResume() {
        // Run on every resume so an alert brought back while the screen is off wakes the display.
        acquireWakeLock();
        super.onResume();
    }

    /**
     * 点亮屏幕
     */
    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment the lock is acquired, so the
        // lock is released right away and never held.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Remind:wakeLockTag");
        if (!pm.isScreenOn()) {
            wl.acquire();
            wl.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the cancel button, moving to the next queued alert instead of simply
        // closing.
        closeRemind();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so EventBus no longer delivers IntValue events to this activity after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Final cleanup for exits that did not go through closeRemind or the OK button.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }
}
