package com.landavio.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.landavio.app.wxapi.WXPayEntryActivity;
import com.landavio.host.AppHost;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

/** WeChat's side of a payment: its answer, sent to the app the way the WeChat SDK sends messages. */
public final class WeChat {

    private WeChat() {
    }

    /** Sends WeChat's answer to a pay request; the app's WXPayEntryActivity handles it and closes. */
    public static void answers(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Activity entry = AppHost.startNext();
        assertTrue(entry instanceof WXPayEntryActivity);
        assertTrue(entry.isFinishing());
    }
}
