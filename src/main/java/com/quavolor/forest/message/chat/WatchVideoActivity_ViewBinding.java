/*
 * Looks up each view of the video layout by id and assigns it to its field in WatchVideoActivity,
 * failing with a message that names the field when a view is missing or of the wrong type. The
 * video, play and back views send clicks to onViewClicked through debouncing listeners. unbind
 * clears the fields and listeners, and a second call throws.
 */
package com.quavolor.forest.message.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class WatchVideoActivity_ViewBinding implements Unbinder {
    private WatchVideoActivity target;

    /**
     * References to the three clickable views are kept so unbind can detach their click listeners.
     */
    private View videoViewView;
    private View ivPlayView;
    private View ivBackView;

    public WatchVideoActivity_ViewBinding(final WatchVideoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'onViewClicked'");
        target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", VideoView.class);
        videoViewView = view;
        // The video view itself is clickable, and onViewClicked closes the activity on that click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        ivPlayView = view;
        // Clicks on the play icon also reach onViewClicked, which restarts playback and hides the
        // icon.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WatchVideoActivity target = this.target;
        // target doubles as the bound flag: it is set to null next, so a second unbind reaches
        // this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.ivPlay = null;
        target.ivBack = null;
        target.ivVideo = null;
        target.progress = null;

        // Detaching the listeners releases the anonymous classes that hold the activity as target.
        videoViewView.setOnClickListener(null);
        videoViewView = null;
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
