/*
 * Saves, checks and converts lock patterns as digit strings, one digit per cell. An empty stored
 * string means no gesture is set.
 */
package app.util2;

import com.quavolor.forest.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app-lock gesture in PrefsStore as the string of its cell indexes (row * 3 + column).
 */
public final class GestureKeyStore {

    private static final String KEY = "gesture_key";

    /** Stores the pattern; null or empty removes it. */
    public static void saveGesture(List<LockPatternView.Cell> pattern) {
        // An empty list also yields "", so it clears the key just as null does.
        PrefsStore.putString(KEY, pattern == null ? "" : patternToString(pattern));
    }

    public static boolean hasGestureKey() {
        return !PrefsStore.getString(KEY).isEmpty();
    }

    public static boolean verifyGesture(List<LockPatternView.Cell> pattern) {
        // The hasGestureKey test stops an empty pattern from matching an unset key.
        return hasGestureKey() && PrefsStore.getString(KEY).equals(patternToString(pattern));
    }

    public static boolean isSamePattern(List<LockPatternView.Cell> a, List<LockPatternView.Cell> b) {
        return patternToString(a).equals(patternToString(b));
    }

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                // Indexes run from 0 to 8, one digit each, so cells (0,0), (1,1), (2,2) give
                // "048".
                sb.append(cell.row * 3 + cell.column);
            }
        }
        return sb.toString();
    }

    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> pattern = new ArrayList<>();
        if (string != null) {
            for (int i = 0; i < string.length(); i++) {
                // Reverses patternToString: '5' gives row 5/3 = 1 and column 5%3 = 2.
                int index = string.charAt(i) - '0';
                pattern.add(LockPatternView.Cell.of(index / 3, index % 3));
            }
        }
        return pattern;
    }
}
