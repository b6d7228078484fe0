/*
 * Receives WeChat SDK results and passes each response's error code to the rest of the app over
 * EventBus under the tag "wx_pay_state", then closes itself. onCreate creates the API object,
 * registers the app id, registers again whenever WeChat's refresh broadcast arrives, and hands the
 * launching intent to the SDK. onNewIntent does the same for intents delivered to an already
 * running instance, so the SDK calls onResp in either case.
 */
package com.synovex.alock.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Set in regToWx from onCreate; onNewIntent and the broadcast receiver both rely on it already
	 * existing.
	 */
	private IWXAPI api;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        regToWx();
	}
    private void  regToWx(){
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
        //将app_id注册到微信
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Handing over the launching intent lets a result that arrives on first launch reach
        // onResp.
        api.handleIntent(getIntent(), this);
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent once the activity has been reused.
		setIntent(intent);

		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        // Only the integer errCode is posted, so subscribers get no other response fields and must
        // listen on this tag.
        EventBus.getDefault().post(resp.errCode, "wx_pay_state");
        // One response ends the activity.
        finish();
	}

}
