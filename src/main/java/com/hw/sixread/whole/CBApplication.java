/*
 * Application entry point that sets up app-wide state once per process and exposes static
 * shortcuts to the logged-in user's session. onCreate stores the application context, records the
 * channel number, loads the channel list, registers push messaging only in the main process, then
 * initialises banners, the user session and reading settings in that order. The static getters and
 * setters forward to UserSession, so they depend on UserSession.init having run in onCreate. A
 * static plugin flag is kept in memory only.
 */
package com.hw.sixread.whole;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.hw.sixread.R;
import com.hw.sixread.banner.helper.BannerInitializer;
import com.hw.sixread.comment.AppChannel;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.UserInfo;
import com.hw.sixread.lib.utils.AppUtils;
import com.hw.sixread.reading.ReadingConfig;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class CBApplication extends Application {
    /**
     * Set in onCreate and null until then, so static readers must not use it earlier.
     */
    public static Context mContext;
    /**
     * In memory only; it resets to false each time the process starts.
     */
    private static boolean pluginStatue = false;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        // The same channel number is stored and also passed to loadChannels together with the
        // channel list from R.string.channels.
        String channelNo = AppUtils.getChannel(getApplicationContext());
        AppChannel.setChannelNo(channelNo);
        AppChannel.loadChannels(mContext.getString(R.string.channels), channelNo);
        AppChannel.setPackName(getApplicationContext().getPackageName());
        initXiaoMiPush();
        BannerInitializer.init();// 初始化 Banner
        UserSession.init(this);
        ReadingConfig.setBookPath("/SIXBook");
        ReadingConfig.init(getApplicationContext());
    }

    private void initXiaoMiPush() {
        // onCreate runs in every process the app starts, so registration is limited to the main
        // process to avoid registering once per process.
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        // The logger is installed in every process, including ones that skipped registration, and
        // all output goes to logcat under the tag "xiaomi".
        LoggerInterface newLogger = new LoggerInterface() {
            public void setTag(String tag) {
                Log.d("xiaomi", tag);
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d("xiaomi", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("xiaomi", content);
            }
        };

        Logger.setLogger(this, newLogger);
    }

    public static void setUserInfo(UserInfo userInfo) {
        UserSession.setUserInfo(userInfo);
    }
    public static UserInfo getUserInfo() {
        return UserSession.getUserInfo();
    }
    public static String getSessionUserId() {
        return UserSession.getUserId();
    }
    public static void setUserId(String strUserId) {
        UserSession.setUserId(strUserId);
    }
    public static String getUserSignKey() {
        return UserSession.getUserSignKey();
    }
    public static void setUserSignKey(String strUserSignKey) {
        UserSession.setUserSignKey(strUserSignKey);
    }
    public static String getMd5UserSignKey() {
        return UserSession.getMd5UserSignKey();
    }
    public static String getUserFlag() {
        return UserSession.getUserFlag();
    }
    public static void setUserFlag(String userFlagString) {
        UserSession.setUserFlag(userFlagString);
    }

    public static void changeUserMoney(int money, boolean isadd){
        UserSession.changeUserMoney(money,isadd);
    }

    public static boolean isPluginStatue() {
        return pluginStatue;
    }
    public static void setPluginStatue(boolean pluginStatue) {
        CBApplication.pluginStatue = pluginStatue;
    }

    public static boolean isLogin() {
        // A user flag of "0" means logged out; any other value counts as logged in.
        return !getUserFlag().equals("0");
    }

    // 仅在主进程中注册推送
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // The main process is the one whose name equals the package name; a matching pid and name
        // returns true, and anything else, including an empty process list, returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
