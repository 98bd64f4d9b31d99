// Stand-in for Firebase Messaging's topics sync task (not served; the app names it
// app.validation.SyncTask): its queue of topic operations, whether a sync runs, starting one.
package app.validation;

import java.util.ArrayDeque;
import java.util.Queue;

public class SyncTask {
    public final Queue<String> queue = new ArrayDeque<>();

    public boolean isSyncing() {
        return false;
    }

    public void startSync(long delayMs) {
    }
}
