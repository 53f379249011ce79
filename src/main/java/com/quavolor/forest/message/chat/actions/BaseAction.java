package com.quavolor.forest.message.chat.actions;

import android.content.Intent;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.message.chat.ChatEntryParams;

import java.lang.ref.WeakReference;

/**
 * One entry of the chat's "more" panel: its icon and title, and what a tap on it does.
 */
public abstract class BaseAction {

    public final int iconResId;
    public final int titleId;
    /** Position in InputPanel's action list; encoded into the request codes. */
    public int index;
    public WeakReference<ChatEntryParams> hostReference;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public abstract void onClick();

    /** Called by the chat screen with this action's own code (the low byte). */
    public void onActivityResult(int requestCode, Intent data) {
    }

    protected ChatEntryParams getContainer() {
        return hostReference.get();
    }

    protected void sendMessage(IMMessage message) {
        getContainer().listener.onMessage(message);
    }

    /** index + 1 in bits 8-15, code in the low byte, as ChatMessageActivity decodes it. */
    protected int getRequestCode(int code) {
        return ((index + 1) << 8) + (code & 0xff);
    }
}
