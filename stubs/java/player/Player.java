// Stand-in for the media player library's player (ExoPlayer-like, not served): its playback
// suppression reason and whether it plays.
package player;

public interface Player {
    int getPlaybackSuppressionReason();

    boolean isPlaying();
}
