/*
 * Connects AppLockActivity's warning text, pattern view and cancel button to views found under a
 * given root view. It routes debounced clicks on the cancel button to onViewClicked. unbind may be
 * called once: it sets the fields to null, which the activity's delayed clear task checks for, and
 * detaches the listener.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.LockPatternView;

public class AppLockActivity_ViewBinding implements Unbinder
{
    private AppLockActivity target;

    /**
     * Kept so unbind can remove the cancel button's listener.
     */
    private View viewBtnCancel;

    public AppLockActivity_ViewBinding(final AppLockActivity target, View source)
    {
        this.target = target;

        View view;
        target.mWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'mWarning'", TextView.class);
        target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                // The handler takes no arguments, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind()
    {
        AppLockActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first ensures that any later call fails at the check above.
        this.target = null;

        target.mWarning = null;
        target.mLockPatternView = null;
        target.mBtnCancel = null;

        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
    }
}
