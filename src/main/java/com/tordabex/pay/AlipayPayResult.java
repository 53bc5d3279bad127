package com.tordabex.pay;

import java.util.Map;

/**
 * The result map of an Alipay payment: resultStatus ("9000": paid) and result.
 */
public class AlipayPayResult {

    private String resultStatus;
    private String result;

    /**
     * With removeBrackets, a value wrapped in braces, such as "{200}", is read without them.
     */
    public AlipayPayResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = value(rawResult.get("resultStatus"), removeBrackets);
        result = value(rawResult.get("result"), removeBrackets);
    }

    private static String value(String text, boolean removeBrackets) {
        if (removeBrackets && text != null && text.startsWith("{") && text.endsWith("}")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
