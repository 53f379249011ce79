/*
 * Connects AlbumSetActivity's annotated fields and click handler to views found under a given root
 * view. The constructor looks up each id, failing if a required view is missing or has the wrong
 * type. It routes clicks on the back image and the confirm button to onViewClicked through
 * debouncing listeners. unbind reverses this exactly once, clearing the fields and listeners, and
 * throws if it is called again.
 */
package com.quavolor.forest.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class AlbumSetActivity_ViewBinding implements Unbinder
{
    private AlbumSetActivity target;

    /**
     * These are the views that received click listeners, kept so unbind can detach them.
     */
    private View viewIvImage;
    private View viewBtnRight;

    public AlbumSetActivity_ViewBinding(final AlbumSetActivity target, View source)
    {
        this.target = target;

        View view;
        // A single lookup serves both the field and the click binding, and the description string
        // names both in any lookup error.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        viewIvImage = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        // The title has no click handler, so it is found and type-checked in one step.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
        target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        AlbumSetActivity target = this.target;
        // target is set to null on the first unbind, which lets a second call be detected here.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mBtnRight = null;
        target.mRecycler = null;

        // Detaching the listeners drops the references the anonymous listeners hold to the
        // activity.
        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
    }
}
