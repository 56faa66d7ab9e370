/*
 * A fragment that inflates a test layout from the easyUI module and binds one button through
 * TestFragment_ViewBinding. Tapping the button opens the chat activity with a null second
 * argument. It uses a plain BasePresenter on the application context and is its own view callback.
 */
package org.veltarel.finance.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import org.veltarel.finance.R;
import org.veltarel.finance.ui.BaseChatActivity;

public class TestFragment extends BaseFragment implements BaseView {

    @BindView(R.color.default_line_indicator_selected_color)
    Button test;

    @Override
    protected int getLayoutId() {
        return org.veltarel.easyUI.R.layout.im_activity_test;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // This relies on test having been assigned by TestFragment_ViewBinding before initViews
        // runs, or the call throws NullPointerException.
        test.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseChatActivity.openChatActivity(getActivity(), null);
            }
        });
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }
}
