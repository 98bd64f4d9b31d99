/*
 * Both methods pass the app context and its package name to a native Parser method and return its
 * string unchanged; they differ only in which Parser method they call.
 */
package androidx.activity;

import android.content.Context;
import com.ai.chat.bot.aichat.parser.Parser;
import common.AppContextHolder;

// The chat answers' key and IV, as the native Parser gives them for the app.
public class ParserKeys {
    // the key
    public static String key() {
        Context context = AppContextHolder.getContext();
        return Parser.e(context, context.getPackageName());
    }

    // the IV
    public static String iv() {
        Context context = AppContextHolder.getContext();
        return Parser.d(context, context.getPackageName());
    }
}
