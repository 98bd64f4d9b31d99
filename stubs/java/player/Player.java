// Stand-in for a media player library's player type (not served).
package player;

public interface Player {
    boolean isPlaying();
}
