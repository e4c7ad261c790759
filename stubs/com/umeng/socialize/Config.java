/* Stand-in for the Umeng share SDK's settings; sharing itself is not rebuilt. */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
