/*
 * Returns the application package name, read from the app context on every call.
 */
package android.support.v4.media;

import common.AppContextHolder;

// The business id that the ads config server knows this app by: its package name.
public class BizId {
    public static String get() {
        return AppContextHolder.getContext().getPackageName();
    }
}
