// Stands in for Alipay's PayTask: no payment app here, so it answers "user cancelled" (6001) unless a test set the next result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class PayTask {
    private static Function<String, Map<String, String>> nextPayment;

    /** Test hook: the result the next payV2 call returns (resultStatus, result, memo). */
    public static void setNextResult(Map<String, String> result) {
        Map<String, String> copy = result == null ? null : new HashMap<>(result);
        setNextPayment(copy == null ? null : orderInfo -> copy);
    }

    /** Test hook: the next payV2 call hands its order string to payment (the test's own paying) and returns its result. */
    public static synchronized void setNextPayment(Function<String, Map<String, String>> payment) {
        nextPayment = payment;
    }

    private static synchronized Function<String, Map<String, String>> takeNextPayment() {
        Function<String, Map<String, String>> payment = nextPayment;
        nextPayment = null;
        return payment;
    }

    /**
     * The activity is ignored here, while the real PayTask opens the Alipay app or a web payment
     * page over it.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Function<String, Map<String, String>> payment = takeNextPayment();
        Map<String, String> result = payment == null ? null : payment.apply(orderInfo);
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
