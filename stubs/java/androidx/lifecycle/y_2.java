// Stand-in for Firebase Remote Config (not served). It fetches nothing: a key's value comes from
// the JVM system property "remoteconfig.<key>", and a key it does not hold reads 0, as in Remote
// Config.
package androidx.lifecycle;

public class y_2 {
    private static final y_2 instance = new y_2();

    public static y_2 d() {
        return instance;
    }

    public long b(String key) {
        return Long.getLong("remoteconfig." + key, 0L);
    }
}
