// Stand-in for the media player library's listener set (ExoPlayer-like, not served): only the
// callback each listener is handed to.
package util;

public class ListenerGroup {
    public interface Callback<T> {
        void invoke(T listener);
    }
}
