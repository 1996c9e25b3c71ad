/*
 * What the request bases deliver back, tagged with the sender's flag. Exactly one of the two
 * methods runs per request.
 */
package com.hw.sixread.comment.listener;

/**
 * Answer of a request sent through the base classes; flag is the number the request was sent with.
 */
public interface ApiCallback<D> {
    /** code of onApiFailure when the server could not be reached or sent no envelope */
    int CODE_NETWORK_ERROR = -1;

    void onApiSuccess(int flag, D data);

    void onApiFailure(int flag, int code, String message);
}
