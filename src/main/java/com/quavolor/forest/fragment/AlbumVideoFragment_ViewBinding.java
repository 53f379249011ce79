/*
 * Links the AlbumVideoFragment fields to views in its inflated layout in the ButterKnife pattern,
 * and ButterKnife.bind creates it in createContentView. The constructor looks up each required id,
 * casts it into the fragment's field and gives the three clickable views debounced listeners that
 * call onViewClicked. unbind reverses this by nulling every field and removing the listeners. A
 * second unbind throws.
 */
package com.quavolor.forest.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.widget.NumberAnimTextView;
import com.quavolor.forest.R;

public class AlbumVideoFragment_ViewBinding implements Unbinder {
    private AlbumVideoFragment target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners after it has
     * nulled the fragment's fields.
     */
    private View playView;
    private View vipView;
    private View sendRedEnvelopeView;

    public AlbumVideoFragment_ViewBinding(final AlbumVideoFragment t, View rootView) {
        target = t;
        t.mVideoView = Utils.findRequiredViewAsType(rootView, R.id.video_view, "field 'mVideoView'", VideoView.class);
        // findRequiredView throws if the id is missing from the layout, and the description string
        // becomes part of that error.
        View view = Utils.findRequiredView(rootView, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
        t.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                t.onViewClicked(p0);
            }
        });
        t.mIvType = Utils.findRequiredViewAsType(rootView, R.id.iv_type, "field 'mIvType'", ImageView.class);
        t.mTvType = Utils.findRequiredViewAsType(rootView, R.id.tv_type, "field 'mTvType'", TextView.class);
        t.mTvTip = Utils.findRequiredViewAsType(rootView, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        view = Utils.findRequiredView(rootView, R.id.tv_vip, "field 'mTvVip' and method 'onViewClicked'");
        t.mTvVip = Utils.castView(view, R.id.tv_vip, "field 'mTvVip'", TextView.class);
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                t.onViewClicked(p0);
            }
        });
        t.mTvMoney = Utils.findRequiredViewAsType(rootView, R.id.tv_money, "field 'mTvMoney'", NumberAnimTextView.class);
        t.mIvBlur = Utils.findRequiredViewAsType(rootView, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
        t.mLayoutMask = Utils.findRequiredView(rootView, R.id.layout_mask, "field 'mLayoutMask'");
        t.mLayoutSensitiveContent = Utils.findRequiredViewAsType(rootView, R.id.layout_sensitive_content, "field 'mLayoutSensitiveContent'", ImageView.class);
        t.mLayoutRedEnvelope = Utils.findRequiredViewAsType(rootView, R.id.layout_red_envelope, "field 'mLayoutRedEnvelope'", RelativeLayout.class);
        t.mLayoutLoading = Utils.findRequiredViewAsType(rootView, R.id.layout_loading, "field 'mLayoutLoading'", LinearLayout.class);
        // send_red_envelope has no field, only a click handler.
        view = Utils.findRequiredView(rootView, R.id.send_red_envelope, "method 'onViewClicked'");
        sendRedEnvelopeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                t.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AlbumVideoFragment t = target;
        // target is nulled on the first unbind, so a repeated call ends here with an exception.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            t.mVideoView = null;
            t.mIvPlay = null;
            t.mIvType = null;
            t.mTvType = null;
            t.mTvTip = null;
            t.mTvVip = null;
            t.mTvMoney = null;
            t.mIvBlur = null;
            t.mLayoutMask = null;
            t.mLayoutSensitiveContent = null;
            t.mLayoutRedEnvelope = null;
            t.mLayoutLoading = null;
            playView.setOnClickListener(null);
            playView = null;
            vipView.setOnClickListener(null);
            vipView = null;
            sendRedEnvelopeView.setOnClickListener(null);
            sendRedEnvelopeView = null;
        }
    }
}
