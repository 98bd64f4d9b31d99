package android.support.v4.media;

import common.AppContextHolder;

// The business id that the ads config server knows this app by: its package name.
public class a_2 {
    public static String a() {
        return AppContextHolder.getContext().getPackageName();
    }
}
