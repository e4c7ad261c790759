package com.lanbelio.client.util;

import com.lanbelio.client.MainApplication;
import com.tendcloud.tenddata.TCAgent;

public class TCAgentPointCountUtil {

    /**
     * Counts one occurrence of an analytics event.
     */
    public static void count(String event) {
        TCAgent.onEvent(MainApplication.getContext(), event);
    }
}
