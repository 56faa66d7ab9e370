/*
 * Shows a bottom-anchored wheel picker of bank models in a PopupWindow and reports the confirmed
 * choice to one listener. The constructor inflates the layout and wires the buttons. Callers then
 * pass a list to setBanks, may preselect with setSelectedBank, and call show. The wheel callback
 * and setSelectedBank both write selectedBank, which Confirm hands to the listener. Cancel,
 * Confirm and the background tap run the exit animations and queue message 222, and DismissHandler
 * removes the window only when that message arrives 500 ms later.
 */
package org.veltarel.finance.spdb.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.spdb.models.PFTradeBankModel;

/**
 * 银行卡选择器
 *
 */
public class BankPickerPopup implements View.OnKeyListener {
  private Context context;
  private LinearLayout contentLayout;
  private FrameLayout backgroundLayout;

  private View contentView;
  private PopupWindow popupWindow;

  private PFTradeBankPickerView pickerView;
  private OnBankSelectedListener listener;

  private List<PFTradeBankModel> bankList;
  private PFTradeBankModel selectedBank;

  /**
   * Posts the delayed dismiss and holds this popup only through a weak reference, so a pending
   * message does not keep the popup reachable.
   */
  private DismissHandler handler;

  public BankPickerPopup(Context context) {
    this.context = context;
    handler = new DismissHandler(this);
    initView();
  }


  private void initView() {
    contentView = View.inflate(context, R.layout.pf_popup_bank, null);
    contentView.setFocusable(true);
    contentView.setFocusableInTouchMode(true);
    // Width fills the screen and height wraps the content. With outside-touchable and a background
    // set, a touch outside closes the window at once, without the exit animation.
    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_bank_cancel);

    TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_bank_confirm);
    pickerView = (PFTradeBankPickerView) contentView.findViewById(R.id.pv_bank);
    backgroundLayout = (FrameLayout) contentView.findViewById(R.id.fl_background);
    contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content);
    ViewGroup.LayoutParams param = contentLayout.getLayoutParams();
    // The content panel height is fixed to 9/20 of the display height in pixels, using integer
    // math: a 1920-pixel display gives 1920 * 9 / 20 = 864.
    param.height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 9 / 20;

    contentLayout.setLayoutParams(param);

    pickerView.setOffset(1);
    pickerView.setOnWheelViewListener(new PFTradeBankPickerView.OnWheelViewListener() {
      @Override
      public void onItemSelected(int id, PFTradeBankModel item) {
        // Keeps the model at the latest wheel position; Confirm reads this field, not the wheel.
        selectedBank = item;
      }
    });
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissWithAnimation();
      }
    });
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The exit animation starts first and the listener runs right after, before the window is
        // actually removed. selectedBank can still be null here if neither the wheel nor
        // setSelectedBank has set it.
        dismissWithAnimation();
        if (listener != null) {
          listener.onBankSelected(selectedBank);
        }
      }
    });
    // A tap on the background layer closes the picker with the same animated dismiss as Cancel.
    backgroundLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissWithAnimation();
      }
    });
  }


  public void show() {
    // Ignored while already showing, so repeated calls do not restart the entry animations. The
    // panel slides up while the background fades from 20% to full opacity over 500 ms.
    if (popupWindow != null && !popupWindow.isShowing()) {
      popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
      contentLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_push_up_in));
      Animation alpha = new AlphaAnimation(0.2f, 1f);
      alpha.setDuration(500);
      backgroundLayout.startAnimation(alpha);
    }
  }

  private void dismissWithAnimation() {
    // Does nothing when the window is not showing. The 500 ms delay matches the background fade,
    // so the window is removed once that fade ends.
    if (popupWindow != null && popupWindow.isShowing()) {
      contentLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_push_up_out));
      Animation alpha = new AlphaAnimation(1f, 0f);
      alpha.setDuration(500);
      backgroundLayout.startAnimation(alpha);

      // dismiss the popup once the exit animation has finished
      handler.sendEmptyMessageDelayed(222, 500);
    }
  }

  public void setBanks(List<PFTradeBankModel> bankList) {
    // A null list is ignored and the previous one is kept. The list is stored as given, so
    // getBanks returns the caller's own list object.
    if (bankList == null || pickerView == null)
      return;

    this.bankList = bankList;
    pickerView.setItems(bankList);
  }

  public List<PFTradeBankModel> getBanks() {
    return bankList;
  }

  public void setSelectedBank(PFTradeBankModel model) {
    // Needs setBanks first; with no list it returns without storing the model. It matches by
    // bankName rather than identity, and the loop does not stop at a match. If names repeat, the
    // wheel ends on the last matching row. With no match, only selectedBank changes.
    if (model == null || bankList == null || pickerView == null)
      return;
    this.selectedBank = model;
    int size = bankList.size();
    for (int i = 0; i < size; i++) {
      if (TextUtils.equals(model.bankName, bankList.get(i).bankName)) {
        pickerView.setSeletion(i);
      }
    }
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Back closes the picker with the animation and consumes the key; other keys pass on.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismissWithAnimation();
      return true;
    }
    return false;
  }


  static class DismissHandler extends Handler {
    WeakReference<BankPickerPopup> outerRef;

    DismissHandler(BankPickerPopup popup) {
      outerRef = new WeakReference<BankPickerPopup>(popup);
    }

    @Override
    public void handleMessage(Message msg) {
      BankPickerPopup popup = outerRef.get();
      // Skips the dismiss once the popup has been collected or has no context.
      if (popup == null || popup.context == null)
        return;

      // Only message 222 dismisses; other codes are ignored.
      if (msg.what == 222 && popup.popupWindow != null) {
        popup.popupWindow.dismiss();
      }
    }
  }

  public void setOnBankSelectedListener(OnBankSelectedListener listener) {
    this.listener = listener;
  }

  public interface OnBankSelectedListener {
    void onBankSelected(PFTradeBankModel bankModel);
  }
}
