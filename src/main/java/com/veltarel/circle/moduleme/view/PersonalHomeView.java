/*
 * Extends the shared list view contract with the two calls the presenter's async path makes: one
 * delivers the built item list, the other reports a reply that could not be turned into a list.
 */
package com.veltarel.circle.moduleme.view;

import com.welnolin.finance.mvp.view.ListView2;
import com.veltarel.circle.moduleme.module.PersonalHomePageModel;
import com.veltarel.circle.moduleme.moduleInfo.PersonalCenterModuleInfo;

import java.util.List;

public interface PersonalHomeView extends ListView2<PersonalCenterModuleInfo> {

    void showHomePageList(List<PersonalHomePageModel> list);

    void showLoadError();
}
