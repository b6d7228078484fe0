/*
 * Inherits all WeChat callback handling from WXCallbackActivity, adding nothing.
 */
package com.synovex.alock.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
	
}
