/*
 * Receives WeChat callbacks; all of its behaviour is inherited from WXCallbackActivity.
 */
package com.selviro.yssound.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public final class WXEntryActivity extends WXCallbackActivity {

}
