// A stand-in for the Xiaomi Mi Push SDK (not served): the log sink interface that XiaoMiPushManager
// hands to com.xiaomi.mipush.sdk.Logger.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
