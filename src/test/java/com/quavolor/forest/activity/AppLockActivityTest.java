/*
 * Drives the pattern lock shown at start-up, by dispatching touch events to LockPatternView.
 * openLock signs up, stores PATTERN as the gesture and launches the splash screen, which leads to
 * the lock screen. draw then replays a path of cells as one down-move-up gesture. The right
 * pattern opens the main screen, and five wrong ones sign the user out.
 */
package com.quavolor.forest.activity;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.widget.LockPatternView;
import com.quavolor.forest.widget.LockPatternView.Cell;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.util2.GestureKeyStore;
import app.util2.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Unlocking the app with the pattern at start. */
public class AppLockActivityTest extends BackendRun {

    /**
     * Four cells that both tests rely on: the right pattern here, and a shifted wrong one in
     * fiveWrongPatternsSignOut.
     */
    private static final List<Cell> PATTERN = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2));

    private static AppLockActivity openLock(String mobile) {
        signUp(mobile, 0);
        GestureKeyStore.saveGesture(PATTERN);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(AppLockActivity.class);
    }

    /** Draws the cells with one finger, from cell centre to cell centre. */
    private static void draw(AppLockActivity lock, Cell... cells) {
        LockPatternView view = lock.findViewById(R.id.lock_pattern_view);
        // Each cell is a third of the padded inner size: a width of 900 with no padding gives 300,
        // so the centre of column 1 is at 450.
        float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long down = SystemClock.uptimeMillis();
        // The loop runs one time more than there are cells. For four cells the events are DOWN on
        // cell 0, MOVE on cells 1 to 3, then UP, again on cell 3 because of the Math.min clamp.
        for (int i = 0; i <= cells.length; i++) {
            Cell cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = view.getPaddingLeft() + (cell.column + 0.5f) * cellWidth;
            float y = view.getPaddingTop() + (cell.row + 0.5f) * cellHeight;
            // All events share one down time and are spaced 50 ms apart, so the view reads them as
            // a single stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, action, x, y, 0));
        }
    }

    @Test
    public void theStoredPatternUnlocks() {
        AppLockActivity lock = openLock("13010000041");
        draw(lock, PATTERN.toArray(new Cell[0]));
        next(MainActivity.class);
        // Once unlocked, the lock screen closes itself.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fiveWrongPatternsSignOut() {
        AppLockActivity lock = openLock("13010000042");
        // left is the number of tries the warning should still report: 4 after the first wrong
        // draw, down to 0 after the fifth.
        for (int left = 4; left >= 0; left--) {
            draw(lock, Cell.of(1, 0), Cell.of(1, 1), Cell.of(1, 2), Cell.of(2, 2));
            assertTrue(((TextView) lock.findViewById(R.id.tv_warning)).getText().toString().contains(String.valueOf(left)));
        }
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("解锁次数超过限制", ((TextView) limit.findViewById(R.id.tv_title)).getText().toString());
        tap(limit.findViewById(R.id.confirm));
        next(LoginActivity.class);
        // Signing out clears both the stored gesture and the token, so neither the lock nor the
        // session survives.
        waitFor(() -> !GestureKeyStore.hasGestureKey() && PrefsStore.getString("token").isEmpty());
        assertFalse(PrefsStore.getLong("uid") > 0);
    }
}
