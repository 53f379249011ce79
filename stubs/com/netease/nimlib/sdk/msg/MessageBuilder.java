// Stand-in for the NetEase NIM SDK (not served): builds outgoing messages (new uuid, direction Out, status sending,
// time now, from the logged-in account).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.UUID;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new Msg(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    /** An anchor for history queries: no uuid, and the given time (0 = after the newest). */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        Msg msg = new Msg(sessionId, sessionType, MsgTypeEnum.text, null, null);
        msg.uuid = "";
        msg.time = time;
        return msg;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        // displayName is dropped in this stub, while the NIM SDK keeps it on the image attachment
        // as the name shown for the file.
        return new Msg(sessionId, sessionType, MsgTypeEnum.image, null, new ImageAttachment(file.getPath()));
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return new Msg(sessionId, sessionType, MsgTypeEnum.audio, null, new AudioAttachment(file.getPath(), duration));
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration,
                                               int width, int height, String md5) {
        return new Msg(sessionId, sessionType, MsgTypeEnum.video, null,
                new VideoAttachment(file.getPath(), duration, width, height, md5));
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude,
                                                  double longitude, String address) {
        return new Msg(sessionId, sessionType, MsgTypeEnum.location, null,
                new LocationAttachment(latitude, longitude, address));
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, content, attachment, new CustomMessageConfig());
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        Msg msg = new Msg(sessionId, sessionType, MsgTypeEnum.custom, content, attachment);
        msg.config = config;
        return msg;
    }

    /** The one message class; MsgServiceImpl (same package) changes its state. */
    static final class Msg implements IMMessage, RecentContact {
        String uuid = UUID.randomUUID().toString();
        String sessionId;
        SessionTypeEnum sessionType;
        String fromAccount = NIMClient.getAccount();
        MsgTypeEnum msgType;
        MsgDirectionEnum direct = MsgDirectionEnum.Out;
        MsgStatusEnum status = MsgStatusEnum.sending;
        AttachStatusEnum attachStatus = AttachStatusEnum.def;
        MsgAttachment attachment;
        String content;
        long time = MsgServiceImpl.nextTime();
        boolean remoteRead;
        CustomMessageConfig config;

        Msg(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
        }

        @Override public String getUuid() { return uuid; }

        @Override public String getSessionId() { return sessionId; }

        @Override public String getContactId() { return sessionId; }

        @Override public SessionTypeEnum getSessionType() { return sessionType; }

        @Override public MsgTypeEnum getMsgType() { return msgType; }

        @Override public MsgDirectionEnum getDirect() { return direct; }

        @Override public MsgStatusEnum getStatus() { return status; }

        @Override public void setStatus(MsgStatusEnum status) { this.status = status; }

        @Override public AttachStatusEnum getAttachStatus() { return attachStatus; }

        @Override public MsgAttachment getAttachment() { return attachment; }

        @Override public String getContent() { return content; }

        @Override public long getTime() { return time; }

        @Override public boolean isRemoteRead() { return remoteRead; }

        @Override public boolean isTheSame(IMMessage other) {
            return other != null && uuid.equals(other.getUuid());
        }

        @Override public boolean equals(Object o) {
            return o instanceof IMMessage && isTheSame((IMMessage) o);
        }

        @Override public int hashCode() {
            return uuid.hashCode();
        }
    }
}
