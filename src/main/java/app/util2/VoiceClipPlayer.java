package app.util2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one voice clip at a time; a new play stops the previous clip.
 */
public final class VoiceClipPlayer {

    private static MediaPlayer player;

    public static void play(Context context, String url, MediaPlayer.OnCompletionListener listener) {
        release();
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(context, Uri.parse(url));
            player.setOnCompletionListener(listener);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.e("VoiceClipPlayer", "play " + url + ": " + e.getMessage());
            release();
            // The view resets itself as after a clip that ended.
            listener.onCompletion(null);
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
