/*
 * Connects a UserFragment's views to its fields and sends clicks from twenty-three views to the
 * fragment's single onViewClicked handler, then undoes that wiring on unbind. The constructor
 * looks up each view by id in the source hierarchy and casts it where the fragment holds a typed
 * field. For every clickable view it keeps a reference and installs a debouncing listener. unbind
 * clears the fragment's fields, detaches every listener and drops the kept references. It may run
 * only once per instance; a second call throws.
 */
package com.quavolor.forest.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.CircleImageView;
import com.quavolor.forest.widget.UserCenterItem;

/**
 * Implements ButterKnife's Unbinder so the owning fragment can release all bound views through one
 * call once its view hierarchy is gone.
 */
public class UserFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and a null value is how a repeated unbind is
   * detected.
   */
  private UserFragment target;
  /**
   * Each of these View fields holds one clickable view so that unbind can remove its listener
   * later. Views that only fill a fragment field and take no clicks are not kept here.
   */
  private View avatarView;
  private View verifyVideoView;
  private View layoutVipView;
  private View layoutWalletView;
  private View tvAlbumUploadView;
  private View tvAlbumRedView;
  private View haveBurnedView;
  private View shareCardView;
  private View layoutPrivacyView;
  private View layoutVerifyView;
  private View layoutAppraiseView;
  private View layoutBroadcastView;
  private View layoutFavoriteView;
  private View layoutBlacklistView;
  private View recoveryView;
  private View layoutBurnView;
  private View layoutSettingView;
  private View shareForestView;
  private View customerServiceView;
  private View layoutBaseInfoView;
  private View btnInviteFriendsView;
  private View btnBecomeAgentView;
  private View btnBindCodeView;

  /**
   * Every id looked up below must exist in source, or ButterKnife throws an exception whose
   * message includes the quoted description. The descriptions therefore name the field and/or
   * method that needed the view, so a missing id in the layout points straight at its use.
   */
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // Reused local for each clickable view, so the same reference can be cast into the fragment's
    // field, stored for unbind and given a listener.
    View view;
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mBaseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'mBaseInfo'", TextView.class);
    target.mMeetCity = Utils.findRequiredViewAsType(source, R.id.meet_city, "field 'mMeetCity'", TextView.class);
    target.mHeadPhoto = Utils.findRequiredViewAsType(source, R.id.head_photo, "field 'mHeadPhoto'", ImageView.class);
    // The view is first found as a plain View, not directly as the typed class. The uncast
    // reference is what gets stored and receives the listener, while the cast copy goes into the
    // typed field.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onViewClicked'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    avatarView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread has run
    // the re-enable posted by the previous click. It does this across all views using this
    // listener type, so a fast double tap on two different items triggers only one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // Every clickable view routes to this same method, so onViewClicked must tell them apart
        // by v.getId().
        target.onViewClicked(v);
      }
    });
    // Views with no click binding are fetched and cast in one step and need no entry among the
    // kept View fields.
    target.mVerifyStatus = Utils.findRequiredViewAsType(source, R.id.verify_status, "field 'mVerifyStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.verify_video, "field 'mVerifyVideo' and method 'onViewClicked'");
    target.mVerifyVideo = Utils.castView(view, R.id.verify_video, "field 'mVerifyVideo'", TextView.class);
    verifyVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no cast, so any view type with this id satisfies it.
    target.mVerifyDivider = Utils.findRequiredView(source, R.id.verify_divider, "field 'mVerifyDivider'");
    view = Utils.findRequiredView(source, R.id.layout_vip, "field 'mLayoutVip' and method 'onViewClicked'");
    target.mLayoutVip = Utils.castView(view, R.id.layout_vip, "field 'mLayoutVip'", UserCenterItem.class);
    layoutVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wallet, "field 'mLayoutWallet' and method 'onViewClicked'");
    target.mLayoutWallet = Utils.castView(view, R.id.layout_wallet, "field 'mLayoutWallet'", UserCenterItem.class);
    layoutWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutPhotoEmpty = Utils.findRequiredViewAsType(source, R.id.layout_photo_empty, "field 'mLayoutPhotoEmpty'", LinearLayout.class);
    target.mDividerAlbum = Utils.findRequiredView(source, R.id.divider_album, "field 'mDividerAlbum'");
    view = Utils.findRequiredView(source, R.id.tv_album_upload, "field 'mTvAlbumUpload' and method 'onViewClicked'");
    target.mTvAlbumUpload = Utils.castView(view, R.id.tv_album_upload, "field 'mTvAlbumUpload'", TextView.class);
    tvAlbumUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_album_red, "field 'mTvAlbumRed' and method 'onViewClicked'");
    target.mTvAlbumRed = Utils.castView(view, R.id.tv_album_red, "field 'mTvAlbumRed'", TextView.class);
    tvAlbumRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvAlbumEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_album_empty_tip, "field 'mTvAlbumEmptyTip'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mHaveSeen = Utils.findRequiredViewAsType(source, R.id.have_seen, "field 'mHaveSeen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.have_burned, "field 'mHaveBurned' and method 'onViewClicked'");
    target.mHaveBurned = Utils.castView(view, R.id.have_burned, "field 'mHaveBurned'", TextView.class);
    haveBurnedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_card, "field 'mShareCard' and method 'onViewClicked'");
    target.mShareCard = Utils.castView(view, R.id.share_card, "field 'mShareCard'", TextView.class);
    shareCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, views are bound only for their clicks. The fragment has no field for them,
    // which is why the description mentions just the method and no castView call follows.
    view = Utils.findRequiredView(source, R.id.layout_privacy, "method 'onViewClicked'");
    layoutPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_verify, "method 'onViewClicked'");
    layoutVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_appraise, "method 'onViewClicked'");
    layoutAppraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_broadcast, "method 'onViewClicked'");
    layoutBroadcastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_favorite, "method 'onViewClicked'");
    layoutFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_blacklist, "method 'onViewClicked'");
    layoutBlacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recovery, "method 'onViewClicked'");
    recoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_burn, "method 'onViewClicked'");
    layoutBurnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onViewClicked'");
    layoutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_forest, "method 'onViewClicked'");
    shareForestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_service, "method 'onViewClicked'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_base_info, "method 'onViewClicked'");
    layoutBaseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last three click bindings follow the same pattern as the layout rows above. Each has its
    // own kept field so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_invite_friends, "method 'onViewClicked'");
    btnInviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_become_agent, "method 'onViewClicked'");
    btnBecomeAgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_code, "method 'onViewClicked'");
    btnBindCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local before being cleared, so the fragment's own fields can still
    // be nulled after this.target is gone.
    UserFragment target = this.target;
    // A second call, or a call after a failed constructor left target null, throws here before any
    // listener or field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, a retry is refused rather
    // than running half the cleanup again.
    this.target = null;

    // Nulling the fragment's view fields stops it holding the destroyed hierarchy. Fragment code
    // that checks one of these fields for null relies on this step having run.
    target.mTxtTitle = null;
    target.mNickName = null;
    target.mBaseInfo = null;
    target.mMeetCity = null;
    target.mHeadPhoto = null;
    target.mAvatar = null;
    target.mVerifyStatus = null;
    target.mVerifyVideo = null;
    target.mVerifyDivider = null;
    target.mLayoutVip = null;
    target.mLayoutWallet = null;
    target.mLayoutPhotoEmpty = null;
    target.mDividerAlbum = null;
    target.mTvAlbumUpload = null;
    target.mTvAlbumRed = null;
    target.mTvAlbumEmptyTip = null;
    target.mRecycler = null;
    target.mHaveSeen = null;
    target.mHaveBurned = null;
    target.mShareCard = null;

    // Listeners are removed before the references are dropped. Each anonymous listener captures
    // the fragment, so a view that outlives this binding would otherwise keep the fragment
    // reachable and could still call onViewClicked.
    avatarView.setOnClickListener(null);
    avatarView = null;
    verifyVideoView.setOnClickListener(null);
    verifyVideoView = null;
    layoutVipView.setOnClickListener(null);
    layoutVipView = null;
    layoutWalletView.setOnClickListener(null);
    layoutWalletView = null;
    tvAlbumUploadView.setOnClickListener(null);
    tvAlbumUploadView = null;
    tvAlbumRedView.setOnClickListener(null);
    tvAlbumRedView = null;
    haveBurnedView.setOnClickListener(null);
    haveBurnedView = null;
    shareCardView.setOnClickListener(null);
    shareCardView = null;
    layoutPrivacyView.setOnClickListener(null);
    layoutPrivacyView = null;
    layoutVerifyView.setOnClickListener(null);
    layoutVerifyView = null;
    layoutAppraiseView.setOnClickListener(null);
    layoutAppraiseView = null;
    layoutBroadcastView.setOnClickListener(null);
    layoutBroadcastView = null;
    layoutFavoriteView.setOnClickListener(null);
    layoutFavoriteView = null;
    layoutBlacklistView.setOnClickListener(null);
    layoutBlacklistView = null;
    recoveryView.setOnClickListener(null);
    recoveryView = null;
    layoutBurnView.setOnClickListener(null);
    layoutBurnView = null;
    layoutSettingView.setOnClickListener(null);
    layoutSettingView = null;
    shareForestView.setOnClickListener(null);
    shareForestView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    layoutBaseInfoView.setOnClickListener(null);
    layoutBaseInfoView = null;
    btnInviteFriendsView.setOnClickListener(null);
    btnInviteFriendsView = null;
    btnBecomeAgentView.setOnClickListener(null);
    btnBecomeAgentView = null;
    // The last kept view; after this, the binding holds no references to views or to the fragment.
    btnBindCodeView.setOnClickListener(null);
    btnBindCodeView = null;
  }
}
