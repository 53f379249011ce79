/*
 * Backs a RecyclerView of chat messages. It keeps the message list, picks a holder kind from each
 * message's type (and, for custom messages, its attachment class), and hands the message to that
 * holder to bind. addMessages recomputes which messages show a timestamp into timeShownUuids
 * before notifying, and holders read that set while binding. The one AudioMessagePlayer made here
 * is shared by every audio holder.
 */
package com.quavolor.forest.message.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.R;
import com.quavolor.forest.message.chat.attachment.SnapChatAttachment;
import com.quavolor.forest.message.chat.attachment.StickerAttachment;

import app.audio.AudioMessagePlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    /**
     * Raised by a holder; in the shown code only the failed-send icon passes its message here.
     */
    public interface MessageClickListener {
        void onMessageClick(IMMessage message);
    }

    Activity activity;
    public List<IMMessage> messages;
    MessageClickListener itemClickListener;
    // 显示消息显示时间的id
    Set<String> timeShownUuids;
    /**
     * Created once in the constructor and read by each audio holder, so all audio rows drive one
     * player.
     */
    AudioMessagePlayer audioController;
    /**
     * Vertical row padding in pixels, read once from chat_item_padding.
     */
    private int itemPadding;

    private static int typeDefault = 0;
    private static int typeText = 1;
    private static int typeSticker = 2;
    private static int typeAudio = 3;
    private static int typeImage = 4;
    private static int typeVideo = 5;
    private static int typeLocation = 6;
    private static int typeSnapChat = 7;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int type) {
        // Every type inflates the same row; each holder subclass adds its own content into the
        // row's flContent frame.
        View view = View.inflate(activity, R.layout.chat_message_item, null);
        if(type == typeText){
            return new ChatMessageTextViewHolder(view,this);
        }
        if(type == typeSticker){
            return new ChatMessageStickerViewHolder(view,this);
        }
        if(type == typeAudio){
            return new ChatMessageAudioViewHolder(view,this);
        }
        if(type == typeImage){
            return new ChatMessageImageViewHolder(view,this);
        }
        if(type == typeVideo){
            return new ChatMessageVideoViewHolder(view,this);
        }
        if(type == typeLocation){
            return new ChatMessageLocationViewHolder(view,this);
        }
        if(type == typeSnapChat){
            return new ChatMessageSnapChatViewHolder(view,this);
        }
        return new ChatMessageDefaultViewHolder(view,this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast requires every holder built above to extend ChatMessageDefaultViewHolder; any
        // other class would throw ClassCastException here.
        ChatMessageDefaultViewHolder holder = (ChatMessageDefaultViewHolder) viewHolder;
        holder.bindMessage(messages.get(i));

        // Rows are recycled, so both branches set all four paddings and only the last row keeps
        // bottom padding. With itemPadding 12, the last row gets 12 top and 12 bottom, and the
        // others get 12 top and 0 bottom.
        if (i == getItemCount() - 1) {
            // 最后一条消息
            holder.itemView.setPadding(0, itemPadding, 0, itemPadding);
        } else {
            // 其余消息
            holder.itemView.setPadding(0, itemPadding, 0, 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = messages.get(position);
        switch (message.getMsgType()) {
            case text:
                return typeText;
            case audio:
                return typeAudio;
            case image:
                return typeImage;
            case video:
                return typeVideo;
            case location:
                return typeLocation;
            case custom:
                // A custom message whose attachment is neither class, or is null, breaks out and
                // falls to typeDefault.
                MsgAttachment attachment = message.getAttachment();
                if (attachment instanceof StickerAttachment) {
                    return typeSticker;
                }else if(attachment instanceof SnapChatAttachment){
                    // 阅后即焚
                    return typeSnapChat;
                }
                break;
        }
        return typeDefault;
    }

    public ChatMessageAdapter(Activity activity, MessageClickListener itemClickListener) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        itemPadding = this.activity.getResources().getDimensionPixelSize(R.dimen.chat_item_padding);
        messages = new ArrayList<>();
        timeShownUuids = new HashSet<>();
        audioController = new AudioMessagePlayer(this.activity);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * 新增多条消息
     */
    public final void addMessages(List<IMMessage> messages) {
        if(messages == null){
            return;
        }
        // Appends at the end without checking uuids, so a message already listed appears twice.
        // Flags are then recomputed over the whole list.
        this.messages.addAll(messages);
        refreshTimeFlags(this.messages);
        notifyDataSetChanged();
    }

    /**
     * 更新某条消息
     * @param message 需要更新的消息
     */
    public final void updateMessage(IMMessage message){
        if(message == null){
            return;
        }
        // Swaps in the first entry with the same uuid at the same index. With no match nothing
        // changes and no notification is sent. Time flags are not recomputed here.
        for (int i = 0; i < messages.size(); i++) {
            IMMessage imMessage = messages.get(i);
            if(imMessage.getUuid().equals(message.getUuid())){
                messages.remove(imMessage);
                messages.add(i,message);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 获取当前列表的第一条数据对象
     * @return 存在，则返回，不存在，则返回为null
     */
    public final IMMessage getFirstMessage(){
        return messages.isEmpty()? null:messages.get(0);
    }

    /**
     * 刷新消息是否展示时间元数据
     * @param msgList 需要刷新的列表
     */
    public final void refreshTimeFlags(List<IMMessage> msgList) {
        // Each gap is measured from lastShown, the last message that got a time, not from the
        // previous message. For times of 0, 2 and 6 minutes: 0 shows, 2 is hidden (2 min after 0),
        // and 6 shows (6 min after 0).
        timeShownUuids.clear();
        IMMessage lastShown = null;
        for (IMMessage msg : msgList) {
            if (checkShowTime(msg, lastShown)) {
                lastShown = msg;
            }
        }
        lastTimeMessage = lastShown;
    }

    /**
     * Written with the last message that showed a time.
     */
    private IMMessage lastTimeMessage;

    /**
     * 检测某条消息展示时间
     * @param current 当前消息
     * @param last 上一次展示时间的消息
     * @return 是否显示时间
     */
    private boolean checkShowTime(IMMessage current, IMMessage last) {
        if (last != null) {
            long delta = current.getTime() - last.getTime();
            // An identical timestamp shows the time again and becomes the new reference.
            if (delta == 0) {
                setTimeVisible(current, true);
                lastTimeMessage = current;
                return true;
            } else if (delta < 5 * 60 * 1000) {
                setTimeVisible(current, false);
                return false;
            }
        }
        // The first message, and any gap of five minutes or more, shows the time.
        setTimeVisible(current, true);
        return true;
    }

    private void setTimeVisible(IMMessage current, boolean isVisible) {
        if (isVisible) {
            timeShownUuids.add(current.getUuid());
        } else {
            timeShownUuids.remove(current.getUuid());
        }
    }
}
