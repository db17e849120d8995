/* Stand-in for the Umeng WeChat share SDK: only the members this app calls. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
