/*
 * Toggles a clip on tap through a handler: a tap with a positive duration shows the pause icon and
 * starts the animation, then a background thread sends message 1, and the handler calls
 * VoiceClipPlayer.play if the view is still playing. A tap while playing, or the end of the clip,
 * calls pause to return to idle.
 */
package com.quavolor.forest.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.VoiceClipPlayer;

import com.quavolor.forest.R;

import java.util.Locale;

/**
 * A tap plays voiceUrl through VoiceClipPlayer's static play and release; the duration shows in
 * seconds.
 */
public class VoicePlayViewTwo extends FrameLayout
    implements View.OnClickListener{

    private TextView mTvTime;
    private int mTime;
    private ImageView playPauseIcon;
    private final AnimationDrawable statusAnimation;
    private boolean playing;
    public String voiceUrl;

    public VoicePlayViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_play_two, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoicePlayView);
        // Read from the VoicePlayView styleable with default 0; until the layout or setTime
        // supplies a positive value, taps are ignored and the label stays blank.
        mTime = typedArray.getInt(0, 0);
        typedArray.recycle();
        playPauseIcon = view.findViewById(R.id.iv_play_pause);
        mTvTime = view.findViewById(R.id.tv_time);
        final ImageView ivStatus = view.findViewById(R.id.iv_play_status);
        if(mTime > 0){
            // A duration of 15 shows as "15s”".
            mTvTime.setText(String.format(Locale.CHINESE, "%ds”", mTime));
        }
        statusAnimation = (AnimationDrawable) ivStatus.getDrawable();
        setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A pause between the tap and the handling of this message clears playing, so the
            // message is dropped and no clip starts.
            if (msg.what == 1 && playing){
                voicePlayer = new VoiceClipPlayer();
                VoiceClipPlayer.play(mContext, voiceUrl, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        pause();
                        VoiceClipPlayer.release();
                    }
                });
            }
        }
    };

    private VoiceClipPlayer voicePlayer;
    /**
     * Callers assign this and voiceUrl directly before a tap; both go to VoiceClipPlayer.play.
     */
    public Context mContext;

    @Override
    public void onClick(View v) {
        if(playing){
            pause();
        }else {
            if(mTime > 0){
                playing = true;
                playPauseIcon.setImageResource(R.mipmap.icon_zanting);
                statusAnimation.start();
                // The background thread does nothing besides sending the message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        }
    }

    public void setTime(int time) {
        mTime = time;
        // The label is rewritten even for 0, a value the constructor leaves blank.
        mTvTime.setText(String.format(Locale.CHINESE, "%ds”", mTime));
    }

    /**
     * Used both for a user tap and on completion: resets the icon and animation and releases
     * VoiceClipPlayer's player.
     */
    public final void pause() {
        playing = false;
        playPauseIcon.setImageResource(R.mipmap.icon_fofang);
        statusAnimation.stop();
        statusAnimation.selectDrawable(0);
        VoiceClipPlayer.release();
    }
}
