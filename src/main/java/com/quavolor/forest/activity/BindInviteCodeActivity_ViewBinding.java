/*
 * Connects BindInviteCodeActivity to its layout. The constructor finds each required view in
 * source, casts it, and stores it in the matching activity field. The back arrow and the bind
 * button both get debounced click listeners that call onViewClicked. unbind clears every field and
 * both listeners, and may only be called once per binding.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.CircleImageView;

public class BindInviteCodeActivity_ViewBinding implements Unbinder {
    private BindInviteCodeActivity target;

    /**
     * Holds the two clickable views so unbind can remove their listeners after the activity fields
     * are cleared.
     */
    private View viewBtnBind;
    private View viewIvImage;

    public BindInviteCodeActivity_ViewBinding(final BindInviteCodeActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that are reported if the required view
        // is missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        viewIvImage = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap does not start two
        // requests through onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'onViewClicked'");
        target.mBtnBind = Utils.castView(view, R.id.btn_bind, "field 'mBtnBind'", TextView.class);
        viewBtnBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
        target.mBindCode = Utils.findRequiredViewAsType(source, R.id.bind_code, "field 'mBindCode'", TextView.class);
        target.mLayoutBindUser = Utils.findRequiredViewAsType(source, R.id.layout_bind_user, "field 'mLayoutBindUser'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BindInviteCodeActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mEtCode = null;
        target.mBtnBind = null;
        target.mAvatar = null;
        target.mNickName = null;
        target.mBindCode = null;
        target.mLayoutBindUser = null;

        // Removing the listeners drops the anonymous classes that still refer to the activity
        // through target.
        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
        viewBtnBind.setOnClickListener(null);
        viewBtnBind = null;
    }
}
