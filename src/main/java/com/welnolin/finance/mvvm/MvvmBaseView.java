/*
 * Callbacks MvvmBaseFragment relies on: the layout id, the binding variable id, data setup and
 * closing the page.
 */
package com.welnolin.finance.mvvm;

public interface MvvmBaseView {

    void finishPage();

    int getLayoutId();

    void initData();

    int getVariableId();
}
