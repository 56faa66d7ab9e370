/*
 * Screen for editing the profile description. It prefills an input from the UserData description
 * draft and keeps a length counter in step with typing. Tapping the title bar's right action sends
 * the text to a SignaturePresenter. Results come back through the DescEditView callbacks. Success
 * writes the text into that same draft, which the profile screen re-reads on resume, and either
 * outcome closes the activity. Focus and the soft keyboard are requested after a short delay.
 */
package org.veltarel.finance.active.me.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.presenter.SignaturePresenter;
import org.veltarel.finance.common.data.UserData;

public class EditProfileDescFragment extends BaseFragment implements DescEditView {

    TitleBar titleBar;
    EditText descInput;
    TextView countText;

    TextView right;

    @Override
    public Presenter createPresenter() {
        return createDescPresenter();
    }

    public SignaturePresenter createDescPresenter() {
        return new SignaturePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.titleBar);
        descInput = (EditText) rootView.findViewById(R.id.et_desc);
        countText = (TextView) rootView.findViewById(R.id.tv_num);
        // Input colors come from the skin manager. The counter color below instead depends on
        // whether the default skin is active.
        descInput.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_form_input_input_tex_color));
        descInput.setHintTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));
        if (cn.feng.skin.manager.config.SkinConfig.isDefaultSkin(getContext())) {
            countText.setTextColor(getResources().getColor(R.color.sk_main_text_50));
        } else {
            countText.setTextColor(getResources().getColor(R.color.night_main_text_40));
        }

        titleBar.setTitle("设置简介");
        titleBar.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        right = (TextView) titleBar.findViewById(R.id.public_tb_tv_right);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        right.setTextColor(getResources().getColor(R.color.public_blue_color));
        // A view keeps a single click listener, so this is the one that runs on tap.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast on the next line holds as long as presenter is the SignaturePresenter
                // built by createPresenter.
                String string = descInput.getText().toString();
                ((SignaturePresenter) presenter).updateSignature(string);
            }
        });

        // Prefill happens only for a non-empty draft. The cursor then moves to the end and the
        // counter shows the length, e.g. a 7-character draft shows "7/20个字".
        if (!UserData.getInstance(getContext()).getDescEditName().equals("")) {
            descInput.setText(UserData.getInstance(getContext()).getDescEditName());
            Selection.setSelection(descInput.getEditableText(), descInput.length());
            countText.setText(descInput.getText().toString().length() + "/20个字");
        }
        focusInputDelayed(getContext(), descInput);
        descInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts after every edit, so typed, pasted or deleted text all update the
                // counter.
                countText.setText(s.length() + "/20个字");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_edit_desc;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onModifySuccess(String result) {
        AppUtils.showShortToast(getActivity().getApplicationContext(), "修改成功");
        UserData.getInstance(getContext()).setDescEditName(result);
        getActivity().finish();
    }

    @Override
    public void onModifyFailed() {
        // Failure also closes the screen and leaves the draft as it was.
        AppUtils.showShortToast(getActivity().getApplicationContext(), "修改失败");
        getActivity().finish();
    }

    /**
     * 获取焦点，弹出软键盘
     */
    public void focusInputDelayed(final Context context, final EditText editText) {
        // A one-shot Timer runs the task once after 200 ms on the timer's own thread, not on the
        // UI thread.
        final Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling first lets the timer thread end. The view work is then posted with
                // runOnUiThread because views may only be touched on the UI thread, and the cast
                // requires context to be an Activity.
                mTimer.cancel();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The input is made focusable before requestFocus. The keyboard is asked
                        // for only when the input method service is available.
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(editText, 0);
                        }
                    }
                });
            }

        }, 200);
    }
}
