/*
 * Binds the gold detail layout to GoldInfoDetailViewModel through the base fragment, using the
 * layout and binding variable id returned here, and wires the title bar's left icon to close the
 * hosting activity.
 */
package org.veltarel.finance.mvvm.goldInfodetail;

import android.view.View;

import com.welnolin.finance.mvvm.MvvmBaseFragment;

import org.veltarel.finance.binding.GoldInfoDetailBindingBase;

/**
 * @des 资金详情fragment
 */

public class GoldInfoDetailMvvmFragment extends MvvmBaseFragment<GoldInfoDetailViewModel, GoldInfoDetailModel>
        implements GoldInfoDetailContact.GoldInfoDetailView {
    @Override
    public void initData() {
        context = getContext();
        ((GoldInfoDetailBindingBase) binding).titleBar.findViewById(org.veltarel.finance.R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity closes the whole screen, since the activity holds only
                // this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return org.veltarel.finance.R.layout.fragment_mvvm_gold_detail;
    }

    @Override
    public int getVariableId() {
        return 88;
    }
}
