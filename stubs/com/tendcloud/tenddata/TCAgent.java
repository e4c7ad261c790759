/*
 * Stand-in for the TalkingData analytics agent, which is not served here: nothing is reported;
 * with LOG_ON each event is written to the log.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static boolean LOG_ON;

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onEvent(Context context, String eventId) {
        if (LOG_ON) {
            Log.d("TCAgent", eventId);
        }
    }
}
