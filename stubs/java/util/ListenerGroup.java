// Stand-in for a media player library's listener group (not served): calls back each listener.
package util;

public class ListenerGroup {
    public interface Callback<T> {
        void invoke(T listener);
    }
}
