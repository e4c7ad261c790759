/*
 * Stand-in for the Tencent IM SDK's manager, which is not served here. It keeps the offline-push
 * listener the app registers; the host side delivers an offline push through deliverOfflinePush.
 */
package com.tencent;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private TIMOfflinePushListener offlinePushListener;

    public static TIMManager getInstance() {
        return instance;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void deliverOfflinePush(TIMOfflinePushNotification notification) {
        if (offlinePushListener != null) {
            offlinePushListener.handleNotification(notification);
        }
    }
}
