/*
 * Holds, as string constants, the names of the app's custom permissions for receiving messages
 * from two push services.
 */
package com.lanbelio.client;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.yiqi.dhxy.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.yiqi.dhxy.permission.MIPUSH_RECEIVE";
  }
}
