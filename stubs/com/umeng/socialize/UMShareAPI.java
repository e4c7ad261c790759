/* Stand-in for the Umeng share SDK's entry point; sharing itself is not rebuilt. */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }
}
