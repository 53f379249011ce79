/*
 * Attaches InviteFriendsActivity's seven view fields to views found under the source view. It also
 * sets one debouncing click listener on each of five views, and every listener sends the clicked
 * view to onViewClicked, which dispatches by id. unbind clears the fields and removes all five
 * listeners, and it may run only once.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class InviteFriendsActivity_ViewBinding implements Unbinder {
  private InviteFriendsActivity target;

  /**
   * The five stored click targets exist only so that unbind can remove their listeners.
   */
  private View ivImageView;

  private View btnRightView;

  private View btnInviteView;

  private View tvFriendListView;

  private View btnRuleView;

  public InviteFriendsActivity_ViewBinding(final InviteFriendsActivity target, View source) {
    this.target = target;

    View view;
    // iv_image is both a bound field and a click target. It is looked up once and then cast to the
    // field's type.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets the activity's single handler switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    // btn_right is likewise both a field and a click target, and it reaches the share branch.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCoinFemale = Utils.findRequiredViewAsType(source, R.id.tv_coin_female, "field 'mTvCoinFemale'", TextView.class);
    target.mTvCoinMale = Utils.findRequiredViewAsType(source, R.id.tv_coin_male, "field 'mTvCoinMale'", TextView.class);
    target.mTvInvited = Utils.findRequiredViewAsType(source, R.id.tv_invited, "field 'mTvInvited'", TextView.class);
    target.mTvEffective = Utils.findRequiredViewAsType(source, R.id.tv_effective, "field 'mTvEffective'", TextView.class);
    // btn_invite, tv_friend_list and btn_rule have no fields. They only get click listeners, and
    // the lookup still fails if any of them is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_invite, "method 'onViewClicked'");
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friend_list, "method 'onViewClicked'");
    tvFriendListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rule, "method 'onViewClicked'");
    btnRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteFriendsActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the layout's views.
    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mBtnRight = null;
    target.mTvCoinFemale = null;
    target.mTvCoinMale = null;
    target.mTvInvited = null;
    target.mTvEffective = null;

    // Every listener set in the constructor is removed here, and each stored view reference is
    // then cleared.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnInviteView.setOnClickListener(null);
    btnInviteView = null;
    tvFriendListView.setOnClickListener(null);
    tvFriendListView = null;
    btnRuleView.setOnClickListener(null);
    btnRuleView = null;
  }
}
