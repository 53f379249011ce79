package app.audio;

import android.content.Context;

import com.netease.nim.uikit.emoji.StorageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.message.chat.ChatMessageAdapter;

import java.io.File;
import java.util.List;

/**
 * Plays audio IMMessages. After a clip completes, it can chain to the next unread incoming audio
 * message in the chat list.
 */
public final class AudioMessagePlayer extends AudioPlayerBase<IMMessage> {

    ChatMessageAdapter messageAdapter;
    boolean autoPlayNext = false;
    IMMessage lastMessage = null;

    public AudioMessagePlayer(Context context) {
        super(context);
    }

    @Override
    protected final void startPlayer(AudioSource source, PlayerCallback callback) {
        this.callback = callback;
        // Interrupt and error also clear the auto-play context, so no later completion chains
        // onward.
        AudioMessagePlayer.PlayerListener listener = new AudioMessagePlayer.PlayerListener(player, source) {
            @Override
            public void onInterrupt() {
                if (!isCurrentPlayer()) return;
                super.onInterrupt();
                setMessageContext(false, null, null);
            }

            @Override
            public void onError(String errorInfo) {
                if (!isCurrentPlayer()) return;
                super.onError(errorInfo);
                setMessageContext(false, null, null);
            }

            @Override
            public void onCompletion() {
                if (!isCurrentPlayer()) return;

                // Completion is handled here instead of through super, so onPlayStopped and the
                // end tip are skipped when the next clip starts.
                releasePlayer();
                boolean playNext = false;
                if (autoPlayNext && messageAdapter != null && lastMessage != null) {
                    List<IMMessage> items = messageAdapter.messages;
                    // If lastMessage is not found, the scan starts at index 0. The scan includes
                    // lastMessage itself, which was marked read when it started.
                    int lastIndex = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).equals(lastMessage)) {
                            lastIndex = i;
                            break;
                        }
                    }
                    int nextIndex = -1;
                    for (int i = lastIndex; i < items.size(); i++) {
                        if (isUnreadAudio(items.get(i))) {
                            nextIndex = i;
                            break;
                        }
                    }

                    if (nextIndex == -1) {
                        setMessageContext(false, null, null);
                    } else {
                        IMMessage messageNext = items.get(nextIndex);
                        messageNext.getAttachment();
                        if (messageNext.getAttachStatus() != AttachStatusEnum.transferred) {
                            setMessageContext(false, null, null);
                        } else {
                            if (messageNext.getStatus() != MsgStatusEnum.read) {
                                messageNext.setStatus(MsgStatusEnum.read);
                                NIMClient.getService(MsgService.class).updateIMMessageStatus(messageNext);
                            }
                            // The chained clip reuses the last stream type with no delay. Its null
                            // callback replaces this.callback through startPlayer.
                            playAudio(messageNext, null, startOffset, false, 0);
                            // lastMessage moves to the clip just started, so the next completion
                            // scans on from there.
                            lastMessage = items.get(nextIndex);
                            messageAdapter.notifyDataSetChanged();
                            playNext = true;
                        }
                    }
                }
                if (!playNext) {
                    if (callback != null) {
                        callback.onPlayStopped(currentSource);
                    }
                    playEndTip();
                }
            }
        };
        listener.bindCallback(callback);
        this.player.setOnPlayListener(listener);
    }

    public final IMMessage getPlayingMessageOrNull() {
        if (isPlaying() && AudioMessageSource.class.isInstance(this.currentSource)) {
            return ((AudioMessageSource) this.currentSource).message;
        } else {
            return null;
        }
    }

    private void playAudio(IMMessage item, PlayerCallback callback, int streamType, boolean useSpeaker, long delayMillis) {
        // A clip is marked read, locally and in the SDK database, only if it is unread incoming
        // audio, external storage exists and startPlayerAt accepted a new start.
        if (StorageUtil.isExternalStorageExist() && startPlayerAt(new AudioMessageSource(item), callback, streamType, useSpeaker, delayMillis)) {
            if (AudioMessagePlayer.isUnreadAudio(item)) {
                item.setStatus(MsgStatusEnum.read);
                NIMClient.getService(MsgService.class).updateIMMessageStatus(item);
            }
        }
    }

    @Override
    public final void playMessage(IMMessage item, PlayerCallback callback, int streamType) {
        AudioAttachment msgAttachment = (AudioAttachment) item.getAttachment();
        // A missing local file is downloaded first. playAudio is tried whatever the download
        // result, and startPlayerAt refuses an empty path.
        if (!new File(msgAttachment.getPathForSave()).exists()) {
            NIMClient.getService(MsgService.class).downloadAttachment(item, false).setCallback(new RequestCallbackWrapper() {
                @Override
                public void onResult(int code, Object result, Throwable exception) {
                    playAudio(item, callback, streamType, true, 500);
                }
            });
        } else {
            playAudio(item, callback, streamType, true, 500);
        }
    }

    public final void setMessageContext(boolean autoPlayNext, ChatMessageAdapter messageAdapter, IMMessage lastMessage) {
        this.autoPlayNext = autoPlayNext;
        this.messageAdapter = messageAdapter;
        this.lastMessage = lastMessage;
    }

    @Override
    public final void stop() {
        super.stop();
    }

    /**
     * Unread means incoming audio whose attachment is transferred and whose status is not read.
     */
    static boolean isUnreadAudio(IMMessage item) {
        if (item.getMsgType() != MsgTypeEnum.audio
                || item.getDirect() != MsgDirectionEnum.In
                || item.getAttachStatus() != AttachStatusEnum.transferred
                || item.getStatus() == MsgStatusEnum.read) {
            return false;
        }
        return true;
    }
}
