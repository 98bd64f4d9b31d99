// Stand-in for the ad networks' SDKs that the ads config names (not served): a load answers on the
// main thread with a plain native ad (title, body), or with no fill, or not at all.
package adnetwork;

import android.os.Handler;
import android.os.Looper;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdNetwork {
    public static final long NO_FILL = -1;
    public static final long NO_ANSWER = -2;

    /** What a unit answers: the revenue of its ad, NO_FILL or NO_ANSWER; any other unit fills with revenue 0. */
    public static final Map<String, Long> answers = new ConcurrentHashMap<>();

    public interface LoadCallback {
        void onLoaded(NativeAd ad);

        void onFailed(int code, String message);
    }

    public static final class NativeAd {
        public final String title;
        public final String body;
        public final long revenue;
        public final String reward = "1 reward";

        NativeAd(String title, String body, long revenue) {
            this.title = title;
            this.body = body;
            this.revenue = revenue;
        }

        public void destroy() {
        }
    }

    public static void load(String unitId, LoadCallback callback) {
        Long answer = answers.get(unitId);
        long value = answer == null ? 0 : answer;
        if (value == NO_ANSWER) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (value == NO_FILL) {
                callback.onFailed(3, "no fill");
            } else {
                callback.onLoaded(new NativeAd("Sample ad", "An ad of unit " + unitId, value));
            }
        });
    }
}
