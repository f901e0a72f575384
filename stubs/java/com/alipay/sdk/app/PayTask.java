// Stand-in for the Alipay SDK (com.alipay.sdk), a payment service that is not rebuilt here: a payment
// always answers unpaid ("6001", cancelled), never paid. Only the members the app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The payment's result: resultStatus "6001" (not paid), an empty result and a memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available here: not paid");
        return result;
    }
}
