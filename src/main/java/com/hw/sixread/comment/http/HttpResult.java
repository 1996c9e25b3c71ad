/*
 * Envelope of every server answer, filled by Gson from the JSON by field name. Callers check
 * isFlag first: content is meaningful only when it is true, and code and message otherwise.
 */
package com.hw.sixread.comment.http;

/**
 * The envelope of every server answer: {"flag", "code", "message", "content"}.
 * flag false means the request failed; code 602 means the balance is too low.
 */
public class HttpResult<T> {
    /**
     * Compared with getCode() of an answer whose flag is false.
     */
    public static final int CODE_LOW_BALANCE = 602;

    private boolean flag;
    private int code;
    private String message;
    private T content;

    public boolean isFlag() {
        return flag;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }
}
