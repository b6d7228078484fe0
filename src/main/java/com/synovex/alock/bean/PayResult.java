package com.synovex.alock.bean;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: resultStatus ("9000" paid), result (the signed JSON to verify on
 * the server).
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so getResultStatus() can then never equal "9000".
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
