package app.audio;

/**
 * A playable clip. isSame decides whether a play request targets the clip already playing.
 */
public interface AudioSource {
    String getPath();
    long getDuration();
    boolean isSame(AudioSource other);
}
