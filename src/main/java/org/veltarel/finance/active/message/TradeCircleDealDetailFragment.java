/*
 * Shows the detail of one trade-circle deal message, loaded by id. The id comes from the host
 * activity's intent during view setup; if it is empty the activity closes before anything loads.
 * The presenter fetches the detail with the user's access token and calls back one of three view
 * states (loading, content, error), each of which shows exactly one of the three layouts. Click
 * handling covers back, retry and an appeal link.
 */
package org.veltarel.finance.active.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.ellalix.emoji.rich.EmojiManager;
import org.ellalix.utils.DateUtils2;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.active.message.presenter.TradeCircleDealPresenter;
import org.veltarel.finance.active.message.view.TradeCircleDealView;
import org.veltarel.finance.active.message.module.TradeCircleDealMsg;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.view.WebViewActivity;

public class TradeCircleDealDetailFragment extends BaseFragment implements TradeCircleDealView {

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.lly_network_failure)
    LinearLayout netErrorLayout;
    @BindView(R.id.llyt_loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.tv_appeal)
    TextView tvAppeal;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    /**
     * Filled from the "msgId" intent extra in initViews and reused by the retry button.
     */
    String msgId = "";

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_circle_deal;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Gives the presenter the application context, so it does not hold a reference to the host
     * activity.
     */
    public TradeCircleDealPresenter newPresenter() {
        return new TradeCircleDealPresenter(getActivity().getApplicationContext());
    }

    @Override
    @OnClick({R.id.tv_appeal, R.id.public_tb_tv_icon1_left, R.id.btn_network_failure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                ((TradeCircleDealPresenter) presenter).loadMsgDetail(msgId, UserData.getInstance(getContext()).getUserBean().accessToken);
                break;
            case R.id.tv_appeal: {
                // Opens a fixed support page in the web view with a localized title.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "https://activity.app.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_kefu_title));
                getActivity().startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // getStringExtra returns null when the extra is absent, which the next check treats the
        // same as an empty id.
        if (null != getActivity().getIntent()) {
            msgId = getActivity().getIntent().getStringExtra("msgId");
        }
        if (TextUtils.isEmpty(msgId)){
            // Returning here skips the load call, so no request is made without an id.
            getActivity().finish();
            return;
        }
        ((TradeCircleDealPresenter) presenter).loadMsgDetail(msgId, UserData.getInstance(getContext()).getUserBean().accessToken);
    }

    @Override
    public void showLoading() {
        // Each state method sets all three layouts, so the screen never shows two states at once
        // whatever order the presenter calls them in.
        loadingLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
    }

    @Override
    public void showDealMsg(TradeCircleDealMsg msg) {
        llContent.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        tvReason.setText(msg.reason);
        // The message text goes through the emoji manager so emoji codes render as images.
        tvMsg.setText(EmojiManager.getInstance().getEmojiText(getContext(), msg.illgelMsg));
        // The time arrives as a string, is parsed to a long, then formatted as year-month-day
        // hours:minutes.
        tvTime.setText(DateUtils2.formatDate(NumberUtils.parseLong(msg.time), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public void showLoadError() {
        netErrorLayout.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }
}
