// Stand-in for PictureSelector's photoview.OnViewTapListener (com.luck.picture.lib, not served in
// its support-library form), in the form this app's PhotoView uses: a single tap, and the finger
// leaving the view.
package com.luck.picture.lib.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);

    /** Called whenever a touch on the view ends (finger up or cancelled). */
    void onTouchUp();
}
