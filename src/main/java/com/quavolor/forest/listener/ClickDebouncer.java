/*
 * Decides whether a click is a fast repeat by keeping one ClickRecord per string key in a shared
 * static queue of capacity 20. isFastClick looks up the key's record or creates and queues one,
 * then lets that record judge the timing. A new record starts at time zero, so its first click
 * always counts as not fast.
 */
package com.quavolor.forest.listener;

import com.quavolor.forest.bean.LimitQueue;

import java.util.List;

/**
 * 实现 isFastClick() 是为了防控连点过快这种情况
 * <p>
 * 這里采用队列保存的方式，不会刻意去清除点击记录
 */
public final class ClickDebouncer {

    private static LimitQueue<ClickRecord> recentClicks = new LimitQueue<>(20);

    // 快速点击：1000ms内重复点击
    public static boolean isFastClick(Object key) {
        String keyOfButton;
        if (key == null) {
            // With a null key, the name of the calling method becomes the key, so calls from
            // different places in the same method share one timing window.
            StackTraceElement[] caller = Thread.currentThread().getStackTrace();
            // caller 0 -> getStackTrace
            // caller 1 -> isFastClick
            // caller 2 -> 调用 isFastClick 的方法
            keyOfButton = caller[2].getMethodName();
        } else {
            keyOfButton = key.toString();
        }

        List<ClickRecord> records = recentClicks.getArrayList();

        // The first record whose key matches decides the result, and no second record is queued
        // for that key.
        for (ClickRecord record : records) {
            if (record.key.equals(keyOfButton)) {
                return record.isDuplicateClick();
            }
        }
        ClickRecord record = new ClickRecord(keyOfButton);
        recentClicks.offer(record);
        return record.isDuplicateClick();
    }

}
