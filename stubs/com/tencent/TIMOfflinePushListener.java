/* Stand-in for the Tencent IM SDK's offline-push listener. */
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
