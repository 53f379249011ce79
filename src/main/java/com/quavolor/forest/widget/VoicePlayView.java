/*
 * Plays a voice clip from voiceUrl with a MediaPlayer owned by the view, and each tap toggles
 * between idle and playing, swapping the play/pause icon and running a frame animation while
 * playing. Starting prepares asynchronously and begins playback once the player is prepared;
 * stopping resets the UI and stops the player but keeps it for reuse. Completion or a playback
 * error releases the player and returns the view to idle, and detaching from the window releases
 * it too.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.Logger;

import com.quavolor.forest.R;

import java.io.IOException;
import java.util.Locale;

public class VoicePlayView extends FrameLayout
    implements View.OnClickListener{

    private MediaPlayer mPlayer;

    private TextView mTvTime;
    private int mTime;
    private ImageView playPauseIcon;
    private final AnimationDrawable statusAnimation;
    private boolean playing;
    private String voiceUrl;

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_play, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoicePlayView);
        // First attribute of the VoicePlayView styleable, default 0; the label is filled only for
        // a positive value, e.g. 12 shows as "12”".
        mTime = typedArray.getInt(0, 0);
        typedArray.recycle();
        playPauseIcon = view.findViewById(R.id.iv_play_pause);
        mTvTime = view.findViewById(R.id.tv_time);
        final ImageView ivStatus = view.findViewById(R.id.iv_play_status);
        if(mTime > 0){
            mTvTime.setText(String.format(Locale.CHINESE, "%d”", mTime));
        }
        // The layout's status image must hold an AnimationDrawable, or this cast throws during
        // construction.
        statusAnimation = (AnimationDrawable) ivStatus.getDrawable();
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(playing){
            try {
                // stop() on a player in the wrong state throws IllegalStateException, which is
                // caught and logged; the UI is reset first so it returns to idle either way.
                resetPlayback();

                if (mPlayer != null){
                    mPlayer.stop();
                }
            }catch (Exception ex){
                Logger.e("VoicePlayView", "stopPlay: " + ex.toString());
            }
        }else{
            // With an empty voiceUrl the view still switches to playing but no player starts; the
            // next tap returns it to idle.
            playing = true;
            playPauseIcon.setImageResource(R.mipmap.icon_zanting);
            statusAnimation.start();

            if(!TextUtils.isEmpty(voiceUrl)) {
                try {
                    if (mPlayer == null) {
                        mPlayer = new MediaPlayer();
                    }

                    // reset puts a reused player back into the idle state so setDataSource is
                    // accepted.
                    mPlayer.reset();
                    mPlayer.setDataSource(voiceUrl);
                    mPlayer.prepareAsync();
                    mPlayer.setOnPreparedListener(mp -> mp.start());
                    mPlayer.setOnCompletionListener(this::onPlayCompleted);
                    mPlayer.setOnErrorListener(this::onPlayError);
                } catch (IOException e) {
                    Logger.e("VoicePlayView", "play: e = " + e.getMessage());
                    resetPlayback();
                }
            }
        }
    }

    public void setTime(int time) {
        mTime = time;
        mTvTime.setText(String.format(Locale.CHINESE, "%d”", mTime));
    }

    private void resetPlayback(){
        playing = false;
        playPauseIcon.setImageResource(R.mipmap.icon_fofang);
        statusAnimation.stop();
        statusAnimation.selectDrawable(0);
    }

    public void setVoice(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * Releasing the player and dropping the reference means the next tap builds a new one.
     */
    private void onPlayCompleted(MediaPlayer mp){
        if (mPlayer != null){
            mPlayer.release();
        }

        if (mPlayer != null){
            mPlayer = null;
        }
        resetPlayback();
    }

    private boolean onPlayError(MediaPlayer mp, int what, int extra){
        if (mPlayer != null){
            mPlayer.release();
        }

        if (mPlayer != null){
            mPlayer = null;
        }
        resetPlayback();
        // Returning false makes MediaPlayer also call the completion listener; onPlayCompleted
        // then finds mPlayer null, skips both checks and resets the UI once more.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing here frees the player when the view leaves the window during playback.
        if (mPlayer != null){
            mPlayer.release();
            mPlayer = null;
        }
    }
}
