/*
 * Bottom-anchored popup that switches between a loading spinner and a content panel with a retry
 * button while a public key is fetched. Callers show it, then call showState(223) when the content
 * is ready. The retry button hands the click to one listener. Each dismissal returns the popup to
 * the loading state through the window's dismiss listener.
 */
package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.ellalix.log.Logger;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.R;

/**
 *  公钥获取弹窗
 *
 * 1.显示加载动画&内容区域
 * 2.重新获取公钥
 *
 */
public class PublicKeyPopup implements View.OnKeyListener {

    private Context context;
    private View contentView;
    private PopupWindow popupWindow;

    private OnRetryListener retryListener;
    private LoadingView loadingView;
    private LinearLayout contentLayout;


    public PublicKeyPopup(Context context) {
        this.context = context;

        initView();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.pf_popup_public_key, null);
        // The final argument makes the window focusable. With outside-touchable and a background
        // set, a touch outside closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every close, by dismiss(), back or an outside touch, resets to the loading state, so the
        // next show starts with the spinner rather than old content.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showState(222);
            }
        });

        loadingView = (LoadingView)contentView.findViewById(R.id.lv_public_key_loading);
        contentLayout = (LinearLayout)contentView.findViewById(R.id.ll_public_key_content);
        contentView.findViewById(R.id.bt_public_key_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the retry tap does nothing.
                if (retryListener != null){
                    Logger.logDebug("PublicKey:","点击重试按钮");
                    retryListener.onRetry(v);
                }
            }
        });

        // A tap on the fl_click area closes the popup through dismiss.
        contentView.findViewById(R.id.fl_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示加载或内容区域
     * @param type :222加载动画,223内容区域
     */
    public void showState(int type){
          // Only 222 and 223 change anything; other values leave both views as they are.
          if (type == 222){
              loadingView.setVisibility(View.VISIBLE);
              contentLayout.setVisibility(View.GONE);
          }else if (type == 223){
              loadingView.setVisibility(View.GONE);
              contentLayout.setVisibility(View.VISIBLE);

          }
    }

    public void show() {
        // Ignored while showing. The animation style is set before showAtLocation so this showing
        // uses it.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

   public boolean  isShowing(){
      // Reports false when no window exists.
      if (popupWindow != null){
          return popupWindow.isShowing();
      }
       return false;
   }
    public void dismiss() {
        // Only a showing window is dismissed, so the loading reset runs once per close.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back closes the popup and consumes the key; other keys are not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }

        return false;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public interface OnRetryListener {
        public void onRetry(View view);
    }
}
