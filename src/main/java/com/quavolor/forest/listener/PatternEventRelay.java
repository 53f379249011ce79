/*
 * Passes patterns detected by a LockPatternView on to an optional PatternDetectedListener and
 * ignores null patterns. When a pattern starts or is cleared, it cancels any clearRunnable that is
 * still queued on the view. That runnable clears the view's pattern when it runs.
 */
package com.quavolor.forest.listener;

import com.quavolor.forest.widget.LockPatternView;

import java.util.List;

/**
 * 图案传递事件的监听器
 */
public final class PatternEventRelay implements LockPatternView.OnPatternListener {
    LockPatternView mLockPatternView;
    /**
     * This field is public and may stay null, in which case detected patterns go nowhere.
     */
    public PatternDetectedListener patternListener;

    public PatternEventRelay(LockPatternView lockPatternView) {
        mLockPatternView = lockPatternView;
    }

    @Override
    public void onPatternStart() {
        // Cancelling the queued clear keeps a delayed reset from wiping a pattern the user has
        // just begun drawing.
        mLockPatternView.removeCallbacks(clearRunnable);
    }

    @Override
    public void onPatternCleared() {
        mLockPatternView.removeCallbacks(clearRunnable);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (pattern == null) return;
        if (patternListener != null) {
            patternListener.onPatternDetected(pattern);
        }
    }

    /**
     * The view is read when run executes, not when this field is initialised, so the constructor
     * having set it first is enough.
     */
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    /**
     * Receiver of non-null detected patterns.
     */
    public interface PatternDetectedListener {
        void onPatternDetected(List<LockPatternView.Cell> pattern);
    }
}
