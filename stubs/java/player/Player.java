// Stand-in for the media player library's player (ExoPlayer-like, not served): its playback
// suppression reason.
package player;

public interface Player {
    int getPlaybackSuppressionReason();
}
