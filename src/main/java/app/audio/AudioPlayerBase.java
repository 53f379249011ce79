package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.quavolor.forest.R;

/**
 * Drives one AudioPlayer at a time. state 1 is set once a start is scheduled and state 2 once the
 * player is prepared; releasePlayer resets it to 0, and isPlaying counts 1 and 2 as playing.
 */
public abstract class AudioPlayerBase<T> {

    public interface PlayerCallback {
        void onPlayStart();
        void onPlayProgress(AudioSource source, long progress);
        void onPlayStopped(AudioSource source);
    }

    protected Context mContext;
    protected AudioPlayer player;
    protected AudioSource currentSource;
    int state;
    protected boolean useSpeaker = true;
    protected boolean seekPending = false;
    protected long seekPosition;
    MediaPlayer endTipPlayer = null;
    private boolean endTipEnabled = false;
    private int savedOffset;
    protected Handler mHandler = new Handler();
    protected PlayerCallback callback;
    int startOffset;
    private PlayerListener playListener = null;

    public AudioPlayerBase(Context context) {
        mContext = context;
        this.endTipEnabled = true;
    }

    protected void startPlayer(AudioSource source, PlayerCallback callback) {
        this.callback = callback;
        // The listener is tied to this exact player instance, so events from a replaced player are
        // ignored.
        playListener = new PlayerListener(player, source);
        player.setOnPlayListener(playListener);
        playListener.bindCallback(callback);
    }

    /**
     * Rebinds the callback on the running listener. The cast assumes every listener set on player
     * is a PlayerListener.
     */
    public final void setCallback(PlayerCallback callback) {
        this.callback = callback;
        if (isPlaying()) {
            OnPlayListener listener = player.getOnPlayListener();
            if (listener != null) {
                ((PlayerListener) listener).bindCallback(callback);
            }
        }
    }

    public final PlayerCallback getCallback() {
        return callback;
    }

    protected final void playEndTip() {
        if (this.endTipEnabled) {
            endTipPlayer = MediaPlayer.create(mContext, R.raw.audio_end_tip);
            endTipPlayer.setLooping(false);
            endTipPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            endTipPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    if (endTipPlayer == mp) {
                        endTipPlayer = null;
                    }
                }
            });
            endTipPlayer.start();
        }
    }

    public class PlayerListener implements OnPlayListener {
        protected AudioPlayer expectedPlayer;
        protected AudioSource expectedSource;
        protected PlayerCallback callback;

        public PlayerListener(AudioPlayer expectedPlayer, AudioSource expectedSource) {
            this.expectedPlayer = expectedPlayer;
            this.expectedSource = expectedSource;
        }

        public final void bindCallback(PlayerCallback callback) {
            this.callback = callback;
        }

        /**
         * Compares against the outer player field. After releasePlayer or a newer start, events
         * from the old instance fail this check and are dropped.
         */
        protected final boolean isCurrentPlayer() {
            return player == expectedPlayer;
        }

        public void onPrepared() {
            if (!isCurrentPlayer()) {
                return;
            }
            state = 2;
            // A seek requested before preparation is applied once, here.
            if (seekPending) {
                seekPending = false;
                expectedPlayer.seekTo((int) seekPosition);
            }
        }

        public void onPlaying(long time) {
            if (!isCurrentPlayer()) {
                return;
            }
            if (this.callback != null) {
                this.callback.onPlayProgress(expectedSource, time);
            }
        }

        public void onInterrupt() {
            if (!isCurrentPlayer()) {
                return;
            }
            // The player is released before the callback, so isPlaying() is already false inside
            // onPlayStopped.
            releasePlayer();
            if (this.callback != null) {
                this.callback.onPlayStopped(currentSource);
            }
        }

        public void onError(String errorInfo) {
            if (!isCurrentPlayer()) {
                return;
            }
            releasePlayer();
            if (this.callback != null) {
                this.callback.onPlayStopped(currentSource);
            }
        }

        public void onCompletion() {
            if (!isCurrentPlayer()) {
                return;
            }
            releasePlayer();
            if (this.callback != null) {
                this.callback.onPlayStopped(currentSource);
            }
            // The end tip only follows natural completion, not interrupt or error.
            playEndTip();
        }
    }

    protected final boolean startPlayerAt(AudioSource source, PlayerCallback callback, int streamType, boolean useSpeaker, long delayMillis) {
        String fullPath = source.getPath();
        if (TextUtils.isEmpty(fullPath)) {
            return false;
        }
        boolean sameSource = false;
        // A running clip is stopped first. If the request is for that same clip, the call acts as
        // a stop toggle and returns false.
        if (isPlaying()) {
            stop();
            sameSource = currentSource.isSame(source);
        }
        if (!sameSource) {
            state = 0;
            currentSource = source;
            this.player = new AudioPlayer(this.mContext);
            this.player.setDataSource(fullPath);
            startPlayer(currentSource, callback);
            if (useSpeaker) {
                this.savedOffset = streamType;
            }
            // The stream type is kept in startOffset and handed to player.start when the delayed
            // runnable fires.
            startOffset = streamType;
            // State 1 marks this pending start, so stop() can cancel it before the runnable fires.
            this.mHandler.postDelayed(startRunnable, delayMillis);
            state = 1;
            if (callback != null) {
                callback.onPlayStart();
            }
            return true;
        }
        return false;
    }

    Runnable startRunnable = new Runnable() {
        public void run() {
            // The player may have been released during the delay.
            if (player == null) {
                return;
            }
            player.start(startOffset);
        }
    };

    protected final void releasePlayer() {
        this.player.setOnPlayListener(null);
        this.player = null;
        this.state = 0;
    }

    public final boolean isPlaying() {
        return this.player != null && (this.state == 2 || this.state == 1);
    }

    public void stop() {
        // Once prepared, this only asks the player to stop. A still-pending start is cancelled,
        // released and reported through onPlayStopped right here.
        if (this.state == 2) {
            this.player.stop();
        } else if (this.state == 1) {
            this.mHandler.removeCallbacks(this.startRunnable);
            releasePlayer();
            if (callback != null) {
                callback.onPlayStopped(currentSource);
            }
        }
    }

    public abstract void playMessage(T param, PlayerCallback callback, int streamType);

    public final void play(T param, PlayerCallback callback) {
        this.playMessage(param, callback, useSpeaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
    }
}
