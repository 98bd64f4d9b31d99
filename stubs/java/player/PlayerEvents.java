// Stand-in for the media player library's event listener (ExoPlayer-like, not served).
package player;

public interface PlayerEvents {
    interface Listener {
        void onPlaybackSuppressionReasonChanged(int reason);

        void onIsPlayingChanged(boolean isPlaying);
    }
}
