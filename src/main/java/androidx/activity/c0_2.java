package androidx.activity;

import android.content.Context;
import com.ai.chat.bot.aichat.parser.Parser;
import common.AppContextHolder;

// The chat answers' key and IV, as the native Parser gives them for the app.
public class c0_2 {
    // the key
    public static String e() {
        Context context = AppContextHolder.getContext();
        return Parser.e(context, context.getPackageName());
    }

    // the IV
    public static String d() {
        Context context = AppContextHolder.getContext();
        return Parser.d(context, context.getPackageName());
    }
}
