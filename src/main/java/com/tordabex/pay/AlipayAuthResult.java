package com.tordabex.pay;

import java.util.Map;

/**
 * The result map of Alipay's authV2; parseResult reads it.
 */
public class AlipayAuthResult {

    private final Map<String, String> rawResult;
    private String resultStatus;

    public AlipayAuthResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Reads resultStatus ("9000": success) from the map; a null map leaves it null.
     */
    public void parseResult() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
