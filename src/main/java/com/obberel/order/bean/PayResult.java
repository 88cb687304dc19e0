package com.obberel.order.bean;

import android.text.TextUtils;

/**
 * Alipay's answer string, resultStatus={…};result={…};memo={…}, split into its values. A part
 * that is missing leaves its value null.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The value of "key={value}", a part that starts the string or follows a ';'. The value ends
     * at the next "};" or at the last '}', so it may itself hold braces.
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix) + 1;
        if (start == 0 && !raw.startsWith(prefix)) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
