// Stand-in for the Umeng share SDK's WeChat callback activity: the base the app's WXEntryActivity extends.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
