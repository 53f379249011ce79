/*
 * Binds the views of ResponseMicActivity's layout to the activity's fields and wires its click
 * handling, implementing ButterKnife's Unbinder. The constructor looks each view up by id under
 * source, casts it to the field's widget type, and gives five of them a debouncing click listener
 * that forwards to target.onViewClicked. unbind undoes this: it clears the activity's view fields,
 * detaches the five listeners and drops its own references, and it may succeed only once per
 * binding.
 */
package com.quavolor.forest.callmic;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class ResponseMicActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses null here to detect a repeated call.
   */
  private ResponseMicActivity target;

  /**
   * The five clickable views are kept so unbind can remove their listeners after the activity's
   * fields have been cleared.
   */
  private View viewScale;

  private View viewAnswer;

  private View viewHangup;

  private View viewHandsfree;

  private View viewClose;

  public ResponseMicActivity_ViewBinding(final ResponseMicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is of another
    // type, so a layout change shows up at bind time, with the quoted field name in the message.
    target.ivRequestmicBg = Utils.findRequiredViewAsType(source, R.id.iv_requestmic_bg, "field 'ivRequestmicBg'", ImageView.class);
    target.ivRequestmicUsericon = Utils.findRequiredViewAsType(source, R.id.iv_requestmic_usericon, "field 'ivRequestmicUsericon'", ImageView.class);
    // For clickable views the lookup and the cast are split so the raw View can also be stored for
    // unbinding; the description names both the field and the handler for error messages.
    view = Utils.findRequiredView(source, R.id.iv_requestmic_scale, "field 'ivRequestmicScale' and method 'onViewClicked'");
    target.ivRequestmicScale = Utils.castView(view, R.id.iv_requestmic_scale, "field 'ivRequestmicScale'", ImageView.class);
    viewScale = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap on scale, answer or hang-up calls the handler once; all five views share
    // onViewClicked, which receives the clicked View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRequestmicUsername = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_username, "field 'tvRequestmicUsername'", TextView.class);
    target.tvRequestmicInfo = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_info, "field 'tvRequestmicInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_requestmic_answer, "field 'ivRequestmicAnswer' and method 'onViewClicked'");
    target.ivRequestmicAnswer = Utils.castView(view, R.id.iv_requestmic_answer, "field 'ivRequestmicAnswer'", ImageView.class);
    viewAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRequestmicAnswer = Utils.findRequiredViewAsType(source, R.id.ll_requestmic_answer, "field 'llRequestmicAnswer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_requestmic_hangup, "field 'ivRequestmicHangup' and method 'onViewClicked'");
    target.ivRequestmicHangup = Utils.castView(view, R.id.iv_requestmic_hangup, "field 'ivRequestmicHangup'", ImageView.class);
    viewHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_requestmic_handsfree, "field 'ivRequestmicHandsfree' and method 'onViewClicked'");
    target.ivRequestmicHandsfree = Utils.castView(view, R.id.iv_requestmic_handsfree, "field 'ivRequestmicHandsfree'", ImageView.class);
    viewHandsfree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRequestmicHandsfree = Utils.findRequiredViewAsType(source, R.id.ll_requestmic_handsfree, "field 'llRequestmicHandsfree'", LinearLayout.class);
    target.tvRequestmicState = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_state, "field 'tvRequestmicState'", TextView.class);
    target.ctRequestmicTimer = Utils.findRequiredViewAsType(source, R.id.ct_requestmic_timer, "field 'ctRequestmicTimer'", Chronometer.class);
    target.tvRequestmicIncome = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_income, "field 'tvRequestmicIncome'", TextView.class);
    // Bound as a plain View, so no cast is made and any widget type under this id is accepted.
    target.viewRequestmicIncome = Utils.findRequiredView(source, R.id.view_requestmic_income, "field 'viewRequestmicIncome'");
    target.tvRequestmicResult = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_result, "field 'tvRequestmicResult'", TextView.class);
    target.rlRequestmicResult = Utils.findRequiredViewAsType(source, R.id.rl_requestmic_result, "field 'rlRequestmicResult'", RelativeLayout.class);
    target.llRequestmicHangup = Utils.findRequiredViewAsType(source, R.id.ll_requestmic_hangup, "field 'llRequestmicHangup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_requestmic_close, "field 'tvRequestmicClose' and method 'onViewClicked'");
    target.tvRequestmicClose = Utils.castView(view, R.id.tv_requestmic_close, "field 'tvRequestmicClose'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResponseMicActivity target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes the check above trip on every later call.
    this.target = null;

    // After this the activity's view fields read null, so activity code that runs after unbinding
    // must not rely on them.
    target.ivRequestmicBg = null;
    target.ivRequestmicUsericon = null;
    target.ivRequestmicScale = null;
    target.tvRequestmicUsername = null;
    target.tvRequestmicInfo = null;
    target.ivRequestmicAnswer = null;
    target.llRequestmicAnswer = null;
    target.ivRequestmicHangup = null;
    target.ivRequestmicHandsfree = null;
    target.llRequestmicHandsfree = null;
    target.tvRequestmicState = null;
    target.ctRequestmicTimer = null;
    target.tvRequestmicIncome = null;
    target.viewRequestmicIncome = null;
    target.tvRequestmicResult = null;
    target.rlRequestmicResult = null;
    target.llRequestmicHangup = null;
    target.tvRequestmicClose = null;

    // Each listener is an anonymous class capturing target, so removing it from its view stops the
    // view from keeping the activity reachable.
    viewScale.setOnClickListener(null);
    viewScale = null;
    viewAnswer.setOnClickListener(null);
    viewAnswer = null;
    viewHangup.setOnClickListener(null);
    viewHangup = null;
    viewHandsfree.setOnClickListener(null);
    viewHandsfree = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
