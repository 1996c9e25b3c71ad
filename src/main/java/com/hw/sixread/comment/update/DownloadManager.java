/*
 * Starts a file download through Android's system DownloadManager. The notification stays visible
 * while it runs and after it completes.
 */
package com.hw.sixread.comment.update;

import android.content.Context;
import android.net.Uri;

/**
 * Downloads a file through Android's download service, which shows its progress in the
 * notification bar under the given title.
 */
public class DownloadManager {

    /**
     * Returns the id the system assigns to the download, for later queries.
     */
    public long startDownload(Context context, String url, String title) {
        // Android's Request accepts only http and https URLs and throws IllegalArgumentException
        // for other schemes.
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        android.app.DownloadManager service = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return service.enqueue(request);
    }
}
