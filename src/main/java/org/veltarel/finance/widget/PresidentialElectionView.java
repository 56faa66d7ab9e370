/*
 * Card showing two candidates' vote counts, names and result state above a
 * PresidentialElectionPercent bar, refreshed from a server on a timer. A Handler on the
 * constructing thread runs three message codes: 201 calls getData, 202 hands a fetched module to
 * setData, and 203 reruns updateViews. getData posts the request through sendRequest; a success
 * with data posts 202, and success or error alike reschedules 201 after refreshInterval. Within
 * this class the chain is started by an EmptyModelEvent, received through EventBus while the view
 * is attached; a SkinChangeEvent posts 203 to repaint in the new skin.
 */
package org.veltarel.finance.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.PresidentialElectionModule;
import org.veltarel.finance.common.AwsDataCollectionIndexUrls;
import org.veltarel.finance.event.EmptyModelEvent;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.DataServerNetGateCrypto;
import org.veltarel.netmodel.BaseObjectResponse;
import cn.feng.skin.manager.loader.SkinManager;
import de.greenrobot.event.EventBus;

public class PresidentialElectionView extends LinearLayout {
    private PresidentialElectionPercent percentView;
    private TextView leftNumber, rightNumber, leftName, rightName, leftSub, rightSub;
    private ImageView leftImage, rightImage, vsImage, leftStatusImage, rightStatusImage;

    /**
     * Last module applied; setData compares against it, and updateViews and the SkinChangeEvent
     * handler read it.
     */
    private PresidentialElectionModule module;

    /**
     * Refresh delay in milliseconds: 600000 ms is 10 minutes.
     */
    private long refreshInterval = 600000;
    private ElectionHandler handler;

    private UsElectionService service;
    /**
     * The inflating context; used for the click intent and checked by ElectionHandler before each
     * message.
     */
    private Context context;

    public PresidentialElectionView(Context context) {
        super(context);
        init(context);
    }

    public PresidentialElectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_presidential_election, this);
        // Created without a Looper, so it binds to the Looper of the thread running this
        // constructor.
        handler = new ElectionHandler(this);
        // getData calls fetchUsElection on this service object for each request.
        service = GRequest.getInstance().createService(UsElectionService.class);

        percentView = (PresidentialElectionPercent) findViewById(R.id.view_percent);
        leftNumber = (TextView) findViewById(R.id.tv_left_num);
        rightNumber = (TextView) findViewById(R.id.tv_right_num);
        leftName = (TextView) findViewById(R.id.tv_left_name);
        rightName = (TextView) findViewById(R.id.tv_right_name);
        leftSub = (TextView) findViewById(R.id.tv_left_sub);
        rightSub = (TextView) findViewById(R.id.tv_right_sub);
        leftImage = (ImageView) findViewById(R.id.iv_left_image);
        rightImage = (ImageView) findViewById(R.id.iv_right_image);
        vsImage = (ImageView) findViewById(R.id.iv_vs);
        leftStatusImage = (ImageView) findViewById(R.id.iv_dangxuan_left);
        rightStatusImage = (ImageView) findViewById(R.id.iv_dangxuan_right);

        // Tapping the card opens WebViewActivity with the fixed election page as its "url" extra,
        // started from the inflating context.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PresidentialElectionView.this.context, WebViewActivity.class);
                i.putExtra("url", "https://act.example/american-election/index.html");
                PresidentialElectionView.this.context.startActivity(i);
            }
        });
    }

    private void getData() {
        PresidentialElectionView.sendRequest(service.fetchUsElection(), new OnResponseHandlerListener<BaseObjectResponse<PresidentialElectionModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<PresidentialElectionModule> response) {
                handleResponse(response);
            }

            // Data is passed as a 202 message rather than applied here, so setData runs on the
            // handler's thread whichever thread delivers the callback.
            public void handleResponse(BaseObjectResponse<PresidentialElectionModule> response) {
                if (response != null) {
                    if (response.data != null) {
                        PresidentialElectionModule module = response.data;

                        Message msg = new Message();
                        msg.what = 202;
                        msg.obj = module;
                        handler.sendMessage(msg);
                    }
                }

                // Removing any pending 201 first means this callback leaves a single refresh
                // queued, even if an EmptyModelEvent has already posted one.
                handler.removeMessages(201);
                handler.sendEmptyMessageDelayed(201, refreshInterval);//10分钟刷新一次数据
            }

            @Override
            public void onError(ResponseThrowable e) {
                // A failed request keeps the same 10-minute schedule, so the card retries without
                // outside help.
                handler.removeMessages(201);
                handler.sendEmptyMessageDelayed(201, refreshInterval);//10分钟刷新一次数据
            }
        });
    }

    /**
     * 设置选举信息
     */
    public void setData(PresidentialElectionModule module) {
        //之前的数据与现在的数据一致时，不刷新
        if (this.module != null && TextUtils.equals(module.toString(), this.module.toString())) {
            // Identity is judged by toString() text; matching text skips the redraw entirely,
            // including the bar.
            return;
        }
        // The first module always gets through, since this.module starts null.
        this.module = module;
        updateViews();
    }


    /**
     * 根据module更新数据
     */
    private void updateViews() {
        // finallyResult picks the layout: 0 shows the left side as winner, 1 the right side,
        // anything else neither; the losing side gets dimmed _40 colours and a different portrait.
        int finallyResult = module.finallyResult;
        // Counts and the bar change only when detailData is present; otherwise they keep earlier
        // values while the colours below still update.
        if (module.detailData != null) {
            leftNumber.setText(String.valueOf(module.detailData.bdVote));
            rightNumber.setText(String.valueOf(module.detailData.tlpVote));

            // The bar receives unVote as its middle share and the same result code for its
            // colours.
            percentView.setValues(module.detailData.bdVote, module.detailData.tlpVote, module.detailData.unVote, finallyResult);
        }

        //如果是百登当选
        if (finallyResult == 0) {
            vsImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.presidential_election_vs_d));

            rightImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_telangpu_fail));
            rightNumber.setTextColor(getResources().getColor(R.color.public_red_color_40));
            rightName.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_40alph));
            rightSub.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text_25alph));

            leftStatusImage.setVisibility(View.VISIBLE);
            leftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_baideng));
            leftNumber.setTextColor(getResources().getColor(R.color.public_blue_color));
            leftName.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            leftSub.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

            rightStatusImage.setVisibility(View.GONE);
        } else if (finallyResult == 1) {
            //如果是特朗普当选
            vsImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.presidential_election_vs_d));

            leftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_baideng_fail));
            leftNumber.setTextColor(getResources().getColor(R.color.public_blue_color_40));
            leftName.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_40alph));
            leftSub.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text_25alph));

            rightStatusImage.setVisibility(View.VISIBLE);
            rightImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_telangpu));
            rightNumber.setTextColor(getResources().getColor(R.color.public_red_color));
            rightName.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            rightSub.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

            leftStatusImage.setVisibility(View.GONE);
        } else {
            //finallyResult==-1  未出结果
            vsImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.presidential_election_vs));

            rightImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_telangpu));
            rightNumber.setTextColor(getResources().getColor(R.color.public_red_color));
            rightName.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            rightSub.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

            leftStatusImage.setVisibility(View.GONE);

            leftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_baideng));
            leftNumber.setTextColor(getResources().getColor(R.color.public_blue_color));
            leftName.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            leftSub.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            rightStatusImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached limits skin and refresh events to attached views;
        // onDetachedFromWindow undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听主题改变
     */
    @SuppressWarnings("unused")
    public void onEvent(SkinChangeEvent changeEvent) {
        // With a module, updateViews re-resolves every skin colour through message 203; without
        // one, zero counts make the bar redraw only its background in the new skin.
        if (module != null) {
            handler.sendEmptyMessage(203);
        } else {
            percentView.setValues(0, 0, 0, -1);
        }
    }


    /**
     * 收到事件时立即重新请求数据
     */
    @SuppressWarnings("unused")
    public void onEvent(EmptyModelEvent emptyModelEvent) {
        // Cancels the scheduled refresh and fetches at once; the response then schedules the next
        // one.
        handler.removeMessages(201);
        handler.sendEmptyMessage(201);
    }

    /**
     * 发送请求
     *
     * @param callRequest      请求封装
     * @param responseListener 回调
     * @param <T>              数据结构
     */
    private static <T> void sendRequest(CallRequest<T> callRequest, OnResponseHandlerListener<T> responseListener) {
        // Replaces the request's URL with AwsDataCollectionIndexUrls.awsIndexUrl and attaches
        // headers chosen by the config's getRtp() value before invoking it.
        GRequestConfig config = callRequest.getRequestConfig();
        config.setUrl(AwsDataCollectionIndexUrls.awsIndexUrl);
        config.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(config.getRtp()));
        GRequest.getInstance().invokeHttpRequest(callRequest, responseListener);
    }


    @CRYPTO(DataServerNetGateCrypto.class)
    public interface UsElectionService {
        /**
         * 获取美国选情
         */
        @POST("infrasturcture/getUsElection")
        CallRequest<BaseObjectResponse<PresidentialElectionModule>> fetchUsElection();
    }

    static class ElectionHandler extends Handler {

        /**
         * A weak reference lets the view be collected while messages are still queued; after that,
         * messages are dropped and, since getData is no longer called, the 201 chain stops.
         */
        WeakReference<PresidentialElectionView> viewRef;

        public ElectionHandler(PresidentialElectionView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PresidentialElectionView presidentialElectionView = viewRef.get();
            // && binds tighter than ||, so the isFinishing check applies only when the context is
            // an Activity.
            if (presidentialElectionView == null ||
                    presidentialElectionView.context == null ||
                    presidentialElectionView.context instanceof Activity && ((Activity) presidentialElectionView.context).isFinishing()) {
                return;
            }

            // Codes other than 201, 202 and 203 fall through and are ignored.
            if (msg.what == 201) {
                presidentialElectionView.getData();
            } else if (msg.what == 202) {
                presidentialElectionView.setData((PresidentialElectionModule) msg.obj);
            } else if (msg.what == 203) {
                presidentialElectionView.updateViews();
            }
        }
    }
}
