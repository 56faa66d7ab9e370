/*
 * Screen for editing the nickname. It prefills an input from the UserData name draft and checks
 * the text when the title bar's right action is tapped. Names that pass go to a NicknamePresenter.
 * onNameModified stores a confirmed name as both the user's name and the draft that
 * EditProfileFragment shows on resume, then closes the screen; showMessage only shows a toast. A
 * clear icon empties the input, and focus with the soft keyboard follows after a short delay.
 */
package org.veltarel.finance.active.me.view;

import android.app.Activity;
import android.content.Context;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.presenter.NicknamePresenter;
import org.veltarel.finance.common.data.UserData;

public class EditProfileNameFragment extends BaseFragment implements
        NameEditView {

    TitleBar titleBar;
    EditText nameInput;
    ImageView clearIcon;

    TextView right;

    @Override
    public Presenter createPresenter() {
        return createNamePresenter();
    }

    public NicknamePresenter createNamePresenter() {
        return new NicknamePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.titleBar);
        nameInput = (EditText) rootView.findViewById(R.id.et_name);
        clearIcon = (ImageView) rootView.findViewById(R.id.iv_delete);

        nameInput.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_form_input_input_tex_color));
        nameInput.setHintTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_form_input_hint_text_color));

        titleBar.setTitle("设置昵称");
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
                // Checked as typed: leading or trailing spaces count as characters and make the
                // pattern fail.
                String um_name = nameInput.getText().toString();

                String url3 = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";//Chinese characters, letters and digits only

                // The whole text must match, and + needs at least one character. "Tom2024" passes,
                // while "Tom_1" or an empty input fails and only shows a toast.
                if (Pattern.matches(url3, um_name)) {
                    ((NicknamePresenter) presenter).updateNickname(um_name);

                } else {

                    AppUtils.showShortToast(getContext(), "只支持中文和字母的名称修改");
                }
            }
        });
        // The right action's color comes from the skin manager.
        right.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_color));

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
            }
        });
        // Prefill happens only when the draft is non-empty, with the cursor placed after the last
        // character.
        if (!UserData.getInstance(getContext()).getNameEditName().equals("")) {
            nameInput.setText(UserData.getInstance(getContext()).getNameEditName());
            Selection.setSelection(nameInput.getEditableText(), nameInput.length());
        }
        // The focus and keyboard request runs 200 ms later on the UI thread.
        focusInputDelayed(getContext(), nameInput);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_edit_name;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Writes both the user name and the draft before finishing, so the profile screen's nickname
     * row shows the new value on resume.
     */
    public void onNameModified(String name) {
        AppUtils.showShortToast(getContext(), "修改成功");
        UserData.getInstance(getContext()).setUser(name);
        UserData.getInstance(getContext()).setNameEditName(name);
        getActivity().finish();
    }

    /**
     * Shows any presenter-supplied text as a short toast without closing the screen.
     */
    public void showMessage(String message) {
        AppUtils.showShortToast(getContext(), message);
    }

    /**
     * 获取焦点，弹出软键盘
     */
    public void focusInputDelayed(final Context context, final EditText editText) {
        // A one-shot Timer runs the task once after 200 ms on the timer's own thread.
        final Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling first lets the timer thread end. The view work is posted to the UI
                // thread, and the cast requires context to be an Activity.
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
