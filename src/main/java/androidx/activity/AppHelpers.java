/*
 * Static helpers: toasts of a string resource in the given context, short or long, and deletion of
 * a named file in the report folder under the files dir, whose failure is ignored.
 */
package androidx.activity;

import android.content.Context;
import android.widget.Toast;
import common.AppContextHolder;
import java.io.File;

// App helpers: toasts, report files.
public class AppHelpers {
    // short toast
    public static void showShortToast(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    // long toast
    public static void showLongToast(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    // deletes a report file of the report folder
    public static void deleteReportFile(String fileName) {
        new File(new File(AppContextHolder.getContext().getFilesDir(), "report"), fileName).delete();
    }
}
