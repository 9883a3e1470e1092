package com.cytavan.homemeal.utils;

import android.text.TextUtils;

/**
 * The result string the Alipay SDK's PayTask.pay returns: resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult))
            return;
        // Fields are cut at ';' before braces are read, so a value must not contain ';'.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus={"))
                resultStatus = getValue(resultParam, "resultStatus");
            // "result={" cannot match "resultStatus={" because of the "={" it requires.
            if (resultParam.startsWith("result={"))
                result = getValue(resultParam, "result");
            if (resultParam.startsWith("memo={"))
                memo = getValue(resultParam, "memo");
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes everything up to the last '}', so inner braces are kept: "memo={paid}" gives
        // "paid".
        return content.substring(prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
