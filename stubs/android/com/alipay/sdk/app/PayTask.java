// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served) -- billing stand-in:
// there is no Alipay here, so every payment ends UNPAID, answered as the SDK answers a payment
// the user cancelled: resultStatus "6001".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** activity: the screen the SDK's cashier would open from (none here). */
    public PayTask(Activity activity) {
    }

    /**
     * Runs on the caller's worker thread, like the SDK's blocking call. Always answers unpaid:
     * {resultStatus=6001, memo=..., result=""}. showLoading is not used (no Alipay screen).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
