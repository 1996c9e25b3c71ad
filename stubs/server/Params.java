// Part of the stand-in for the app's server, which cannot be had (see README, "The local server").
package server;

import java.util.HashMap;

/** A request's parameters: query string, urlencoded form fields and multipart form parts alike. */
public class Params extends HashMap<String, String> {

    /** The value; ApiError BAD_PARAM when missing or empty. */
    public String need(String name) {
        String value = get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "缺少参数 " + name);
        }
        return value;
    }

    public String opt(String name, String def) {
        String value = get(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** The value as an int, def when missing or empty; ApiError BAD_PARAM when not a number. */
    public int num(String name, int def) {
        String value = opt(name, null);
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAM, "参数 " + name + " 不是数字");
        }
    }
}
