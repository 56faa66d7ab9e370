/*
 * Shows an indicator alert in a dialog built on BaseRemindDialogFragment. initContent reads the
 * hosting activity's intent extras and fills the bound views, then starts a ring, vibration and an
 * optional auto-close according to settingData. Both bottom buttons share one listener: cancel
 * calls dismissRemind, while the detail button opens QuotesTradeActivity through
 * AppUtils.openSplash and then stops the player and vibrator itself before finishing the activity.
 * The views must be bound before initContent runs, because every setter uses them without a null
 * check.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.veltarel.map.R;

import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.me.remind.BaseRemindDialogFragment;
import org.veltarel.finance.util.AppUtils;

public class IndicatorRemindDialogFragment extends BaseRemindDialogFragment {
    @BindView(org.veltarel.finance.R.id.remind_pop_type)
    TextView typeName;//产品名称
    @BindView(org.veltarel.finance.R.id.remind_time)
    TextView tvPushtime;//报警时间
    @BindView(org.veltarel.finance.R.id.tv_single_desc)
    TextView tv_singleDesc;//释放指标出现的信号
    @BindView(org.veltarel.finance.R.id.tv_indicator_desc)
    TextView tv_indicatorDesc;//指标出现类型
    @BindView(R.id.dl_btn_bottom_cancel)
    Button leftbtn;
    @BindView(R.id.dl_btn_bottom_ok)
    Button rightbtn;


    /**
     * The empty defaults hold only when the intent has no extras; once a bundle exists, getString
     * returns null for a missing key, so these fields may be null afterwards.
     */
    private String quoteId = "";
    private String quoteName = "";
    private String timestamp = "";
    private String singleDesc = "";//信号内容
    private String indicatorDesc;//指标内容 如 四大指标：恭喜你KDJ指出出现买入信号
    private int cycle;
    /**
     * A value of 4 selects the bold description and the Cg ring URI; any other value, including 0
     * when the extra is absent, takes the other branch.
     */
    private int indexId;//用于区分 local 和  四大指标
    private String ringUrl;


    String launchTag = "";

    @Override
    public void initContent() {
        // Extras come from the hosting activity's intent, not from fragment arguments, so
        // initContent must run while the fragment is attached.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            launchTag = bundle.getString("launchTag");
            quoteId = bundle.getString("qid");
            quoteName = bundle.getString("qName");
            cycle = bundle.getInt("cycleId");
            timestamp = bundle.getString("timestamp");
            singleDesc = bundle.getString("singleDesc");
            indicatorDesc = bundle.getString("indicatorDesc");
            indexId = bundle.getInt("indexId");
        }

        typeName.setText(quoteName);

        tv_singleDesc.setText(singleDesc);
        // Only these two exact signal strings get green; any other value, including null or empty,
        // is shown in red.
        if (TextUtils.equals(singleDesc, "看空") || TextUtils.equals(singleDesc, "压力信号")) {

            tv_singleDesc.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(org.veltarel.finance.R.color.public_green_color));

        } else {

            tv_singleDesc.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(org.veltarel.finance.R.color.public_red_color));

        }
        if (indexId == 4) {
            tv_indicatorDesc.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // The prefix "指标 :" is four characters long, so substring(4) strips exactly that prefix:
        // "指标 :KDJ" becomes "KDJ". A null description is passed through unchanged.
        if (indicatorDesc != null && indicatorDesc.startsWith("指标 :")) {
            indicatorDesc = indicatorDesc.substring(4);
        }
        tv_indicatorDesc.setText(indicatorDesc);
        rightbtn.setText("查看详情");
        leftbtn.setText("我知道了");
        tvPushtime.setText(timestamp);
        leftbtn.setOnClickListener(clickListener);
        rightbtn.setOnClickListener(clickListener);

        //在弹窗显示的时候，根据不同的业务状态，播放是否震动
        //播放铃声
        if (settingData.isMusic()) {
            try {
                // The ring source depends on indexId, so the two alert kinds can use separate ring
                // settings.
                if (indexId == 4) {//四大经典指标
                    ringUrl = settingData.getCgRemindMusicUri();//铃声设置；
                } else {//本地
                    ringUrl = settingData.getBdRemindMusicUri();//铃声设置；
                }
                boolean prepared = false;
                // An empty URI falls back to the bundled raw ring. If its descriptor opens, the
                // existing player is fed it and still needs prepare(). Otherwise
                // MediaPlayer.create returns a player that is already prepared, and the flag skips
                // prepare(), which would throw IllegalStateException on a prepared player.
                if (TextUtils.isEmpty(ringUrl)) {
                    AssetFileDescriptor file = getResources().openRawResourceFd(
                            org.veltarel.finance.R.raw.ring);
                    if (file != null) {
                        mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                        file.close();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    } else {
                        mediaPlayer = MediaPlayer.create(getContext(), org.veltarel.finance.R.raw.ring);
                        prepared = true;
                    }
                } else {
                    mediaPlayer.setDataSource(ringUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                }
                // Looping follows the same isRemindCycle flag that decides whether the vibration
                // repeats.
                mediaPlayer.setLooping(settingData.isRemindCycle());
                if (!prepared) {
                    mediaPlayer.prepare();
                }
                mediaPlayer.start();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (settingData.isShock()) {
            vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
            // A repeat index of 2 makes vibrate loop over the {800, 400} tail after the first
            // pass. A value of -1 plays the pattern once, about 2400 ms in total.
            long[] pattern = {800, 400, 800, 400}; // OFF/ON/OFF/ON...
            vibrator.vibrate(pattern, settingData.isRemindCycle() ? 2 : -1);
        }
        if (settingData.isAutoClose()) {
            // The Handler posts on the calling thread. Manual dismissal does not remove this
            // runnable, so the null and finishing check keeps a late run from acting on a closed
            // screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    dismissRemind();
                }
            }, 3000);
        }
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.dl_btn_bottom_cancel:
                    dismissRemind();
                    break;
                case R.id.dl_btn_bottom_ok:
                    // With a null quoteId the detail button does nothing and the dialog stays
                    // open.
                    if (quoteId != null) {
                        Intent intent = new Intent(getContext(), QuotesTradeActivity.class);
                        if (!TextUtils.isEmpty(launchTag)) {
                            intent.putExtra("launchTag", launchTag);
                        }

                        intent.putExtra("id", quoteId);
                        intent.putExtra("quote_name", quoteName);
                        intent.putExtra("view", "IndicatorRemindDialogFragment");
                        intent.putExtra("cycle", String.valueOf(cycle));
                        intent.putExtra("isFinishToMainActivity", false);

                        //统一跳转处理
                        AppUtils.openSplash(getContext(), intent);
                        // The player is released here rather than left to dismissRemind. It is set
                        // to null so that later null checks skip it.
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                        // The hosting activity is finished after the detail screen has been
                        // launched.
                        getActivity().finish();
                    }
                    break;

            }

        }
    };


    @Override
    protected int getLayoutId() {
        // This is the same layout that IndicatorRemindPopActivity inflates.
        return org.veltarel.finance.R.layout.activity_indicator_remind_pop;
    }
}
