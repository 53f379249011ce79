/*
 * Remembers the time of the last accepted click for one key and flags any click within 1000 ms of
 * it as a duplicate.
 */
package com.quavolor.forest.listener;

import java.util.Calendar;

/**
 * 使用 String 类型的 key 手动管理
 */
public final class ClickRecord {
    private long lastClickTime = 0L;
    String key;

    ClickRecord(String k) {
        key = k;
    }

    public boolean isDuplicateClick() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Rejected clicks leave the time unchanged. With an accepted click at 5000, a click at
        // 5800 gives 800, so it is a duplicate, and a click at 6100 gives 1100, so it is accepted.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            return false;
        } else {
            return true;
        }
    }
}
