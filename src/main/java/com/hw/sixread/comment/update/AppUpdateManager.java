/*
 * Only the nested interface is here; through it a screen hears whether an update check found a
 * newer version.
 */
package com.hw.sixread.comment.update;

/**
 * App updates. Only the callback a screen implements to hear the outcome of an update check is
 * in use here.
 */
public class AppUpdateManager {

    public interface AppUpdateCallback {
        void onUpdateAvailable(AppUpdateInfo data);

        void onNoUpdate(String message);
    }
}
