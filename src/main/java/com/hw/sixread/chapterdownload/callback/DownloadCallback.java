/*
 * Receives a chapter download's progress as text messages, one method for each stage or outcome.
 */
package com.hw.sixread.chapterdownload.callback;

/**
 * Progress and result messages of a chapter download.
 */
public interface DownloadCallback {
    public void onStart(String msg);

    public void onError(String msg);

    public void onFailure(String msg);

    public void onSuccess(String msg);
}
