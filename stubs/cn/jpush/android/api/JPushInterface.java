/*
 * Stand-in for the JPush client, which is not served here: it keeps what the app hands it (the
 * default notification builder, the alias and the tags) so the host side can read it back.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static CustomPushNotificationBuilder defaultBuilder;
    public static String alias;
    public static Set<String> tags;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context appContext) {
    }

    public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void setAliasAndTags(Context appContext, String newAlias, Set<String> newTags) {
        alias = newAlias;
        tags = newTags;
    }
}
