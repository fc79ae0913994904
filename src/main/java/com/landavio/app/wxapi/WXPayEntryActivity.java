/*
 * Receives WeChat's reply to a payment. onCreate and onNewIntent pass the intent to the WeChat
 * API, which calls back onResp. A pay response is posted on the default EventBus, and the activity
 * finishes after any response it is given.
 */
package com.landavio.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landavio.app.R;
import com.landavio.app.basemodule.eventbus.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers a pay request here. The answer goes out as a PayEvent with payType "wechat" and
 * WeChat's errCode, read by OrderPaymentActivity and UserAccountRechargeActivity.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the app id from the resources; onNewIntent reuses the same object.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest reply.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are not posted, but they still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayEvent event = new PayEvent();
            event.payType = PayEvent.WECHAT;
            event.code = resp.errCode;
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
