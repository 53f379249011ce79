/*
 * Connects a RequestMicActivity's view fields to views found in a source view, and sends clicks on
 * four of them to the activity's onViewClicked. The constructor does all lookups and listener
 * setup at once. unbind reverses it by nulling every field and removing the four listeners. A
 * binding is used once: after unbind the target is cleared, and a second unbind throws.
 */
package com.quavolor.forest.callmic;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class RequestMicActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses it as the marker that the binding has already been
   * cleared.
   */
  private RequestMicActivity target;

  /**
   * The clickable views are kept separately so that unbind can still remove their listeners after
   * the activity's fields are nulled.
   */
  private View viewRequestmicScale;

  private View viewRequestmicReward;

  private View viewRequestmicHangup;

  private View viewRequestmicHandsfree;

  public RequestMicActivity_ViewBinding(final RequestMicActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.ivRequestmicBg = Utils.findRequiredViewAsType(source, R.id.iv_requestmic_bg, "field 'ivRequestmicBg'", ImageView.class);
    target.ivRequestmicUsericon = Utils.findRequiredViewAsType(source, R.id.iv_requestmic_usericon, "field 'ivRequestmicUsericon'", ImageView.class);
    // Found as a plain View first, because the same view must both be cast into the field and be
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_requestmic_scale, "field 'ivRequestmicScale' and method 'onViewClicked'");
    target.ivRequestmicScale = Utils.castView(view, R.id.iv_requestmic_scale, "field 'ivRequestmicScale'", ImageView.class);
    viewRequestmicScale = view;
    // The listener captures target, so the view keeps the activity reachable until unbind removes
    // it. Debouncing filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views call the same method, so the activity must tell them apart by
        // v.
        target.onViewClicked(v);
      }
    });
    target.tvRequestmicUsername = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_username, "field 'tvRequestmicUsername'", TextView.class);
    target.tvRequestmicInfo = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_info, "field 'tvRequestmicInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_requestmic_reward, "field 'ivRequestmicReward' and method 'onViewClicked'");
    target.ivRequestmicReward = Utils.castView(view, R.id.iv_requestmic_reward, "field 'ivRequestmicReward'", ImageView.class);
    viewRequestmicReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_requestmic_hangup, "field 'ivRequestmicHangup' and method 'onViewClicked'");
    target.ivRequestmicHangup = Utils.castView(view, R.id.iv_requestmic_hangup, "field 'ivRequestmicHangup'", ImageView.class);
    viewRequestmicHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_requestmic_handsfree, "field 'ivRequestmicHandsfree' and method 'onViewClicked'");
    target.ivRequestmicHandsfree = Utils.castView(view, R.id.iv_requestmic_handsfree, "field 'ivRequestmicHandsfree'", ImageView.class);
    viewRequestmicHandsfree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRequestmicState = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_state, "field 'tvRequestmicState'", TextView.class);
    target.ctRequestmicTimer = Utils.findRequiredViewAsType(source, R.id.ct_requestmic_timer, "field 'ctRequestmicTimer'", Chronometer.class);
    target.llRequestmicReward = Utils.findRequiredViewAsType(source, R.id.ll_requestmic_reward, "field 'llRequestmicReward'", LinearLayout.class);
    target.llRequestmicHandsfree = Utils.findRequiredViewAsType(source, R.id.ll_requestmic_handsfree, "field 'llRequestmicHandsfree'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RequestMicActivity target = this.target;
    // Guards against a second unbind, since target is the only record that the binding is still
    // active.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRequestmicBg = null;
    target.ivRequestmicUsericon = null;
    target.ivRequestmicScale = null;
    target.tvRequestmicUsername = null;
    target.tvRequestmicInfo = null;
    target.ivRequestmicReward = null;
    target.ivRequestmicHangup = null;
    target.ivRequestmicHandsfree = null;
    target.tvRequestmicState = null;
    target.ctRequestmicTimer = null;
    target.llRequestmicReward = null;
    target.llRequestmicHandsfree = null;

    // Detaching the listeners drops the listener objects that hold target, so the views no longer
    // keep the activity alive.
    viewRequestmicScale.setOnClickListener(null);
    viewRequestmicScale = null;
    viewRequestmicReward.setOnClickListener(null);
    viewRequestmicReward = null;
    viewRequestmicHangup.setOnClickListener(null);
    viewRequestmicHangup = null;
    viewRequestmicHandsfree.setOnClickListener(null);
    viewRequestmicHandsfree = null;
  }
}
