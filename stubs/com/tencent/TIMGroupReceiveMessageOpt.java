/* Stand-in for the Tencent IM SDK's per-group receive option. */
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify,
    ReceiveNotNotify,
    NotReceive
}
