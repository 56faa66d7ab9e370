package org.veltarel.finance.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

import org.veltarel.easyUI.R;
import org.veltarel.finance.bean.KfBean;
import org.veltarel.finance.widget.MessageList;

/**
 * One row of the chat list. A row inflates its layout and finds its views once (inflateView,
 * bindViews); MessageAdapter then hands it a message with setUpView, and the row shows it
 * (setUpView()). updateView refreshes the list after a change, onViewClick handles a tap on the
 * message.
 */
public abstract class ChatRow extends LinearLayout {

    protected static final String TAG = ChatRow.class.getSimpleName();

    protected final Context context;
    protected final Activity activity;
    protected final LayoutInflater inflater;
    protected final BaseAdapter adapter;
    protected Message message;
    protected int position;
    protected KfBean kfBean;

    /** Views a row layout may hold: the bubble, the sending progress and the failed mark. */
    protected View bubbleLayout;
    protected View progressView;
    protected View statusView;
    protected TextView percentageView;

    protected MessageList.RowEventListener itemClickListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChatRow(Context context, Message message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        inflateView();
        bubbleLayout = findViewById(R.id.bubble);
        progressView = findViewById(R.id.loading_progress);
        statusView = findViewById(R.id.iv_status);
        percentageView = (TextView) findViewById(R.id.percentage);
        bindViews();
    }

    public void setKfBean(KfBean kfBean) {
        this.kfBean = kfBean;
    }

    /**
     * Shows the message at this position; taps go to the listener first, then to onViewClick.
     */
    public void setUpView(Message message, int position, MessageList.RowEventListener listener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = listener;
        setClickListener();
        setUpView();
    }

    private void setClickListener() {
        View clickTarget = bubbleLayout != null ? bubbleLayout : this;
        clickTarget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                    onViewClick();
                }
            }
        });
        clickTarget.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message);
                    return true;
                }
                return false;
            }
        });
        if (statusView != null) {
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResendClick(message);
                    }
                }
            });
        }
    }

    /**
     * Follows the message's sending: the progress shows in percentageView, and the row is
     * refreshed once it is sent or has failed.
     */
    protected void showSendStatus() {
        message.setMessageStatusCallback(new Callback() {
            @Override
            public void onSuccess() {
                refreshOnMainThread();
            }

            @Override
            public void onError(int code, String error) {
                refreshOnMainThread();
            }

            @Override
            public void onProgress(final int progress, String status) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (percentageView != null) {
                            percentageView.setText(progress + "%");
                        }
                    }
                });
            }
        });
    }

    private void refreshOnMainThread() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    /** Inflates the row's layout into this view. */
    protected abstract void inflateView();

    /** Finds the row's own views. */
    protected abstract void bindViews();

    /** Shows the current message. */
    protected abstract void setUpView();

    /** Refreshes the list after the message changed. */
    protected abstract void updateView();

    /** A tap on the message. */
    protected abstract void onViewClick();
}
