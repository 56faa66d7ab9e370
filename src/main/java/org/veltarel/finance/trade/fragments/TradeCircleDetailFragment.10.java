package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.welnolin.finance.mvp.BaseFragment;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeMoreItemBean;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.view.CustomListViewCircle;
import org.veltarel.finance.view.TradeCircleMoreRecycleView;

/**
 * 交易圈详情
 */

public class TradeCircleDetailFragment extends BaseFragment<TradeCircleItemPresenter> implements View.OnClickListener,
        TradeCircleDetailView {
    LoadingView loadingView;
    TextView statusText;
    @BindView(R.id.cricle_listview)
    CustomListViewCircle circleListview;
    private TextView titleText;// 标题
    private BaseWebView webView;// 详情
    TextView oarStateText;// 悬赏状态
    TextView oarResultText;// 悬赏结果
    @BindView(R.id.rlyt_emoji_choose)
    RelativeLayout rlytEmojiLayout; // emoji表情布局
    LinearLayout bottomFocusLayout;//底部关注布局
    TradeCircleMoreRecycleView moreRecycleView;
    private String circleId = "";
    private TradeCircleModule circleModule = null;
    /**
     * "0" stands for no comment selected.
     */
    private String currentCommentId = "0";
    private String commentId = "0";
    private int listScrollPosition = 0;
    private boolean isRefreshing;
    private String pageType;
    private TextView attentionView;
    private List<TradeMoreItemBean> moreItems;
    private LoadingView loadingView2;


    public class CircleJsInterface {

        private final Context context;

        public CircleJsInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            // ImageActivity gets "image" as a String array, even for a single picture.
            String[] imgs = new String[]{img};
            intent.putExtra("image", imgs);
            intent.setClass(context, ImageActivity.class);
            context.startActivity(intent);
        }


        @JavascriptInterface
        public void resize(final float height) {
            if (getActivity() != null) {
                // Bridge calls do not arrive on the UI thread, so the layout change is posted to
                // it.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Logger.debug("shenyulei--h:" + height);
                        // Checked again because the activity may be gone by the time the posted
                        // runnable runs.
                        if (webView != null && getActivity() != null) {
                            ViewGroup.LayoutParams params = webView.getLayoutParams();
                            DisplayMetrics dm = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                            params.width = dm.widthPixels;
                            // The height from the page is in CSS pixels. Multiplying by density
                            // gives device pixels, so 400 at density 2.75 becomes 1100.
                            params.height = (int) (height * getResources().getDisplayMetrics().density);
                            Logger.debug("xwz--h:" + height + "wv height:\t" + params.height);
                            webView.setLayoutParams(params);
                        }
                    }
                });
            }

        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the fragment alive.
     */
    static class CircleUiHandler extends Handler {
        WeakReference<TradeCircleDetailFragment> fragmentRef;

        CircleUiHandler(TradeCircleDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TradeCircleDetailFragment fragment = fragmentRef.get();
            // Messages are dropped once the fragment is collected or its activity is finishing.
            if (null != fragment && null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {
                switch (msg.what) {
                    case 2001:
                        if (fragment.bottomFocusLayout != null) {
                            fragment.bottomFocusLayout.setVisibility(View.GONE);
                        }
                        if (fragment.attentionView != null && fragment.loadingView2 != null) {
                            fragment.attentionView.setVisibility(View.GONE);
                            fragment.loadingView2.setVisibility(View.GONE);
                        }
                        // Only the first item with type 1 is switched to 2. Case 2002 switches the
                        // first type 2 back to 1.
                        if (fragment.moreItems != null) {
                            for (int i = 0; i < fragment.moreItems.size(); i++) {
                                if (fragment.moreItems.get(i).type == 1) {
                                    fragment.moreItems.get(i).type = 2;
                                    break;
                                }
                            }
                            if (fragment.moreRecycleView != null) {
                                fragment.moreRecycleView.setItems(fragment.moreItems);
                            }
                        }

                        break;
                    case 2002:
                        if (fragment.bottomFocusLayout != null) {
                            fragment.bottomFocusLayout.setVisibility(View.VISIBLE);
                            fragment.loadingView.setVisibility(View.GONE);
                            fragment.statusText.setVisibility(View.VISIBLE);
                        }
                        if (fragment.attentionView != null && fragment.loadingView2 != null) {
                            fragment.attentionView.setVisibility(View.VISIBLE);
                            fragment.attentionView.setText("关注");
                            fragment.loadingView2.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < fragment.moreItems.size(); i++) {
                            if (fragment.moreItems.get(i).type == 2) {
                                fragment.moreItems.get(i).type = 1;
                                break;
                            }
                        }
                        if (fragment.moreRecycleView != null) {
                            fragment.moreRecycleView.setItems(fragment.moreItems);
                        }
                        break;
                    case 1001:
                        fragment.rlytEmojiLayout.setVisibility(View.VISIBLE);
                        break;
                    // arg1 is the amount just assigned and arg2 is what is left. The detail is
                    // reloaded with commentId, and currentCommentId goes back to "0".
                    case 1003:
                        fragment.currentCommentId = "0";
                        fragment.presenter.loadGroupMessageDetail(fragment.circleId, fragment.pageType, fragment.commentId);
                        AppUtils.showToast(fragment.getContext().getApplicationContext(), "分配赏金成功，已成功分配" + msg.arg1 + "元宝，剩余" + msg.arg2 + "元宝可分配");
                        fragment.showEmojiPanel(true);
                        // A remainder of 0 means the whole reward is handed out. With goldNum 100
                        // and goldRemain 0, the text reports 100.
                        if (msg.arg2 == 0) {
                            fragment.oarStateText.setText(fragment.getActivity().getResources().getString(R.string.tr_oar_state_end));
                            if (null != fragment.circleModule && null != fragment.circleModule.reward_info) {
                                fragment.oarResultText.setText("悬赏的奖金" + (fragment.circleModule.reward_info.goldNum - fragment.circleModule.reward_info.goldRemain) + "元宝已经分派给" + fragment.circleModule.reward_info.rewardedNum + "位回答者");
                            }
                        }
                        break;
                    case 1004:
                        // msg.obj must be a String here, or the cast throws.
                        AppUtils.showToast(fragment.getContext().getApplicationContext(), (String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
            // Runs for every message, including ones dropped above.
            super.handleMessage(msg);
        }
    }

    private class CircleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean openUrl = false;

            // 图片链接交给图片页面打开
            if (url.contains(".jpg")) {
                openUrl = true;
                Intent intent = new Intent();
                String[] imgs = new String[]{url};
                intent.putExtra("image", imgs);
                intent.setClass(getActivity().getApplicationContext(), ImageActivity.class);
                startActivity(intent);
            }

            return openUrl;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The list position is restored only when a specific comment is targeted, since "0"
            // means none.
            if (null != circleListview && !"0".equals(commentId)) {
                circleListview.setSelectionFromTop(listScrollPosition, 0);
            }
            // Asks the page for its content height and sends it back through the bridge object
            // addimglistner, so that name must match the name the interface is added under. The
            // answer arrives in CircleJsInterface.resize.
            webView.loadUrl("javascript:addimglistner.resize(document.body.getBoundingClientRect().height)");
            super.onPageFinished(view, url);
            // Network images are allowed only from this point, after the page has finished.
            webView.getSettings().setBlockNetworkImage(false);
        }

    }
}
