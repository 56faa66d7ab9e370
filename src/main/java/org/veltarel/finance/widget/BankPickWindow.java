/*
 * Shows a bottom popup where the user picks one bank account from a scrolling picker and confirms
 * or cancels. The caller supplies the accounts and a starting index through setBankAccounts,
 * registers an OnBankPickListener, then calls show(). OK reports the picker's current index and
 * item to the listener. Every close path runs dismiss(), which plays the exit animations and hands
 * the actual PopupWindow.dismiss() to BankPickHandler after 500 ms. selectedIndex holds the last
 * confirmed position, and show() restores the picker to it.
 */
package org.veltarel.finance.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.futures.models.XJYUserBankAccountModel;

public class BankPickWindow implements View.OnClickListener
{

    private View contentView;

    private PopupWindow popupWindow;

    private BankPickView bankPickView;

    private TextView okButton;
    private TextView cancelButton;

    private FrameLayout backLayout;

    private ConstraintLayout contentLayout;

    private Activity activity;

    private BankPickHandler handler;

    private OnBankPickListener bankListener;

    private OnBankPickDismissListener dismissListener;

    /**
     * Last confirmed or preset position. show() scrolls the picker back to it, so a choice
     * scrolled to and then cancelled is not kept.
     */
    private int selectedIndex;

    private void initView()
    {
        // Inflated with no parent, so the root takes its size from the PopupWindow created in
        // initPopup.
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_bank_pick_view, null);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        bankPickView = (BankPickView) contentView.findViewById(R.id.time_pick);
        contentLayout = (ConstraintLayout) contentView.findViewById(R.id.content);
        backLayout = (FrameLayout) contentView.findViewById(R.id.fl_back);

        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Handler is built with the no-argument constructor, so it binds to the Looper of the
        // thread that constructs this window.
        handler = new BankPickHandler(this);

        initPopup();

        // A tap on the root that no child consumes closes the window through the same animated
        // dismiss() used by Cancel.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initPopup()
    {
        // Full width, but only as tall as the layout needs, anchored at the bottom by show().
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    public BankPickWindow(Activity a) {
        activity = a;
        initView();
    }

    public void setBankAccounts(List<XJYUserBankAccountModel> bankAccountModel, int index)
    {
        // A null list, or a picker not found in the layout, leaves the items and selectedIndex
        // untouched.
        if(null != bankAccountModel && null != bankPickView)
        {
            bankPickView.setItems(bankAccountModel);
            // Indexes 0 to size-1 are applied. An out-of-range index resets selectedIndex to the
            // first entry.
            if(index >= 0 && index < bankAccountModel.size()){
                bankPickView.setSeletion(index);
                selectedIndex = index;
            } else {
                selectedIndex = 0;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == R.id.tv_cancel){
            dismiss();
        }else if(i == R.id.tv_ok){

            // With no listener registered, OK does nothing: the window stays open and
            // selectedIndex keeps its old value.
            if(bankListener != null){
                // The picker's index is read at confirm time, so the next show() starts on this
                // entry.
                selectedIndex = bankPickView.getSeletedIndex();
                bankListener.onBankSelected(bankPickView.getSeletedIndex(), bankPickView.getSeletedItem());
                dismiss();
            }
        }
    }

    public void show(){
        // Skipped while already showing or once the activity is finishing, so a repeated show()
        // never stacks a second popup.
        if(popupWindow != null && !popupWindow.isShowing() && activity != null && !activity.isFinishing()){
            bankPickView.setSeletion(selectedIndex);
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_in));
            // Backdrop fades from 20% to full opacity over 500 ms while the content slides up.
            Animation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(500);
            backLayout.startAnimation(alphaAnimation);
        }
    }

    public void dismiss(){
        // Runs only while the popup is showing and the activity is alive; otherwise nothing is
        // animated and no message is posted.
        if(popupWindow != null && popupWindow.isShowing() && activity != null && !activity.isFinishing()){
            contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_push_up_out));
            Animation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(500);
            backLayout.startAnimation(alphaAnimation);
            // the popup itself is dismissed once the exit animation has finished
            handler.sendEmptyMessageDelayed(222, 500);
        }
    }

    public void setBankListener(OnBankPickListener bankListener) {
        this.bankListener = bankListener;
    }

    /**
     * Holds its owner weakly, so a pending delayed message does not keep the window, and through
     * it the activity, reachable.
     */
    static class BankPickHandler extends Handler {

        WeakReference<BankPickWindow> ownerRef;

        BankPickHandler(BankPickWindow owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            BankPickWindow owner = ownerRef.get();
            // Once the owner is collected or has no activity, the message is dropped and the popup
            // is left as it is.
            if (null == owner || owner.activity == null) {
                return;
            }

            // 222 is the code that dismiss() posts; the dismiss listener is only called after the
            // popup itself has been closed.
            if (msg.what == 222) {
                if (owner.popupWindow != null) {
                    owner.popupWindow.dismiss();
                    if(owner.dismissListener !=  null)
                        owner.dismissListener.onDismiss();
                }
            }
        }
    }

    public interface OnBankPickListener
    {
        void onBankSelected(int index, XJYUserBankAccountModel model);
    }

    public interface OnBankPickDismissListener
    {
        void onDismiss();
    }
}
