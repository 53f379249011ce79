/*
 * Assigns the eight view fields of ChatMessageDefaultViewHolder from an inflated row, and clears
 * them again on unbind. It writes the fields directly, so they must stay accessible from this
 * package.
 */
package com.quavolor.forest.message.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class ChatMessageDefaultViewHolder_ViewBinding implements Unbinder {
  private ChatMessageDefaultViewHolder target;

  public ChatMessageDefaultViewHolder_ViewBinding(ChatMessageDefaultViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, and the
    // quoted field name goes into that error.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivStartAvatar = Utils.findRequiredViewAsType(source, R.id.iv_start_avatar, "field 'ivStartAvatar'", ImageView.class);
    target.ivEndAvatar = Utils.findRequiredViewAsType(source, R.id.iv_end_avatar, "field 'ivEndAvatar'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.ivFailed = Utils.findRequiredViewAsType(source, R.id.iv_failed, "field 'ivFailed'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.llBody = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'llBody'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatMessageDefaultViewHolder target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivStartAvatar = null;
    target.ivEndAvatar = null;
    target.progress = null;
    target.ivFailed = null;
    target.tvStatus = null;
    target.flContent = null;
    target.llBody = null;
  }
}
