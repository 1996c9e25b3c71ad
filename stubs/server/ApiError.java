// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

/** A refused request: answered as {"flag": false, "code": code, "message": message, "content": content}. */
public class ApiError extends RuntimeException {
    public static final int BAD_PARAM = 400;
    public static final int BAD_SIGN = 401;
    public static final int NOT_FOUND = 404;
    public static final int FAILED = 500;
    public static final int LOW_BALANCE = 602;

    public final int code;
    public final Object content;

    public ApiError(int code, String message) {
        this(code, message, null);
    }

    public ApiError(int code, String message, Object content) {
        super(message);
        this.code = code;
        this.content = content;
    }
}
