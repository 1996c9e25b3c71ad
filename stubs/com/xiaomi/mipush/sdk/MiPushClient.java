// Stand-in for the Xiaomi push SDK (not served from any registry): push is a remote service, so
// registration only logs what it is given.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        String message = "registerPush " + context.getPackageName() + " appId=" + appId + " appKey=" + appKey;
        // Only logs; the SDK registers with the push service.
        Log.i("MiPushClient", message);
        Logger.log(message);
    }
}
