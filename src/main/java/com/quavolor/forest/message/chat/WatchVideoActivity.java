/*
 * Plays a video message from the NetEase IM SDK in a VideoView. onStart plays the local file if it
 * is already downloaded; otherwise it shows a thumbnail and spinner, requests the download and
 * lets the status observer start playback once the file is ready. Pause saves the playback
 * position and resume seeks back to it, a play icon appears when the video ends, and tapping the
 * video or the back icon closes the screen. The audio service is taken from the application
 * context rather than from the activity.
 */
package com.quavolor.forest.message.chat;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;

public class WatchVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.progress)
    ProgressBar progress;
    private IMMessage message;
    private VideoAttachment attachment;
    /**
     * A value of -1 means no position is saved; onPause sets it and onResume uses it, then resets
     * it to -1.
     */
    private int mPositionWhenPaused = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        message = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        if (message == null) {
            finish();
        }
        setContentView(R.layout.watch_video_activity);
        ButterKnife.bind(this);
        // The black background covers the view until the first frame is rendered, when
        // onPrepared's info listener clears it.
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
    }

    @Override
    public void onStart() {
        // super.onStart is called on both paths: first on the early exit for a missing attachment,
        // otherwise after setup.
        attachment = (VideoAttachment) message.getAttachment();
        if (attachment == null) {
            super.onStart();
            finish();
            return;
        }
        if (isAttachmentReady()) {
            ivVideo.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.INVISIBLE);
            videoView.setVideoPath(attachment.getPath());
            videoView.start();
        } else {
            // The thumbnail prefers the thumb path and falls back to the video path itself.
            String thumb = "";
            if (!TextUtils.isEmpty(attachment.getThumbPath())) {
                thumb = attachment.getThumbPath();
            } else if (!TextUtils.isEmpty(attachment.getPath())) {
                thumb = attachment.getPath();
            }
            Glide.with(App.getInstance()).asBitmap().load(thumb).into(ivVideo);
            ivVideo.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            // The observer is registered before the download request so the ready status cannot
            // arrive unobserved.
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, true);
            NIMClient.getService(MsgService.class).downloadAttachment(message, false);
        }
        super.onStart();
    }

    private Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (!message.isTheSame(WatchVideoActivity.this.message)) {
                return;
            }

            if (isDestroyed()) {
                return;
            }
            // The event's message replaces the stored one before the check, because
            // isAttachmentReady reads the message and attachment fields.
            WatchVideoActivity.this.message = message;
            attachment = (VideoAttachment) message.getAttachment();
            if (isAttachmentReady()) {
                progress.setVisibility(View.INVISIBLE);
                ivVideo.setVisibility(View.INVISIBLE);
                videoView.setVideoPath(attachment.getPath());
                videoView.start();
                // Unregistering after playback starts keeps later events for this message from
                // restarting the video.
                NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, false);
            }
        }
    };

    protected final boolean isAttachmentReady() {
        return message.getAttachStatus() == AttachStatusEnum.transferred &&
                !TextUtils.isEmpty(attachment.getPath());
    }

    @Override
    public void onPause() {
        mPositionWhenPaused = videoView.getCurrentPosition();
        // Playback pauses here. On return, onResume seeks to the saved position and starts again.
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // On first launch the value is still -1, so this step only runs after onPause has saved a
        // position.
        if (mPositionWhenPaused >= 0) {
            videoView.seekTo(mPositionWhenPaused);
            videoView.start();
            mPositionWhenPaused = -1;
        }
        super.onResume();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Shows the play icon when the video ends; tapping it restarts playback and hides the
        // icon.
        if (ivPlay != null) {
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.video_view, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            // Tapping the video itself closes the screen, just as the back icon does.
            case R.id.video_view:
                finish();
                break;
            case R.id.iv_play:
                videoView.start();
                ivPlay.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so AUDIO_SERVICE comes from the application context, while every
        // other service lookup goes through unchanged; the AudioManager that the player obtains
        // then holds the application context, not this activity.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The info listener clears the black background on the first rendered frame and returns
        // false for any other info event.
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//播放器开始渲染
                videoView.setBackgroundColor(Color.TRANSPARENT);
                return true;
            }
            return false;
        });
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }
}
