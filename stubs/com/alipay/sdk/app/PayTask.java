// Stand-in for the Alipay SDK (not served): billing. There is no Alipay client or payment service
// here, so payV2 always answers not paid: "4000" (failed) for an empty order, "6001" (not completed)
// otherwise. It never answers "9000" unless a test sets the status.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Test hook: when set, the resultStatus every payV2 answers. Only tests, in this package, may set it. */
    static String testResultStatus;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus != null ? testResultStatus
                : TextUtils.isEmpty(orderInfo) ? "4000" : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        return result;
    }
}
