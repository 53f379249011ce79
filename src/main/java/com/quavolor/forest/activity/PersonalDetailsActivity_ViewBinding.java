/*
 * Finds the views of a details screen inside source, assigns them to fields of
 * PersonalDetailsActivity and gives the clickable ones a debounced listener, and every listener
 * forwards the clicked view to the activity's single onViewClicked. Most views are only stored.
 * Back, more, appraise and private chat are only clicked, and the rest are both stored and
 * clicked, so every clicked view is also held in this object's own fields. unbind reverses all of
 * this: it nulls each activity field the constructor set and removes every listener, and a second
 * call throws.
 */
package com.quavolor.forest.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.CircleImageView;
import com.quavolor.forest.widget.StarView;
import com.quavolor.forest.widget.VoicePlayView;

public class PersonalDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to reject a repeated
   * call.
   */
  private PersonalDetailsActivity target;

  /**
   * Each of the following View fields holds a view that received a click listener, so unbind can
   * remove it later.
   */
  private View viewAvatar;

  private View viewFavorite;

  private View viewVerifyVideo;

  private View viewIvShare;

  private View viewTvApplyView;

  private View viewTvPayAlbum;

  private View viewTvConnectMic;

  private View viewBtnAccount;

  private View viewBtnConnectMic;

  private View viewIvBack;

  private View viewIvMore;

  private View viewBtnAppraise;

  private View viewBtnPrivateChat;

  /**
   * The lookups run top to bottom. If an id is missing or its view has the wrong class, Butter
   * Knife throws IllegalStateException at that point, fields assigned before it remain on the
   * target, and no listener is cleaned up. The source layout must therefore contain every id used
   * here.
   */
  public PersonalDetailsActivity_ViewBinding(final PersonalDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing avatar points
    // to both bindings at once.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onViewClicked'");
    // castView checks the found view against CircleImageView and throws, naming mAvatar, if the
    // class does not match.
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    viewAvatar = view;
    // DebouncingOnClickListener ignores clicks that follow an earlier one too closely, so a rapid
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // For fields with no click handler, findRequiredViewAsType does the lookup and the class check
    // in one call.
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mBaseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'mBaseInfo'", TextView.class);
    target.mMeetCity = Utils.findRequiredViewAsType(source, R.id.meet_city, "field 'mMeetCity'", TextView.class);
    target.mDistanceOnlineStatus = Utils.findRequiredViewAsType(source, R.id.distance_online_status, "field 'mDistanceOnlineStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.favorite, "field 'mFavorite' and method 'onViewClicked'");
    target.mFavorite = Utils.castView(view, R.id.favorite, "field 'mFavorite'", ImageView.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mVerifyStatus = Utils.findRequiredViewAsType(source, R.id.verify_status, "field 'mVerifyStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.verify_video, "field 'mVerifyVideo' and method 'onViewClicked'");
    target.mVerifyVideo = Utils.castView(view, R.id.verify_video, "field 'mVerifyVideo'", TextView.class);
    viewVerifyVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no class check, so a view of any type under this id is accepted.
    target.mVerifyDivider = Utils.findRequiredView(source, R.id.verify_divider, "field 'mVerifyDivider'");
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutLimit = Utils.findRequiredView(source, R.id.layout_limit, "field 'mLayoutLimit'");
    target.mTvLimitTip = Utils.findRequiredViewAsType(source, R.id.tv_limit_tip, "field 'mTvLimitTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_apply_view, "field 'mTvApplyView' and method 'onViewClicked'");
    // Unlike most of the clickable views, this one is stored without castView, so the field
    // receives the found View and no type check runs.
    target.mTvApplyView = view;
    viewTvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutBlack = Utils.findRequiredView(source, R.id.layout_black, "field 'mLayoutBlack'");
    target.mLayoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.mTvNoPhoto = Utils.findRequiredViewAsType(source, R.id.tv_no_photo, "field 'mTvNoPhoto'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay_album, "field 'mTvPayAlbum' and method 'onViewClicked'");
    target.mTvPayAlbum = Utils.castView(view, R.id.tv_pay_album, "field 'mTvPayAlbum'", TextView.class);
    viewTvPayAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvAlbumTip = Utils.findRequiredViewAsType(source, R.id.tv_album_tip, "field 'mTvAlbumTip'", TextView.class);
    target.mLayoutAlbumMask = Utils.findRequiredViewAsType(source, R.id.layout_album_mask, "field 'mLayoutAlbumMask'", RelativeLayout.class);
    target.mTvTitleMic = Utils.findRequiredViewAsType(source, R.id.tv_title_mic, "field 'mTvTitleMic'", TextView.class);
    target.mIvMic = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'mIvMic'", ImageView.class);
    target.mTvMic = Utils.findRequiredViewAsType(source, R.id.tv_mic, "field 'mTvMic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_connect_mic, "field 'mTvConnectMic' and method 'onViewClicked'");
    target.mTvConnectMic = Utils.castView(view, R.id.tv_connect_mic, "field 'mTvConnectMic'", TextView.class);
    viewTvConnectMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvConnectionRate = Utils.findRequiredViewAsType(source, R.id.tv_connection_rate, "field 'mTvConnectionRate'", TextView.class);
    target.mLayoutStar = Utils.findRequiredViewAsType(source, R.id.layout_star, "field 'mLayoutStar'", StarView.class);
    target.mLayoutPlay = Utils.findRequiredViewAsType(source, R.id.layout_play, "field 'mLayoutPlay'", VoicePlayView.class);
    // Each stub field holds the ViewStub itself. Once the activity inflates it, Android removes
    // the stub from the hierarchy, and the field still points to the detached stub rather than to
    // the inflated layout.
    target.mVbHeight = Utils.findRequiredViewAsType(source, R.id.vb_height, "field 'mVbHeight'", ViewStub.class);
    target.mVbWeight = Utils.findRequiredViewAsType(source, R.id.vb_weight, "field 'mVbWeight'", ViewStub.class);
    target.mVbBust = Utils.findRequiredViewAsType(source, R.id.vb_bust, "field 'mVbBust'", ViewStub.class);
    target.mVbAdorn = Utils.findRequiredViewAsType(source, R.id.vb_adorn, "field 'mVbAdorn'", ViewStub.class);
    target.mVbLanguage = Utils.findRequiredViewAsType(source, R.id.vb_language, "field 'mVbLanguage'", ViewStub.class);
    target.mVbMarriage = Utils.findRequiredViewAsType(source, R.id.vb_marriage, "field 'mVbMarriage'", ViewStub.class);
    target.mVbMeetScene = Utils.findRequiredViewAsType(source, R.id.vb_meet_scene, "field 'mVbMeetScene'", ViewStub.class);
    target.mVbConditions = Utils.findRequiredViewAsType(source, R.id.vb_conditions, "field 'mVbConditions'", ViewStub.class);
    target.mVbTags = Utils.findRequiredViewAsType(source, R.id.vb_tags, "field 'mVbTags'", ViewStub.class);
    target.mVbQq = Utils.findRequiredViewAsType(source, R.id.vb_qq, "field 'mVbQq'", ViewStub.class);
    target.mVbWeChat = Utils.findRequiredViewAsType(source, R.id.vb_wechat, "field 'mVbWeChat'", ViewStub.class);
    target.mIntroduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'mIntroduction'", TextView.class);
    target.mLayoutNavi = Utils.findRequiredView(source, R.id.layout_navi, "field 'mLayoutNavi'");
    view = Utils.findRequiredView(source, R.id.btn_account, "field 'mBtnAccount' and method 'onViewClicked'");
    // Stored as the raw found View, the same as mTvApplyView, so no class is enforced for the
    // account button.
    target.mBtnAccount = view;
    viewBtnAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDividerChat = Utils.findRequiredView(source, R.id.divider_chat, "field 'mDividerChat'");
    view = Utils.findRequiredView(source, R.id.btn_connect_mic, "field 'mBtnConnectMic' and method 'onViewClicked'");
    target.mBtnConnectMic = view;
    viewBtnConnectMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_back has only a click binding and no activity field, so viewIvBack is the sole reference
    // to it, and the description names only the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_appraise, "method 'onViewClicked'");
    viewBtnAppraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last click-only view. Like iv_back, iv_more and btn_appraise, it sends its clicks to the
    // same onViewClicked as every other clickable view.
    view = Utils.findRequiredView(source, R.id.btn_private_chat, "method 'onViewClicked'");
    viewBtnPrivateChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The reference is copied to a local before this.target is cleared, so the fields can still be
    // nulled while any later call finds null and throws.
    PersonalDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's hold on the view hierarchy. Activity code that reads these fields
    // after unbind gets null, so it must not run past this point.
    target.mAvatar = null;
    target.mNickName = null;
    target.mBaseInfo = null;
    target.mMeetCity = null;
    target.mDistanceOnlineStatus = null;
    target.mFavorite = null;
    target.mVerifyStatus = null;
    target.mVerifyVideo = null;
    target.mVerifyDivider = null;
    target.mTxtTitle = null;
    target.mIvShare = null;
    target.mLayoutLimit = null;
    target.mTvLimitTip = null;
    target.mTvApplyView = null;
    target.mLayoutBlack = null;
    target.mLayoutContent = null;
    target.mTvNoPhoto = null;
    target.mRecycler = null;
    target.mTvPayAlbum = null;
    target.mTvAlbumTip = null;
    target.mLayoutAlbumMask = null;
    target.mTvTitleMic = null;
    target.mIvMic = null;
    target.mTvMic = null;
    target.mTvConnectMic = null;
    target.mTvConnectionRate = null;
    target.mLayoutStar = null;
    target.mLayoutPlay = null;
    target.mVbHeight = null;
    target.mVbWeight = null;
    target.mVbBust = null;
    target.mVbAdorn = null;
    target.mVbLanguage = null;
    target.mVbMarriage = null;
    target.mVbMeetScene = null;
    target.mVbConditions = null;
    target.mVbTags = null;
    target.mVbQq = null;
    target.mVbWeChat = null;
    target.mIntroduction = null;
    target.mLayoutNavi = null;
    target.mBtnAccount = null;
    target.mDividerChat = null;
    target.mBtnConnectMic = null;

    // Each anonymous listener captured the final target parameter, not this.target, so if it were
    // left in place a click would still reach the activity after unbind and keep it reachable.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewVerifyVideo.setOnClickListener(null);
    viewVerifyVideo = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewTvApplyView.setOnClickListener(null);
    viewTvApplyView = null;
    viewTvPayAlbum.setOnClickListener(null);
    viewTvPayAlbum = null;
    viewTvConnectMic.setOnClickListener(null);
    viewTvConnectMic = null;
    viewBtnAccount.setOnClickListener(null);
    viewBtnAccount = null;
    viewBtnConnectMic.setOnClickListener(null);
    viewBtnConnectMic = null;
    // The four click-only views have no field on the activity, so these lines are the only place
    // their listeners are cleared.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewBtnAppraise.setOnClickListener(null);
    viewBtnAppraise = null;
    viewBtnPrivateChat.setOnClickListener(null);
    viewBtnPrivateChat = null;
  }
}
