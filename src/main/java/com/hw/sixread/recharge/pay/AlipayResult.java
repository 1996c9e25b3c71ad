/*
 * Holds a raw pay result string and, once parse has run, the text inside its resultStatus braces;
 * before that, or for null input, getResultStatus returns null.
 */
package com.hw.sixread.recharge.pay;

/**
 * Reads resultStatus={..};memo={..};result={..} as PayTask.pay returns it.
 */
public class AlipayResult {

    private String raw;

    private String resultStatus;

    public AlipayResult(String raw) {
        this.raw = raw;
    }

    public void parse() {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // Example: for the part resultStatus={abc}, which is 18 chars, cutting from 14
                // (the prefix length) to 17 yields abc. A later matching part overwrites an
                // earlier one.
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
