/*
 * Marker view type for the profile editing screen; it adds no callbacks.
 */
package org.veltarel.finance.active.me.view;

import com.welnolin.finance.mvp.BaseView;

public interface ProfileView extends BaseView {
}
