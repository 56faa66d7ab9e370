/*
 * Adds no members; all behavior is inherited from WBShareCallBackActivity.
 */
package org.veltarel.finance;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
