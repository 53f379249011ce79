/*
 * Renders an audio message inside the base row. It adds a speaker-and-duration view to flContent,
 * sizes the bubble from the clip length, and starts or stops the speaker animation as playback
 * changes. All audio holders share the adapter's AudioMessagePlayer. A holder registers
 * playListener as the player's callback when it starts a clip or is rebound to the playing
 * message, and removes it when rebound to one that is not playing. Tapping an incoming clip that
 * has not arrived starts its download instead of playback.
 */
package com.quavolor.forest.message.chat;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.emoji.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.R;

import app.audio.AudioMessagePlayer;
import app.audio.AudioPlayerBase;
import app.audio.AudioSource;
import app.util2.DateUtils;

public class ChatMessageAudioViewHolder extends ChatMessageDefaultViewHolder implements View.OnClickListener {

    private ImageView animationView;
    private TextView tvTime;
    /**
     * Same instance as the adapter's, so playback state outlives row recycling.
     */
    private AudioMessagePlayer audioController;

    public ChatMessageAudioViewHolder(View view,final ChatMessageAdapter adapter) {
        super(view,adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_audio, null);
        animationView =  contentView.findViewById(R.id.iv_animation);
        tvTime = contentView.findViewById(R.id.tv_time);
        flContent.addView(contentView);
        audioController = adapter.audioController;
        // The whole inserted view is the tap target.
        contentView.setOnClickListener(this);
    }

    /**
     * Each callback acts only when the bound message's uuid equals the uuid bindMessage stored as
     * tvTime's tag.
     */
    private AudioPlayerBase.PlayerCallback playListener = new AudioPlayerBase.PlayerCallback() {
        //音频正在播放中
        @Override
        public void onPlayProgress(AudioSource source, long nowTimeMs) {
            if(!TextUtils.isEmpty(message.getUuid()) && message.getUuid().equals(tvTime.getTag().toString())){
                // Positions past the clip length are ignored, so the label never exceeds the
                // duration.
                if(nowTimeMs > source.getDuration()){
                    return;
                }
                // Shows the elapsed position in seconds while playing.
                setDurationText(nowTimeMs);
            }
        }

        //音频开始播放
        @Override
        public void onPlayStart() {
            if(!TextUtils.isEmpty(message.getUuid()) && message.getUuid().equals(tvTime.getTag().toString())){
                play();
            }
        }

        //音频播放停止
        @Override
        public void onPlayStopped(AudioSource source) {
            if(!TextUtils.isEmpty(message.getUuid()) && message.getUuid().equals(tvTime.getTag().toString())){
                // On stop the label returns to the full length and the animation falls back to its
                // still frame.
                setDurationText(source.getDuration());
                stop();
            }
        }
    };

    @Override
    public final void bindMessage(IMMessage message){
        super.bindMessage(message);

        // Requires an AudioAttachment; any other attachment would throw ClassCastException.
        AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
        long videoTime = DateUtils.msToSeconds(audioAttachment.getDuration());
        tvTime.setText(String.valueOf(videoTime) + "\"");

        long duration = ((AudioAttachment) this.message.getAttachment()).getDuration();
        long sec = DateUtils.msToSeconds(duration);
        int maxRecordDur = InputPanel.maxRecordSeconds;
        // Width is minWidth + (2/π)·range·atan(sec/10), which rises fast for short clips and
        // levels off toward maxWidth. With screenMin 1080: maxWidth 648, minWidth 202, range 446.
        // A 10 s clip gives atan(1)·2/π = 0.5, so the width is 202 + 223 = 425 px.
        double k = 2 * (1 / Math.PI);
        int maxWidth = (int)(ScreenUtil.screenMin * 0.60);
        int minWidth = (int)(ScreenUtil.screenMin * 0.1875);
        int maxDur = maxWidth - minWidth;
        int len;
        // Zero-length clips get the minimum width, and clips longer than
        // InputPanel.maxRecordSeconds get the maximum. The clamp below keeps every result within
        // minWidth..maxWidth.
        if (sec <= 0) {
            len = minWidth;
        } else if (sec <= maxRecordDur) {
            len = (int) (minWidth + k * maxDur * Math.atan(sec / 10d));
        } else {
            len = maxWidth;
        }
        if (len < minWidth) {
            len = minWidth;
        } else if (len > maxWidth) {
            len = maxWidth;
        }
        ViewGroup.LayoutParams layoutParams = flContent.getLayoutParams();
        layoutParams.width = len;
        flContent.setLayoutParams(layoutParams);

        // Tags the label with the bound uuid, which the callback checks compare against.
        tvTime.setTag(this.message.getUuid());
        // Rows are recycled, so the animation and listener are set from the player's current state
        // rather than left over from an earlier binding.
        boolean playing = audioController.getPlayingMessageOrNull() != null
                && audioController.getPlayingMessageOrNull().isTheSame(this.message);
        if (!playing) {
            // Detaches this holder's listener only if it is the current callback, leaving another
            // holder's registration in place.
            if (audioController.getCallback() != null && audioController.getCallback().equals(playListener)) {
                audioController.setCallback(null);
            }
            setDurationText(duration);
            stop();
        } else {
            // Rebinding the playing message reattaches the listener, so progress keeps updating
            // and the animation runs.
            audioController.setCallback(playListener);
            play();
        }
    }

    /**
     * 点击到扬声器中进行播放
     */
    @Override
    public void onClick(View view) {
        // 判断播放器是否为空
        if (audioController == null) {
            return;
        }

        // 是否是来自服务器端并且没有下载
        if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
            if(message.getAttachStatus() == AttachStatusEnum.fail || message.getAttachStatus() == AttachStatusEnum.def){
                NIMClient.getService(MsgService.class).downloadAttachment(message,false);
            }
            return;
        }

        message.getStatus();
        MsgStatusEnum read = MsgStatusEnum.read;

        // 播放动画资源
        if(isIncoming()){
            animationView.setBackgroundResource(R.drawable.audio_animation_list_left);
        }else{
            animationView.setBackgroundResource(R.drawable.audio_animation_list_right);
        }
        audioController.play(this.message, playListener);
        audioController.setMessageContext(true,adapter,message);
    }

    private void setDurationText(long duration){
        long sec = DateUtils.msToSeconds(duration);
        // A negative second count clears the label.
        if(sec >= 0){
            tvTime.setText(sec + "\"");
        }else{
            tvTime.setText("");
        }
    }

    private void play() {
        // Does nothing when the background is not an animation list, such as the still frame left
        // by stop().
        if (animationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) animationView.getBackground();
            animation.start();
        }
    }

    private void stop() {
        if (animationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) animationView.getBackground();
            animation.stop();
            resetAnimation();
        }
    }

    /**
     * Leaves a static image that matches the bubble's side.
     */
    private void resetAnimation() {
        if(isIncoming()){
            animationView.setBackgroundResource(R.mipmap.left_03);
        }else{
            animationView.setBackgroundResource(R.mipmap.right_03);
        }
    }

    @Override
    protected final void layoutAsIncoming() {
        super.layoutAsIncoming();

        // Incoming rows put the speaker at the end and the time at the start; outgoing rows mirror
        // this.
        setGravity(animationView, Gravity.END | Gravity.CENTER_VERTICAL);
        setGravity(tvTime, Gravity.START | Gravity.CENTER_VERTICAL);

        tvTime.setTextColor(activity.getResources().getColor(R.color.title_text));
        animationView.setBackgroundResource(R.drawable.audio_animation_list_left);
        flContent.setBackgroundResource(R.drawable.shape_chat_receive);
    }

    @Override
    protected final void layoutAsOutgoing() {
        super.layoutAsOutgoing();

        setGravity(animationView, Gravity.START | Gravity.CENTER_VERTICAL);
        setGravity(tvTime, Gravity.END | Gravity.CENTER_VERTICAL);

        tvTime.setTextColor(activity.getResources().getColor(R.color.white));
        animationView.setBackgroundResource(R.drawable.audio_animation_list_right);
        flContent.setBackgroundResource(R.drawable.shape_chat_send);
    }
}
