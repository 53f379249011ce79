/*
 * Links AlbumPhotoFragment's bound fields to views of the given layout and sends clicks on tv_vip
 * and send_red_envelope to onViewClicked, then undoes all of it on unbind. The constructor does
 * every lookup at once. The fragment keeps the returned Unbinder, and unbind may run only once.
 */
package com.quavolor.forest.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.widget.CircleTextProgressbar;
import com.luck.picture.lib.widget.NumberAnimTextView;
import com.quavolor.forest.R;

public class AlbumPhotoFragment_ViewBinding implements Unbinder {
  private AlbumPhotoFragment target;

  /**
   * Both click sources are kept so unbind can remove their listeners.
   */
  private View tvVipView;

  private View sendRedEnvelopeView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, naming the
   * field in the message. tv_vip is looked up once and serves as both a field and a click source.
   */
  public AlbumPhotoFragment_ViewBinding(final AlbumPhotoFragment target, View source) {
    this.target = target;

    View view;
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'mTvVip' and method 'onViewClicked'");
    target.mTvVip = Utils.castView(view, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    tvVipView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // previous one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", NumberAnimTextView.class);
    target.mLayoutMask = Utils.findRequiredView(source, R.id.layout_mask, "field 'mLayoutMask'");
    target.mLayoutRedEnvelope = Utils.findRequiredViewAsType(source, R.id.layout_red_envelope, "field 'mLayoutRedEnvelope'", RelativeLayout.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", CircleTextProgressbar.class);
    view = Utils.findRequiredView(source, R.id.send_red_envelope, "method 'onViewClicked'");
    sendRedEnvelopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException. Afterwards every bound
   * field is null, which is why the fragment stops mProgressbar before unbinding.
   */
  @Override
  public void unbind() {
    AlbumPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mIvType = null;
    target.mTvType = null;
    target.mTvTip = null;
    target.mTvVip = null;
    target.mTvMoney = null;
    target.mLayoutMask = null;
    target.mLayoutRedEnvelope = null;
    target.mProgressbar = null;

    tvVipView.setOnClickListener(null);
    tvVipView = null;
    sendRedEnvelopeView.setOnClickListener(null);
    sendRedEnvelopeView = null;
  }
}
