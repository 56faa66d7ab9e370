/*
 * Holds one row of the personal home list: type picks the renderer in the fragment's getRenderer,
 * and data holds the row's content.
 */
package org.veltarel.finance.active.me.center;

import org.veltarel.netmodel.BaseModel;

public class PersonalHomePageModel  extends BaseModel {
    public static final int PERSONAL_DATA_ERROR = -1;
    public static final int PERSONAL_TITLE = 0;
    public static final int PERSONAL_IMAGE = 1;//直播
    public static final int PERSONAL_REWARD = 7;//打赏
    public static final int PERSONAL_ARTICLE = 8;//文章
    public static final int PERSONAL_DEFALUT = 2;//默认
    public static final int PERSONAL_EMPTY = 3;//空界面

    /**
     * Starts as PERSONAL_DATA_ERROR, which getRenderer sends to DefaultRenderer.
     */
    public int type = PERSONAL_DATA_ERROR;//默认为代表数据错误
    public Object data;
}
