/*
 * Exposes static methods implemented in the native library "parser"; the static block loads that
 * library when the class initializes, so it is present before any native method runs.
 */
package com.ai.chat.bot.aichat.parser;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from renaming this class or its methods, whose names must match the
 * symbols they bind to in the native library.
 */
@Keep
public class Parser {
    static {
        System.loadLibrary("parser");
    }
    public static native String b(Context context, String apiKey);
    public static native String c(Context context);
    public static native void closeFd(int tunFd);
    public static native String d(Context context, String apiKey);
    public static native String e(Context context, String apiKey);
    public static native void excluede(int fd);
    public static native String f(Context context, String apiKey);
    public static native void protect(int fd);

    public static native int startVpnService(String name);
}
