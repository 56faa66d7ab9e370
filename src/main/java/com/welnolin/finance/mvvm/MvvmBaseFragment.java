/*
 * Base fragment for the MVVM screens. On the first onCreateView it inflates a data-binding layout
 * and creates the view model and model from the subclass's first and second generic type arguments
 * through GenericUtil. It links them to each other and to this fragment, sets the view model as
 * the layout variable and calls initData. Later calls reuse the same binding after removing its
 * root from any old parent. StatService page start and end are reported on resume and pause, and
 * the view model is detached only in onDestroy.
 */
package com.welnolin.finance.mvvm;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;

import org.ellalix.log.Logger;
import org.ellalix.utils.GenericUtil;

public abstract class MvvmBaseFragment<VM extends MvvmBaseViewModel, M extends MvvmBaseModel> extends Fragment implements MvvmBaseView {

    protected boolean bound;
    protected VM viewModel;
    protected Context context;
    protected ViewDataBinding binding;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Uses the activity's inflater rather than the one passed in. The container is forwarded,
        // but inflateBinding does not attach the view to it.
        return inflateBinding(getActivity().getLayoutInflater(), container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.logDebug("BaseFragment setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            StatService.onPageStart(getActivity().getApplicationContext(), this.getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            StatService.onPageEnd(getActivity().getApplicationContext(), this.getClass().getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching happens in onDestroy rather than onDestroyView, because the binding and view
        // model survive view destruction and are reused.
        if (viewModel != null) {
            viewModel.detachView();
        }
    }

    // 创建binding并通过泛型参数实例化ViewModel与Model；已有binding时从旧parent移除后复用
    private View inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // Only the first call builds the binding. binding is kept across view destruction, so
        // initData runs once per fragment instance.
        if (binding == null) {
            context = getActivity();
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            bound = true;
            // Indexes 0 and 1 pick the generic arguments VM and M. Either result may be null,
            // which is why each linking step below checks it.
            viewModel = (VM) GenericUtil.getInstance(this, 0);
            M model = (M) GenericUtil.getInstance(this, 1);
            if (viewModel != null) {
                viewModel.setModel(model);
                viewModel.setContext(context);
                viewModel.attachView(this);
            }
            if (model != null) {
                model.setViewModel(viewModel);
            }
            // This runs even when viewModel is null, binding the variable to null. Nothing is
            // bound unless getVariableId names a variable of the layout.
            binding.setVariable(getVariableId(), viewModel);
            initData();
        } else {
            // The reused root must leave its old parent before it is returned, or adding it to the
            // new container fails.
            if (binding.getRoot().getParent() != null) {
                ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
                parent.removeView(binding.getRoot());
            }
        }

        return binding.getRoot();
    }

    public VM getViewModel() {
        return viewModel;
    }

    @Override
    public void finishPage() {
        // getActivity() is dereferenced directly, so this needs the fragment to be attached.
        getActivity().finish();
    }
}
