/*
 * Builds a plain-text send intent, shows itself, then opens the system chooser over it. Focus
 * changes stand in for the chooser's outcome: losing focus marks that the chooser covered the
 * dialog, and the next focus gain closes the dialog and fires onShareCompleted, whether or not
 * anything was sent.
 */
package com.hw.sixread.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

/**
 * Hands a ShareInfo to Android's share sheet. The dialog stays under the sheet; when the user comes
 * back from it, the dialog closes and the callback hears that the share is done.
 */
public class ShareDialog extends Dialog {
    private final Activity activity;
    private final ShareInfo info;
    private ShareCallback shareCallback;
    private boolean left;

    public ShareDialog(Activity activity, ShareInfo info) {
        super(activity);
        this.activity = activity;
        this.info = info;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void show() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        String text = info.getContent();
        if (info.getTitleUrl() != null) {
            // The link follows the content after one space, so content A and link U give "A U";
            // with no link, the content goes alone.
            text = text + " " + info.getTitleUrl();
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        // Reset on every show; otherwise the dialog's first focus gain after being shown again
        // would close it at once.
        left = false;
        super.show();
        activity.startActivity(Intent.createChooser(send, info.getTitle()));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            left = true;
        } else if (left) {
            dismiss();
            if (shareCallback != null) {
                shareCallback.onShareCompleted();
            }
        }
    }

    public interface ShareCallback {
        void onShareCompleted();
    }
}
