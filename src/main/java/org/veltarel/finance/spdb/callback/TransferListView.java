/*
 * Adds nothing to ListView2; it only gives transfer lists their own view type.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.view.ListView2;

public interface TransferListView extends ListView2 {
}
