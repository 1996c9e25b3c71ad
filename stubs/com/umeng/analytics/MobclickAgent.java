// Stand-in for the Umeng analytics SDK's MobclickAgent (not on Maven Central): logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        // Only logs; the SDK reports to Umeng.
        Log.i("MobclickAgent", "event " + eventId);
    }
}
