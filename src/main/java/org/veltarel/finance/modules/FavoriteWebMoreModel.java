/*
 * A menu action whose jump does nothing when invoked.
 */
package org.veltarel.finance.modules;

import android.content.Context;

/**
 * @des  收藏
 */

public class FavoriteWebMoreModel extends WebMoreModel {
    @Override
    public void jump(Context context) {
    }
}
