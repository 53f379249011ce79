/*
 * Shows a text message with emoticon codes turned into inline images, and styles the bubble by
 * direction. Both layout overrides run the base layout first. They then set the receive or send
 * background on the content frame and a matching text colour: the title colour for incoming
 * messages and white for outgoing ones.
 */
package com.quavolor.forest.message.chat;

import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.R;

/**
 * 文本消息样式ViewHolder
 */
public class ChatMessageTextViewHolder extends ChatMessageDefaultViewHolder {
    private TextView textView;

    public ChatMessageTextViewHolder(View view,ChatMessageAdapter adapter) {
        super(view,adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_text, null);
        textView = contentView.findViewById(R.id.tv_text);
        flContent.addView(contentView);
    }

    @Override
    public final void bindMessage(IMMessage message) {
        super.bindMessage(message);
        // Emoticons in the content become image spans, aligned with the bottom of the text line.
        MoonUtil.identifyFaceExpression(activity, textView, message.getContent(), ImageSpan.ALIGN_BOTTOM);
    }

    @Override
    protected final void layoutAsIncoming() {
        super.layoutAsIncoming();
        flContent.setBackgroundResource(R.drawable.shape_chat_receive);
        textView.setTextColor(activity.getResources().getColor(R.color.title_text));
    }

    @Override
    protected final void layoutAsOutgoing() {
        super.layoutAsOutgoing();
        flContent.setBackgroundResource(R.drawable.shape_chat_send);
        textView.setTextColor(activity.getResources().getColor(R.color.white));
    }
}
