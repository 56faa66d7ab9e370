/*
 * Callbacks for a talent subscription view: loaded data, a load failure, and a subscription status
 * code.
 */
package org.veltarel.finance.active.me.view;

import org.veltarel.finance.active.me.model.MineTalentSubscribeModel;

import com.welnolin.finance.mvp.BaseView;

public interface TalentSubscribeView extends BaseView {
    public void onSubscribeLoaded(MineTalentSubscribeModel menData);
    public void onSubscribeFailed();
    public void onSubscribeStatus(int status);
}
