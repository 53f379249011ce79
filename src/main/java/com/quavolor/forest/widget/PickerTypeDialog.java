/*
 * Asks the user to choose between photo and video in a dialog. Each choice reports a fixed number
 * to listener and then closes the dialog. show moves the window up by a dimension resource before
 * displaying it.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavolor.forest.R;

import app.util2.DisplayUtils;

public final class PickerTypeDialog extends Dialog {

    private View mView;
    private OnPickListener listener;

    public PickerTypeDialog(Context context, OnPickListener listener) {
        super(context, R.style.CommonDialogTheme);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_type, null);
        }
        this.listener = listener;
        mView.findViewById(R.id.tv_photo).setOnClickListener(this::onPhotoClick);
        mView.findViewById(R.id.tv_video).setOnClickListener(this::onVideoClick);
        setCanceledOnTouchOutside(true);
        setContentView(mView);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Leaves a gap of 46sp, converted to pixels, on each side: on a 1080px screen with a scale
        // of 3.0, 1080 - 2 * 138 = 804px.
        int w = DisplayUtils.getScreenWidth() - 2 * DisplayUtils.sp2px(46);
        int h = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(w, h);
    }

    private void onPhotoClick(View v) {
        // 19 is sent for the photo row and 20 for the video row; callers must compare against
        // these same numbers.
        listener.onPick(19);
        dismiss();
    }

    private void onVideoClick(View v) {
        listener.onPick(20);
        dismiss();
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int offsetYInPx = (int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        WindowManager.LayoutParams params = window.getAttributes();
        // A negative y moves the window up by the pixel value of dialog_location_offward; this is
        // set again on every show.
        params.y = -offsetYInPx;
        super.show();
    }

    public interface OnPickListener {
        void onPick(int type);
    }
}
