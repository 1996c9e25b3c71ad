package com.hw.sixread.comment.update;

/**
 * A newer version of the app, as an update check reports it.
 */
public class AppUpdateInfo {
}
