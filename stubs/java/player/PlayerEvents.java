// Stand-in for a media player library's event listener (not served).
package player;

public interface PlayerEvents {
    interface Listener {
        void onIsPlayingChanged(boolean isPlaying);
    }
}
