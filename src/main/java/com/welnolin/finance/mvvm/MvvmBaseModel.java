/*
 * Model side of the MVVM pair. It only stores its view model, which MvvmBaseFragment sets after
 * creating both.
 */
package com.welnolin.finance.mvvm;

public abstract class MvvmBaseModel<VM extends MvvmBaseViewModel> {

    private VM viewModel;

    public VM getViewModel() {
        return viewModel;
    }

    public void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }
}
