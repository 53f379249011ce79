/*
 * Binds InputPanel's view fields to the views under source with Butterknife's lookup helpers.
 * Clicks on the emoji, text-or-audio, more and send views all go to InputPanel's onViewClicked.
 * unbind clears every bound field and click listener, and it may be called only once.
 */
package com.quavolor.forest.message.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.emoji.EmoticonPickerView;
import com.quavolor.forest.R;

public class InputPanel_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private InputPanel target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View ivEmojiView;

  private View ivTextOrAudioView;

  private View ivMoreView;

  private View btnSendView;

  /**
   * The four clickable views route to the same onViewClicked, which switches on the view id.
   */
  public InputPanel_ViewBinding(final InputPanel target, View source) {
    this.target = target;

    View view;
    // When the id is absent from source, each required lookup fails with an exception that names
    // the field from its description.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onViewClicked'");
    target.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    ivEmojiView = view;
    // The debouncing listener drops further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_or_audio, "field 'ivTextOrAudio' and method 'onViewClicked'");
    target.ivTextOrAudio = Utils.castView(view, R.id.iv_text_or_audio, "field 'ivTextOrAudio'", ImageView.class);
    ivTextOrAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'btnMore' and method 'onViewClicked'");
    // iv_more is bound as a plain View, so btnMore needs no cast.
    target.btnMore = view;
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tvAudio is bound without a click listener.
    target.tvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tvAudio'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = view;
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views are also bound without listeners.
    target.emoticonPickerView = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'emoticonPickerView'", EmoticonPickerView.class);
    target.moreLayout = Utils.findRequiredView(source, R.id.moreLayout, "field 'moreLayout'");
    target.rlMicRecording = Utils.findRequiredView(source, R.id.layoutPlayAudio, "field 'rlMicRecording'");
    target.tvMicRecording = Utils.findRequiredViewAsType(source, R.id.tv_mic_recording, "field 'tvMicRecording'", TextView.class);
  }

  @Override
  public void unbind() {
    InputPanel target = this.target;
    // A second unbind throws, since the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.ivEmoji = null;
    target.ivTextOrAudio = null;
    target.btnMore = null;
    target.tvAudio = null;
    target.btnSend = null;
    target.emoticonPickerView = null;
    target.moreLayout = null;
    target.rlMicRecording = null;
    target.tvMicRecording = null;

    // Removing the listeners ends the anonymous listeners' hold on the target.
    ivEmojiView.setOnClickListener(null);
    ivEmojiView = null;
    ivTextOrAudioView.setOnClickListener(null);
    ivTextOrAudioView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
