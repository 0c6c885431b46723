/*
 * Parses an Alipay result string made of key={value} items separated by semicolons, and keeps only
 * resultStatus and memo for the two getters.
 */
package com.galrania.huhacity.datas.dto;

/**
 * 支付宝支付结果，由 "resultStatus={9000};result={...};memo={...}" 形式的字符串解析得到
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Items with other keys are skipped, and if a key repeats, the last one wins. Null input
        // leaves both fields null.
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    /**
     * key={value} 中取出 value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int begin = content.indexOf(prefix);
        // lastIndexOf lets a value hold braces: memo={a}b} yields a}b.
        int end = content.lastIndexOf("}");
        if (begin < 0 || end < begin + prefix.length()) {
            return null;
        }
        return content.substring(begin + prefix.length(), end);
    }

    public String getMemo() {
        return memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
