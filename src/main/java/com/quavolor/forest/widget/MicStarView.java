/*
 * Holds a maximum and a progress value as plain floats with getters and setters; nothing here
 * draws them or relates progress to max.
 */
package com.quavolor.forest.widget;

import android.widget.LinearLayout;

public class MicStarView extends LinearLayout {

    private float max;
    private float progress;

    protected MicStarView() {
        super(null);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

}
