package app.nim;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.message.chat.attachment.SystemMessageAttachment;

import app.util2.ColorTextHelper;

/**
 * Only system-message attachments get custom notification text; every other case returns null.
 */
final class MessageNotifierImpl implements MessageNotifierCustomization {

    @Override
    public String makeNotifyContent(String from, IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof SystemMessageAttachment) {
            SystemMessageAttachment sysAttachment = (SystemMessageAttachment) attachment;
            // Color tags in the title are parsed and then flattened by toString, so the
            // notification shows plain text without the tags.
            return ColorTextHelper.parseColorTags(sysAttachment.getTitle()).toString();
        }
        return null;
    }

    @Override
    public String makeTicker(String from, IMMessage message) {
        return null;
    }

    @Override
    public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
        return null;
    }
}
