package app.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.quavolor.forest.message.chat.attachment.SnapChatAttachment;
import com.quavolor.forest.message.chat.attachment.StickerAttachment;
import com.quavolor.forest.message.chat.attachment.SystemMessageAttachment;

/**
 * Registered in NimManager.init. Returning true means the SDK ignores the message.
 */
final class MessageFilterImpl implements IMMessageFilter {

    @Override
    public boolean shouldIgnore(IMMessage message) {
        // 0) 只拉取以下类型的消息
        if (message.getMsgType() == MsgTypeEnum.text
                || message.getMsgType() == MsgTypeEnum.image
                || message.getMsgType() == MsgTypeEnum.audio
                || message.getMsgType() == MsgTypeEnum.video
                || message.getMsgType() == MsgTypeEnum.location
                || message.getMsgType() == MsgTypeEnum.custom) {

            // 1) 自定义消息，只拉取指定的几种类型
            if (message.getMsgType() == MsgTypeEnum.custom) {
                // A custom message is kept only with a snap-chat, sticker or system attachment.
                // Any other attachment, or none, falls through to true.
                MsgAttachment attachment = message.getAttachment();
                if (attachment instanceof SnapChatAttachment
                        || attachment instanceof StickerAttachment
                        || attachment instanceof SystemMessageAttachment) {
                    return false;
                }
            } else {
                // Every listed non-custom type is always kept.
                return false;
            }
        }

        // Types outside the list, e.g. file messages, are ignored.
        return true; // 其它消息过滤
    }
}
