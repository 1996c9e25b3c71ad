// Stand-in for the Xiaomi push SDK (not served from any registry): the logger interface the app hands in.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
