/*
 * List view typed to UploadIdentityModelInfo results that declares no callbacks of its own.
 */
package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.trade.modules.UploadIdentityModelInfo;

public interface UploadIdentityView extends ListView2<UploadIdentityModelInfo> {
}
